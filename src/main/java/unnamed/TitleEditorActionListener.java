/*
 * Clears focus from the system value's title field when the keyboard's Done action fires; other
 * editor actions are ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class TitleEditorActionListener
implements TextView.OnEditorActionListener {
    private SystemValueDetailsFragment fragment;

    TitleEditorActionListener(SystemValueDetailsFragment systemValueDetailsFragment) {
        this.fragment = systemValueDetailsFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false still lets the editor run its default Done handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.fragment.titleEdit.clearFocus();
        }
        return false;
    }
}
