package unnamed;

import android.content.DialogInterface;

/**
 * Closes the picker; the sensor keeps its previous level.
 */
final class GearPickerCancelListener2 implements DialogInterface.OnClickListener {
    GearPickerCancelListener2(GearPickerClickListener2 paramGearPickerClickListener2) {
    }

    @Override
    public final void onClick(final DialogInterface paramAnonymousDialogInterface, final int paramAnonymousInt) {
        paramAnonymousDialogInterface.cancel();
    }
}
