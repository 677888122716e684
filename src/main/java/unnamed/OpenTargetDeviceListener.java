/*
 * Opens the target device selection activity for the fragment's PLC station, passing the system
 * value's currently selected device id, and asks for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import de.solsara.iHomeControl.settings.TargetDeviceSelectionActivity;

final class OpenTargetDeviceListener implements View.OnClickListener {
    private SystemValueDetailsFragment fragment;
    
	OpenTargetDeviceListener(SystemValueDetailsFragment p_fragment) {
		fragment = p_fragment;
	}

	@Override
	public final void onClick(View v) {
        final Intent intent = new Intent(fragment.getActivity(), TargetDeviceSelectionActivity.class);
        intent.putExtra("PLCStationID", fragment.plcStationId);
        intent.putExtra("SelectedDeviceID", fragment.systemValue.getSelectedDeviceId());
        // Request code 1 tags the result when it comes back to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1);
	}
}
