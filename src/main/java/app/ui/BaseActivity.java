package app.ui;

import androidx.fragment.app.q_2;

import com.pellavo.quitter.R;

/**
 * Base activity that shows fragments in its fragment container.
 */
public abstract class BaseActivity extends h.j_2 {

    /**
     * Replaces whatever is in fragmentContainer, tagging the fragment with its simple class name.
     */
    public final void replaceFragment(final androidx.fragment.app.k_2 fragment) {
        final q_2 fragmentManager = B();
        final androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.f(R.id.fragmentContainer, fragment, fragment.getClass().getSimpleName(), 2);
        try {
            // Committing after the state is saved throws IllegalStateException; the replacement is
            // then dropped.
            transaction.c();
        } catch (IllegalStateException e) {
            // ignored
        }
    }
}
