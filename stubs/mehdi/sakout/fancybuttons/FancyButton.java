// Stand-in for mehdi.sakout.fancybuttons.FancyButton (medyo/fancybuttons, not served here): a LinearLayout button
// that shows its android:text in a child TextView.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows only android:text and ignores the fb_ attributes the library's FancyButton draws colours,
 * borders and icons from.
 */
public class FancyButton extends LinearLayout {
    private final TextView textView;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        textView = new TextView(context);
        TypedArray styled = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        textView.setText(styled.getText(0));
        styled.recycle();
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }
}
