/*
 * Cancel button of the sensor delete dialog: it cancels the dialog and deletes nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class SensorDetailsCancelListener implements DialogInterface.OnClickListener {
    SensorDetailsCancelListener(SensorDetailsFragment fragment) {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
