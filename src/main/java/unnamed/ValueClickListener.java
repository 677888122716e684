/*
 * Opens an input dialog for one value when its row is clicked. The dialog's field is stored on the
 * fragment, limited to six characters, and filled with the current raw value in scaled form. It is
 * given a NumberTextWatcher, which updates the value's raw number on each valid edit.
 * FocusFieldRunnable then focuses the field and shows the keyboard; OK goes to
 * ConfirmClickListener and Cancel to CancelClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class ValueClickListener implements View.OnClickListener
{
    final SystemValueAdapter adapter;
    final FormattedValue valueObject;

    ValueClickListener(SystemValueAdapter systemValueAdapter, FormattedValue valueObject)
    {
	    this.adapter = systemValueAdapter;
        this.valueObject = valueObject;
    }

    public void onClick(View view)
    {
        Log.d("SystemValueExecutionListViewFragment", "Clicked!");
        View layout = adapter.fragment.getActivity().getLayoutInflater().inflate(R.layout.systemvalue_execution_list_input_dialog, null);
        adapter.fragment.numberField = (EditText) layout.findViewById(R.id.systemvalue_input);
        // The six characters include any minus sign and separator.
        adapter.fragment.numberField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        TextView editTextUnit = (TextView) layout.findViewById(R.id.systemvalue_input_unit);
        editTextUnit.setText(valueObject.unit);

        StringBuilder format = new StringBuilder();
        // formatScaled returns the number to show and writes the matching format pattern into
        // format.
        float value = FormattedValue.formatScaled(valueObject.raw, valueObject.decimalPlaces, format);
        adapter.fragment.numberField.setText(String.format(format.toString(), value));
        adapter.fragment.numberField.setSelection(adapter.fragment.numberField.getText().length());
        // The watcher is added after setText, so the prefilled text does not trigger it.
        adapter.fragment.numberField.addTextChangedListener(new NumberTextWatcher(this));
        adapter.fragment.numberField.post(new FocusFieldRunnable(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.getActivity());
        builder.setTitle(R.string.systemvalue_input_hint);
        builder.setView(layout);
        // Because the dialog is not cancelable, only OK or Cancel closes it.
        builder.setCancelable(false)
                .setPositiveButton(android.R.string.ok, new ConfirmClickListener(this))
                .setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
        builder.create().show();
    }
}
