package unnamed;

import android.view.View;

/**
 * Test button of the address screen (id clearButton): takes the typed address into the station,
 * so the test reaches what is on screen, and runs the connection test. After a validation error
 * no test runs.
 */
final class ClearClickListener implements View.OnClickListener {
	private final PlcDetailsUrlFragment fragment;

	ClearClickListener(PlcDetailsUrlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.saveSettings()) {
			PlcDetailsUrlFragment.testConnection(fragment);
		}
	}
}
