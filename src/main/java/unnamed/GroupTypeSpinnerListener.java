/*
 * Reacts to a new spinner selection by hiding the keyboard and applying the chosen group type.
 * With no gears assigned, the type is stored at once. With gears and a different type, a
 * non-cancelable dialog lets TypeChangeConfirmListener clear the gears and apply the type, or
 * SpinnerRevertListener put the spinner back. A selection arriving while fragment.ignoreSelection
 * is set only clears the flag.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;


final class GroupTypeSpinnerListener implements AdapterView.OnItemSelectedListener {

	GroupTypeSpinnerListener(GroupObjectDetailsFragment fragment){ this.fragment = fragment; }

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// TODO: "Too good of a hack." :: The ugliest hack in existence.
		if(!fragment.ignoreSelection){
			InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.nameEdit.getWindowToken(), 0);

			// Position 0 maps to code 1; for example, position 2 gives fromCode(3).
			final DeviceType type = DeviceType.fromCode(position + 1);

			if(fragment.group.items.size() == 0)
			{
				fragment.group.type = type;
				fragment.changed = true;
				fragment.getActivity().invalidateOptionsMenu();

				fragment.updateGearCountText();
			}

			else {
				// Current Type != Targeted Type <=> Type was changed after assigning gears.
				// Bail out.
				if(type.code != fragment.group.type.code) {
					// Until the dialog is answered, the spinner shows the new type while
					// group.type keeps the old one.
					AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
					builder.setTitle(R.string.title_TypeChange_AlertMessage);
					builder.setMessage(R.string.message_changeTypeGearSelection);
					builder.setCancelable(false).setPositiveButton(R.string.alert_button_typeChangeYes, new TypeChangeConfirmListener(this, type))
					.setNegativeButton(android.R.string.cancel, new SpinnerRevertListener(this));
					builder.create().show();
				}
			}

			// Focus moves to the content layout, away from the name field.
			fragment.contentLayout.requestFocus();
		}
		else { fragment.ignoreSelection = false; }
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {}

	final GroupObjectDetailsFragment fragment;
}
