/*
 * Turns the picker's new index back into a gear id through gearIdValues and stores it as the
 * uncommitted candidate. For example, index 1 over "3", "5", "7" gives 5.
 */
package unnamed;

import android.widget.NumberPicker;

final class PickerValueChangeListener implements
		NumberPicker.OnValueChangeListener {
	private GearIdPickerClickListener clickListener;

	PickerValueChangeListener(GearIdPickerClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		String strNew = clickListener.fragment.gearIdValues[newVal];

		clickListener.fragment.selectedGearId = Integer.parseInt(strNew);
	}
}
