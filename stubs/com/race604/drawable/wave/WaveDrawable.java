// Stand-in for com.race604.drawable.wave.WaveDrawable (race604/WaveLoading, not served here): draws an image filled
// from the bottom up to its level (0..10000) under a sine-wave edge, over the whole image at a quarter of the alpha.
// The wave moves by waveStep pixels each time it is drawn; it schedules no frames of its own.
package com.race604.drawable.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class WaveDrawable extends Drawable {
    private final Drawable image;
    private final Path wave = new Path();
    private int phase;
    private int alpha = 255;
    /** The image's size, the wave's height (twice its amplitude) and length, and its move per frame, in pixels. */
    public int width;
    public int height;
    public int waveHeight;
    public int waveLength;
    public int waveStep;

    public WaveDrawable(Context context, int imageRes) {
        image = context.getDrawable(imageRes).mutate();
        width = image.getIntrinsicWidth();
        height = image.getIntrinsicHeight();
        waveLength = Math.max(8, width);
        waveHeight = Math.max(1, height / 10) * 2;
        waveStep = Math.max(1, width / 20);
        updateMask(width, waveLength, waveHeight);
    }

    /** Builds one wave edge, wide enough to slide by a whole wave length, as a closed shape below the edge. */
    public void updateMask(int width, int waveLength, int waveHeight) {
        wave.reset();
        wave.moveTo(0, waveHeight / 2f);
        for (int x = 0; x <= width + waveLength; x++) {
            wave.lineTo(x, (float) (waveHeight / 2f * (1 - Math.sin(2 * Math.PI * x / waveLength))));
        }
        wave.lineTo(width + waveLength, 2 * height + waveHeight);
        wave.lineTo(0, 2 * height + waveHeight);
        wave.close();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        image.setBounds(0, 0, width, height);
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / (float) width, bounds.height() / (float) height);
        image.setAlpha(alpha / 4);
        image.draw(canvas);
        float top = height - height * getLevel() / 10000f - waveHeight / 2f;
        phase = (phase + waveStep) % Math.max(1, waveLength);
        canvas.save();
        canvas.translate(-phase, top);
        canvas.clipPath(wave);
        canvas.translate(phase, -top);
        image.setAlpha(alpha);
        image.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        image.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
