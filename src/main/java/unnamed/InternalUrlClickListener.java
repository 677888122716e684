/*
 * Works like ExternalUrlClickListener but for the internal address row. It opens
 * PlcDetailsUrlFragment with handleExternalURL false, the fragment's Plc and its read-only flag.
 */
package unnamed;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

final class InternalUrlClickListener implements View.OnClickListener {
	InternalUrlClickListener(PlcDetailsFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		final FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slideinleft, R.anim.slideoutleft, R.anim.slideinright, R.anim.slideoutright);
		final PlcDetailsUrlFragment detailsFragment = new PlcDetailsUrlFragment();
		final Bundle args = new Bundle();
		args.putBoolean("handleExternalURL", false);
		args.putParcelable("plcStation", fragment.plcObject);
		args.putBoolean("readOnly", fragment.readOnly);
		detailsFragment.setArguments(args);
		// The back-stack entry lets Back restore PlcDetailsFragment, whose rebuilt view reuses the
		// Plc kept on PLCDetailsActivity.
		ft.replace(R.id.fragmentContainer, detailsFragment, "detailFragment").addToBackStack(null).commit();
	}

	private PlcDetailsFragment fragment;
}
