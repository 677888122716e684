/*
 * Turns the new picker position into seconds through the shared labels and stores the result in
 * the fragment. For example, position 5 reads "10", which gives 10 seconds.
 */
package unnamed;

import android.widget.NumberPicker;

final class TimeoutValueListener implements NumberPicker.OnValueChangeListener {

    /**
     * Reference to external classes
     */
    private AppSettingsFragment fragment;

    TimeoutValueListener(AppSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        String selected = fragment.displayValues[newVal];
        fragment.timeoutSeconds = Integer.parseInt(selected);

    }


}
