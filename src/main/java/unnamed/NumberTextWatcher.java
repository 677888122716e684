/*
 * Rewrites the input field after every edit. Separators are stripped, and the remaining digits are
 * read as the raw value. That value is shown again in its scaled format and stored on the
 * listener's value object.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class NumberTextWatcher implements TextWatcher
{
	private ValueClickListener listener;

	NumberTextWatcher(ValueClickListener main_activity)
	{
		this.listener = main_activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	public void afterTextChanged(Editable s)
	{
		String systemValueString = listener.adapter.fragment.numberField.getText().toString();
		Log.d("SystemValueExecutionListViewFragment", "systemValueString: " + systemValueString);

		StringBuilder format = new StringBuilder();
		// Commas and periods are dropped so the digits form the raw integer; for example, "1.25"
		// becomes 125. Text that is empty or only "-" after this step is ignored.
		systemValueString = systemValueString.replaceAll("[,.]","");
		if(systemValueString.matches("-?\\d+"))
		{
			float value = FormattedValue.formatScaled((short) Integer.parseInt(systemValueString), listener.valueObject.decimalPlaces, format);

			// The watcher detaches itself before setText, because setText would call
			// afterTextChanged again, and it reattaches at the end.
			listener.adapter.fragment.numberField.removeTextChangedListener(this);
			listener.adapter.fragment.numberField.setText(String.format(format.toString(), value));
			Log.d("SystemValueExecutionListViewFragment", "mNumberTextField.getTExt(): " + listener.adapter.fragment.numberField.getText());
			listener.adapter.fragment.numberField.setSelection(listener.adapter.fragment.numberField.getText().length());
			// The cast keeps the low 16 bits; with the six-character limit, "999999" gives 16959.
			short raw = (short) Integer.parseInt(systemValueString);
			listener.valueObject.setRaw(raw);
			listener.adapter.fragment.numberField.addTextChangedListener(this);
		}
	}
}
