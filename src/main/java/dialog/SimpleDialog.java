/*
 * Base for full-screen dialogs. onCreate drops the title, and onViewCreated wires the layout's
 * closeButton to a DialogClickListener, so every subclass layout needs a view with that id.
 * onStart stretches the window to match its parent.
 */
package dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.pellavo.quitter.R;

import app.ui.DialogClickListener;

/**
 * A full-screen dialog whose close view dismisses it.
 */
public class SimpleDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.closeButton).setOnClickListener(new DialogClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, because the dialog and its window exist by then.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
