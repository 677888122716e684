/*
 * Dismisses the group-deletion confirmation dialog without changing the group; the fragment passed
 * in is not kept.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	CancelDialogListener(GroupObjectDetailsFragment fragment) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
