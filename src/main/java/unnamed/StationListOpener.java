/*
 * Opens the station list screen from the fragment reached through the given LicenseActivatorTask.
 */
package unnamed;

import android.content.Intent;

import de.solsara.iHomeControl.settings.plcsettings.PLCStationListActivity;

final class StationListOpener implements Runnable {

	private LicenseActivatorTask fragment;

	StationListOpener(LicenseActivatorTask fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		Intent intent = new Intent(this.fragment.fragment.getActivity(),
				PLCStationListActivity.class);
		this.fragment.fragment.startActivity(intent);
	}
}
