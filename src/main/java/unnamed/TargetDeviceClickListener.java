/*
 * Starts TargetDeviceSelectionActivity for a custom function, passing the fragment's station id
 * and the function's current gear id. The result comes back under request code 1 to the fragment's
 * onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import de.solsara.iHomeControl.settings.TargetDeviceSelectionActivity;

final class TargetDeviceClickListener
implements View.OnClickListener {
    private CustomizedFunctionDetailsFragment fragment;

    TargetDeviceClickListener(CustomizedFunctionDetailsFragment customizedFunctionDetailsFragment) {
        this.fragment = customizedFunctionDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), TargetDeviceSelectionActivity.class);
        intent.putExtra("PLCStationID", this.fragment.plcStationId);
        long gearId = this.fragment.function.getGearId();
        Log.d("CustomizedFunctionDetailsFragment", "mProgramObject.getId() " + this.fragment.function.getId());
        // The long gear id is narrowed to int for the SelectedDeviceID extra, so -1 stays -1.
        intent.putExtra("SelectedDeviceID", (int) gearId);
        this.fragment.startActivityForResult(intent, 1);
    }
}
