/*
 * Keeps the fragment's pendingId in step with the picker: the new position indexes labels, and
 * that label is parsed back into a number, so position 2 of labels 3, 5 and 8 gives 8.
 */
package unnamed;

import android.widget.NumberPicker;

final class GearPickerValueListener
implements NumberPicker.OnValueChangeListener {
    private GearPickerClickListener owner;

    GearPickerValueListener(GearPickerClickListener gearPickerClickListener) {
        this.owner = gearPickerClickListener;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        String label = this.owner.fragment.labels[newVal];
        this.owner.fragment.pendingId = Integer.parseInt(label);
    }
}
