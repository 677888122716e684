/*
 * Restores the spinner to the group's current type when the user cancels a type change.
 * ignoreSelection is set first, so GroupTypeSpinnerListener skips the selection event this reset
 * causes.
 */
package unnamed;

import android.content.DialogInterface;

final class SpinnerRevertListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		selectionListener.fragment.ignoreSelection = true;
		selectionListener.fragment.typeSpinner.setSelection(selectionListener.fragment.group.type.code - 1);
	    dialog.cancel();
	}

	SpinnerRevertListener(GroupTypeSpinnerListener selectionListener){ this.selectionListener = selectionListener; }

	private GroupTypeSpinnerListener selectionListener;
}
