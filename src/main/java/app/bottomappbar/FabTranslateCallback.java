/*
 * Callback handed to a floating action button. In its a hook it sets the button's horizontal
 * translation to BottomAppBar.D applied to the stored offset. It then calls the button's o with
 * true and a nested callback whose b hook calls BottomAppBar.w with the bar.
 */
package app.bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Moves the button to its new position and shows it again. */
public class FabTranslateCallback extends FloatingActionButton.a_2 {
    public final int offset;
    public final BottomAppBar bottomAppBar;

    public FabTranslateCallback(BottomAppBar appBar, int offset) {
        bottomAppBar = appBar;
        this.offset = offset;
    }

    @Override
    public void a(FloatingActionButton fab) {
        fab.setTranslationX(bottomAppBar.D(offset));
        fab.o(
            new FloatingActionButton.a_2() {
                @Override
                public void b(FloatingActionButton fab) {
                    BottomAppBar.w(bottomAppBar);
                }
            },
            true);
    }
}
