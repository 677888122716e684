/*
 * Base activity whose only content is one fragment, which each subclass supplies through
 * createFragment. onCreate inflates a layout with a fragment container and puts a new fragment
 * into it.
 */
package de.solsara.iHomeControl.tools;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import unnamed.R;

public abstract class SingleFragmentActivity extends Activity {

    protected abstract Fragment createFragment();

    /**
     * Tag used when adding the fragment; it stays null unless set before onCreate runs.
     */
    public String fragmentTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_activity);

        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
        // A fragment already present in the container, such as one restored after recreation, is
        // kept, so a second copy is not added on top of it.
        if (fragment == null) {
            fragment = createFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, fragment, fragmentTag)
                    .commit();
        }

    }
}
