/*
 * A dialog click handler that does nothing; the sensor caption dialog's Cancel button uses it.
 */
package unnamed;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    EmptyClickListener(SensorDetailsFragment fragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
