package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the keyboard when the field with this id loses focus. The fragment is needed only to reach
 * its activity's input method service.
 */
final class FocusKeyboardListener implements View.OnFocusChangeListener {
    private SystemValueDetailsFragment owner;

    FocusKeyboardListener(SystemValueDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(final View paramAnonymousView, final boolean paramAnonymousBoolean) {
        // Only the view with this id counts, and only once it has lost focus.
        if ((paramAnonymousView.getId() != 2131296267) || (paramAnonymousView.hasFocus())) {
            return;
        }
        ((InputMethodManager) owner.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(paramAnonymousView.getWindowToken(), 0);
    }
}
