/*
 * Marks the system value fragment as changed after any edit of a watched text field and rebuilds
 * the options menu; the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class OptionsMenuTextWatcher implements TextWatcher {
    private SystemValueDetailsFragment fragment;
    
	OptionsMenuTextWatcher(SystemValueDetailsFragment p_fragment) {
		fragment = p_fragment;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Fires on every edit, even one that restores the original text.
		SystemValueDetailsFragment.setChanged(fragment, true);
		fragment.getActivity().invalidateOptionsMenu();
	}
}
