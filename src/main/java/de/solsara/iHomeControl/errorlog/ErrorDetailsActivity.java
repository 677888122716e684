/*
 * Shows error details by returning a new ErrorDetailFragment from SingleFragmentActivity's
 * createFragment, which is final here.
 */
package de.solsara.iHomeControl.errorlog;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.ErrorDetailFragment;

public class ErrorDetailsActivity extends SingleFragmentActivity {
    @Override
    protected final Fragment createFragment() {
        return new ErrorDetailFragment();
    }
}
