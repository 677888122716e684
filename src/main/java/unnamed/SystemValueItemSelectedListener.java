/*
 * Stores the spinner position chosen for the system value, marks the fragment changed and rebuilds
 * the options menu.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class SystemValueItemSelectedListener implements AdapterView.OnItemSelectedListener {
    
    private SystemValueDetailsFragment fragment;
    
	SystemValueItemSelectedListener(SystemValueDetailsFragment p_fragment) {
		fragment = p_fragment;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
	    Log.d("SystemValueDetailsFragment", "Selected item at position: " + pos);
	    
		// The adapter position is stored as the index: the third entry gives 2. Android also calls
		// this for the spinner's initial selection.
		fragment.systemValue.setSelectedIndex(pos);
		SystemValueDetailsFragment.setChanged(fragment, true);
		fragment.getActivity().invalidateOptionsMenu();
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> parent) {
	}
}
