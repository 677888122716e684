/*
 * Hides the soft keyboard when the name field loses focus.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusKeyboardListener implements View.OnFocusChangeListener {
    private SystemValueDetailsFragment owner;

    FocusKeyboardListener(SystemValueDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // Any other view, or a view that still has focus, leaves the keyboard as it is.
        if ((view.getId() != R.id.nameEditText) || (view.hasFocus())) {
            return;
        }
        ((InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
