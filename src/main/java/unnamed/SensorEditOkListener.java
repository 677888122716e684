/*
 * Applies the two captions typed in the state caption dialog when OK is pressed: nameInput goes to
 * state 0 and titleInput to state 1, and both caption views on the screen are set to the same
 * texts.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SensorEditOkListener implements DialogInterface.OnClickListener {
    private SensorDetailsFragment fragment;
    private EditText nameInput;
    private EditText titleInput;

    SensorEditOkListener(SensorDetailsFragment fragment, EditText nameInput, EditText titleInput) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.titleInput = titleInput;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        SensorState firstState = this.fragment.sensor.getItem(0);
        SensorState secondState = this.fragment.sensor.getItem(1);
        Editable nameInputField = nameInput.getText();
        String nameInputString = nameInputField.toString();
        // Captions are stored as typed, without trimming, and an empty text is stored as well.
        firstState.setName(nameInputString);
        Editable titleInputField = titleInput.getText();
        String titleInputString = titleInputField.toString();
        secondState.setName(titleInputString);
        // The views take the dialog texts directly, so they match what was just stored.
        this.fragment.firstStateView.setText(nameInput.getText().toString());
        this.fragment.secondStateView.setText(titleInput.getText().toString());
        InputMethodManager stateUpdate = (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current visibility rather than only showing it.
        stateUpdate.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
