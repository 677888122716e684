/*
 * Dismisses the Plc deletion confirmation dialog, leaving the Plc untouched; the fragment argument
 * is ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelPlcDeleteListener implements DialogInterface.OnClickListener {

	CancelPlcDeleteListener(PlcDetailsFragment logic) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
