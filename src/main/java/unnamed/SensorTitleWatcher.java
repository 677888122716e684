package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the sensor name in step with the field and marks changes.
 */
final class SensorTitleWatcher implements TextWatcher {
    private SensorDetailsFragment fragment;

    SensorTitleWatcher(SensorDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(final CharSequence paramAnonymousCharSequence, final int paramAnonymousInt1, final int paramAnonymousInt2, final int paramAnonymousInt3) {
    }

    @Override
    public final void afterTextChanged(final Editable paramAnonymousEditable) {
        String sensorName = this.fragment.nameField.getText().toString().trim();
        // Blank text is never stored, so the sensor keeps its last non-blank name.
        // onPrepareOptionsMenu checks that stored name.
        if (sensorName.length() > 0) {
            this.fragment.sensor.setName(sensorName);
        }
        // Every edit marks a change, even one that stores nothing.
        this.fragment.hasChanges = true;
        this.fragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public final void beforeTextChanged(final CharSequence paramAnonymousCharSequence, final int paramAnonymousInt1, final int paramAnonymousInt2, final int paramAnonymousInt3) {
    }
}
