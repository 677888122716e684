/*
 * Hides the soft keyboard when a touch begins on the view this listener is attached to, using the
 * window token of whichever view currently holds focus.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SystemValueKeyboardHideListener implements View.OnTouchListener {
    private SystemValueDetailsFragment fragment;
    
	SystemValueKeyboardHideListener(SystemValueDetailsFragment p_fragment) {
		fragment = p_fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        // Hide keyboard
	        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        View focusedView = fragment.getActivity().getCurrentFocus();
	        // With no focused view there is no token to hide from, so nothing happens.
	        if (focusedView != null) {
	            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
	        }
	    }
	    
	    // Returning false leaves the touch unconsumed, so the view's normal touch and click
	    // handling still runs.
	    return false;
	}
}
