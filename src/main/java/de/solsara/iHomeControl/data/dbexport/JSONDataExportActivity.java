/*
 * Returns a new DataExportFragment from SingleFragmentActivity's createFragment hook, which is
 * final here, so subclasses cannot swap the fragment.
 */
package de.solsara.iHomeControl.data.dbexport;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.DataExportFragment;

/**
 * Activity housing the data export fragment.
 */
public class JSONDataExportActivity extends SingleFragmentActivity {

    @Override
    protected final Fragment createFragment() {
        return new DataExportFragment();
    }
}
