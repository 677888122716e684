/*
 * Hides the soft keyboard when a spinner is touched while some view holds focus.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardOnTouchListener implements View.OnTouchListener {
	private GearDetailsFragment fragment;

	HideKeyboardOnTouchListener(GearDetailsFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on touch-down and only when a view has focus, because the hide call needs that
		// view's window token.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& fragment.getActivity().getCurrentFocus() != null) {
			((InputMethodManager) fragment.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.fragment.getActivity()
							.getCurrentFocus().getWindowToken(), 0);
		}
		// Returning false leaves the event unconsumed, so the spinner still handles the touch and
		// opens.
		return false;
	}
}
