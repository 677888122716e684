/*
 * Closes the gear picker dialog on Cancel, leaving the system value's offset and the picker's
 * candidate untouched.
 */
package unnamed;

import android.content.DialogInterface;

final class SystemValueGearPickerCancelListener implements DialogInterface.OnClickListener {
    
	SystemValueGearPickerCancelListener(SystemValueGearPickerClickListener p_owner) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	    dialog.cancel();
	    return;
	}
}
