/*
 * Cancel button of the gear id picker: it cancels the dialog and leaves the device's gear id
 * unchanged. The constructor argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class GearIdDialogCancelListener implements
		DialogInterface.OnClickListener {
	GearIdDialogCancelListener(GearIdPickerClickListener fragment) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
