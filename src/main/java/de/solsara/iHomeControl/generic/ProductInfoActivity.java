/*
 * Activity that returns a new ProductInfoFragment each time SingleFragmentActivity calls
 * createFragment.
 */
package de.solsara.iHomeControl.generic;

import android.app.Fragment;

import de.solsara.iHomeControl.tools.SingleFragmentActivity;

import unnamed.ProductInfoFragment;

public class ProductInfoActivity extends SingleFragmentActivity {

	@Override
	protected final Fragment createFragment() {
		return new ProductInfoFragment();
	}
}
