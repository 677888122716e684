/*
 * Cancel button of the delete confirmation: it cancels the dialog, and the fragment argument is
 * not kept.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteDialogCancelListener implements
		DialogInterface.OnClickListener {
	DeleteDialogCancelListener(GearDetailsFragment fragment) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
