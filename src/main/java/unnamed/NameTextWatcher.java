package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

// TODO: Anonymous class
final class NameTextWatcher implements TextWatcher {
	private GroupObjectDetailsFragment fragment;

	NameTextWatcher(GroupObjectDetailsFragment fragment){ this.fragment = fragment; }

	/**
	 * Each edit copies the whole text into group.name and marks it changed, so Save is re-checked
	 * on every keystroke.
	 */
	@Override
	public final void afterTextChanged(Editable arg0) {
		fragment.group.name = arg0.toString();
		fragment.changed = true;

		fragment.getActivity().invalidateOptionsMenu();	// Trigger UI Update
	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
								  int arg3) {}

	@Override
	public final void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
}
