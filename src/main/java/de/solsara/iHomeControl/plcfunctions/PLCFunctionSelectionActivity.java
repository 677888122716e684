/*
 * Supplies a new GearSetupFragment from createFragment, the only hook this SingleFragmentActivity
 * subclass overrides, and adds no other behaviour.
 */
package de.solsara.iHomeControl.plcfunctions;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.GearSetupFragment;

public class PLCFunctionSelectionActivity extends SingleFragmentActivity {

    @Override
    protected final Fragment createFragment() {
        return new GearSetupFragment();
    }
}
