/*
 * Focuses the fragment's current number field and opens the soft keyboard for it.
 * ValueClickListener posts this through the field, so it runs after that onClick has shown the
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class FocusFieldRunnable implements Runnable
{
	private ValueClickListener listener;

	FocusFieldRunnable(ValueClickListener valueClickListener)
	{
		this.listener = valueClickListener;
	}

	public void run()
	{
		listener.adapter.fragment.numberField.requestFocusFromTouch();
		InputMethodManager lManager = (InputMethodManager)listener.adapter.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		lManager.showSoftInput(listener.adapter.fragment.numberField, 0);
	}
}
