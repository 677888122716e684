/*
 * Hides the soft keyboard when a press starts on the attached view, which in
 * GroupObjectDetailsFragment is the type spinner.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardHideTouchListener implements View.OnTouchListener {
	private GroupObjectDetailsFragment fragment;
	KeyboardHideTouchListener(GroupObjectDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// getCurrentFocus is null when no view has focus, and the focused view's window token is
		// what hideSoftInputFromWindow needs.
		if(event.getAction() == MotionEvent.ACTION_DOWN && fragment.getActivity().getCurrentFocus() != null){
			InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(),0);
		}
		// Returning false leaves the touch unconsumed so the spinner still opens.
		return false;
	}
}
