package unnamed;

import android.content.DialogInterface;

/**
 * OK of the connection-test result dialog: only closes it; the address screen stays.
 */
final class TestResultDialogListener implements DialogInterface.OnClickListener {

	TestResultDialogListener(PlcDetailsUrlFragment fragment) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
