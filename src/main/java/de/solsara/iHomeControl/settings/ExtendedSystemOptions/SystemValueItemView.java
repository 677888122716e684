/*
 * List-row view that inflates system_value_list and shows a FormattedValue's title, its offset,
 * and either its unit or its raw value. setSystemValue both stores the object and renders it.
 * setSystemValueObject only stores it and leaves the text as it was. The text-view setters
 * redirect where the next setSystemValue call writes.
 */
package de.solsara.iHomeControl.settings.ExtendedSystemOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.solsara.iHomeControl.R;

import unnamed.FormattedValue;

public class SystemValueItemView extends LinearLayout
{
	/**
	 * Holds the last value passed to either setter.
	 */
	private FormattedValue systemValue;
	private TextView nameView;
	private TextView targetValueView;
	private TextView addressValueView;
	
	public SystemValueItemView(Context context) 
	{
		super(context);
		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View v = layoutInflater.inflate(R.layout.system_value_list, null);

		nameView = (TextView) v.findViewById(R.id.systemValueNameAs);
		targetValueView = (TextView) v.findViewById(R.id.systemValueTargetValueAs);
		addressValueView = (TextView) v.findViewById(R.id.systemValueAddressAs);
		
		addView(v);
	}
	
	public void setSystemValue(FormattedValue systemValueObject) 
	{
		this.systemValue = systemValueObject;
		
		nameView.setText(systemValue.getTitle());
    	// The offset is shown in decimal, for example 40 becomes "40".
    	addressValueView.setText(Integer.toString(systemValue.offset));
    	
    	// A non-empty unit takes the slot, and the raw value is shown only when the unit is null
    	// or "".
    	if (systemValue.getUnit() != null && systemValue.getUnit().length() > 0) {
    		targetValueView.setText(systemValue.getUnit());
    	}
    	else {
    		targetValueView.setText(systemValue.getRawValue());
    	}
	}
	
	public void setSystemValueObject(FormattedValue systemValue) 
    {
        // Unlike setSystemValue, nothing on screen changes until setSystemValue is called again.
        this.systemValue = systemValue;
    }
	
	public void setTargetValueTextView(TextView value) {
		this.targetValueView = value;
	}
	
	public void setAddressValueTextView(TextView addressView) {
		this.addressValueView = addressView;
	}
	
	public void setID(long id) 
    {
    }
}
