/*
 * Copies every edit of the name field into the group, marks the fragment changed, and invalidates
 * the menu so that Save's enabled state follows the name.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class NameTextWatcher implements TextWatcher {
	private GroupObjectDetailsFragment fragment;

	NameTextWatcher(GroupObjectDetailsFragment fragment){ this.fragment = fragment; }

	@Override
	public final void afterTextChanged(Editable s) {
		fragment.group.name = s.toString();
		fragment.changed = true;

		fragment.getActivity().invalidateOptionsMenu();	// Trigger UI Update
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
