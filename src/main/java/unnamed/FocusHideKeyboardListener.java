/*
 * Hides the soft keyboard when the unit text field loses focus; focus changes of other views are
 * ignored.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.solsara.iHomeControl.R;

final class FocusHideKeyboardListener implements View.OnFocusChangeListener {
    private SystemValueDetailsFragment fragment;
    
	FocusHideKeyboardListener(SystemValueDetailsFragment p_fragment) {
		fragment = p_fragment;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
	    switch (v.getId()) {
	        case R.id.unitEditText:
	            // Uses the view's own focus state instead of the hasFocus argument.
	            if (!v.hasFocus()) {
	                // Hide keyboard
	            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	            // Flags of 0 set no extra conditions on hiding.
	            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	            }
	            break;
	    }
	}
}
