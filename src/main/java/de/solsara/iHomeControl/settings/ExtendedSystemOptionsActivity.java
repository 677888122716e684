package de.solsara.iHomeControl.settings;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.ExtendedSystemOptionsFragment;

/**
 * Hosts the extended system options; the actual implementation of the extended options is in the
 * {@link ExtendedSystemOptionsFragment}.
 */
public class ExtendedSystemOptionsActivity extends SingleFragmentActivity
{

	/**
	 * Created without arguments, so the fragment starts with no extras passed from this activity.
	 */
	@Override
	protected final Fragment createFragment() {		
		return new ExtendedSystemOptionsFragment();
	}
}
