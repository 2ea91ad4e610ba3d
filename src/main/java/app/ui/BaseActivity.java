/*
 * Abstract base activity that swaps the fragment shown in fragmentContainer.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pellavo.quitter.R;

/**
 * Base activity that shows fragments in its fragment container.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public final void replaceFragment(final Fragment fragment) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment's simple class name is its tag, so each fragment class maps to one tag.
        transaction.replace(R.id.fragmentContainer, fragment, fragment.getClass().getSimpleName());
        try {
            // commit throws IllegalStateException once the activity's state is saved; catching it
            // drops that swap instead of crashing.
            transaction.commit();
        } catch (IllegalStateException e) {
            // ignored
        }
    }
}
