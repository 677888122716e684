package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * OK of a validation dialog on the address screen: closes it and puts the cursor and the keyboard
 * into the field holding the bad value.
 */
final class ShowKeyboardListener implements DialogInterface.OnClickListener {
	private final PlcDetailsUrlFragment fragment;
	private final EditText field;

	ShowKeyboardListener(PlcDetailsUrlFragment fragment, EditText field) {
		this.fragment = fragment;
		this.field = field;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		field.requestFocus();
		InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
	}
}
