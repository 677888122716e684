/*
 * Opens a dialog with a number picker over the gear ids still free for the device's type and
 * station. The picker works on indices 0 to n-1 whose labels are the ids. These labels are stored
 * in fragment.gearIdValues so PickerValueChangeListener can map an index back to an id. The
 * candidate stays in fragment.selectedGearId until GearIdConfirmListener commits it.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Iterator;

final class GearIdPickerClickListener implements View.OnClickListener {
	final GearDetailsFragment fragment;

	GearIdPickerClickListener(GearDetailsFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		View content = fragment.getActivity().getLayoutInflater()
				.inflate(R.layout.number_picker, null);
		NumberPicker numberPicker = (NumberPicker) content
				.findViewById(R.id.number_picker);
		numberPicker.setDescendantFocusability(393216);

		ArrayList<String> gearIds = new ArrayList<String>();
		long plcId = fragment.mGearObject.plcId;
		int gearId = fragment.mGearObject.gearId;

		ArrayList freeIds = fragment.dbHelper.getFreeGearIds(
				fragment.mGearObject.type, plcId, gearId);
		// No free id: there is nothing to pick.
		if (freeIds.isEmpty())
			return;

		Iterator iterator = freeIds.iterator();
		while (iterator.hasNext()) {
			Object freeId = iterator.next();
			gearIds.add(String.valueOf((Integer) freeId));
		}

		fragment.gearIdValues = new String[gearIds.size()];
		fragment.gearIdValues = gearIds.toArray(fragment.gearIdValues);
		numberPicker.setDisplayedValues(fragment.gearIdValues);
		numberPicker.setMinValue(0);
		// For example, free ids 3, 5 and 7 give labels "3", "5" and "7" and picker values 0 to 2.
		numberPicker.setMaxValue(-1 + fragment.gearIdValues.length);

		// A gear id of 0 means none has been chosen yet, so the first free id is preselected;
		// otherwise the device's current id is shown. The candidate is seeded so that pressing OK
		// without scrolling commits the id on screen.
		if (gearId == 0) {
			numberPicker.setValue(0);
			fragment.selectedGearId = (Integer) freeIds.get(0);
		} else {
			numberPicker.setValue(gearIds.indexOf(String.valueOf(gearId)));
			fragment.selectedGearId = (gearId);
		}
		numberPicker
				.setOnValueChangedListener(new PickerValueChangeListener(this));

		AlertDialog.Builder builder = new AlertDialog.Builder(
				fragment.getActivity());

		builder.setTitle(R.string.title_gear_id_chooser_dialog);
		builder.setView(content);

		builder.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new GearIdConfirmListener(this))
				.setNegativeButton(android.R.string.cancel,
						new GearIdDialogCancelListener(this));

		builder.create().show();
	}
}
