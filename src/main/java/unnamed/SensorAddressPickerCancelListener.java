/*
 * Button listener that cancels its dialog when pressed, whichever dialog button it is attached to.
 */
package unnamed;

import android.content.DialogInterface;

final class SensorAddressPickerCancelListener implements DialogInterface.OnClickListener {
    SensorAddressPickerCancelListener(SensorAddressPickerClickListener pickerDialog) {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // cancel() rather than dismiss() also runs any OnCancelListener set on the dialog.
        dialog.cancel();
    }
}
