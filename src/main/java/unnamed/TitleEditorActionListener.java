package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

final class TitleEditorActionListener
implements TextView.OnEditorActionListener {
    private SystemValueDetailsFragment fragment;

    TitleEditorActionListener(SystemValueDetailsFragment systemValueDetailsFragment) {
        this.fragment = systemValueDetailsFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is IME_ACTION_DONE. Returning false still lets the editor run its default Done
        // handling.
        if (actionId == 6) {
            this.fragment.titleEdit.clearFocus();
        }
        return false;
    }
}
