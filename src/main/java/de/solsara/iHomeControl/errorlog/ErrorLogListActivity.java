/*
 * Shows the error log by returning a new ErrorLogListFragment from SingleFragmentActivity's
 * createFragment, which is final here.
 */
package de.solsara.iHomeControl.errorlog;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.ErrorLogListFragment;

public class ErrorLogListActivity extends SingleFragmentActivity {
    @Override
    protected final Fragment createFragment() {
        return new ErrorLogListFragment();
    }
}
