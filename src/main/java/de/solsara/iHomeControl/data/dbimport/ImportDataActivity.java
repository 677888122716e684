/*
 * Returns a new ImportFragment from SingleFragmentActivity's createFragment. After the base
 * onCreate has run it turns off both the up arrow and the home button, so the action bar offers no
 * way back from the import.
 */
package de.solsara.iHomeControl.data.dbimport;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.ImportFragment;

/**
 * Activity housing the data import fragment.
 */
public class ImportDataActivity extends SingleFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        // Disable the home button
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
    }

    @Override
    protected final Fragment createFragment() {
        return new ImportFragment();
    }
}
