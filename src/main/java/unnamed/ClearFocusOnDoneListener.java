/*
 * Clears focus from the owning fragment's unit edit field when the soft keyboard reports the Done
 * action.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ClearFocusOnDoneListener implements TextView.OnEditorActionListener {
    private SystemValueDetailsFragment fragment;

	ClearFocusOnDoneListener(SystemValueDetailsFragment p_fragment) {
		fragment = p_fragment;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.unitEdit.clearFocus();
        }
        // Returning false leaves the action unconsumed, so the default Done handling still runs.
        return false;
	}
}
