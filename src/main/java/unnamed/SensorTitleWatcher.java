/*
 * Tracks edits to the sensor title field: non-blank text is trimmed and stored on the sensor, and
 * every edit marks the screen changed and rebuilds the menu.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class SensorTitleWatcher implements TextWatcher {
    private SensorDetailsFragment fragment;

    SensorTitleWatcher(SensorDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        String sensorName = this.fragment.nameField.getText().toString().trim();
        // A blank field leaves the previous title on the sensor while hasChanges is still set.
        // Example: clearing Hall keeps Hall as the name.
        if (sensorName.length() > 0) {
            this.fragment.sensor.setName(sensorName);
        }
        this.fragment.hasChanges = true;
        this.fragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }
}
