/*
 * List-row view that inflates customized_function_list and fills three text views from a
 * RecordExtension. It shows the name, the program id, and either the optional info or, as a
 * fallback, the description. The three setters swap in other TextViews, and a later setProgram
 * call writes into the swapped-in views instead of the inflated ones.
 */
package de.solsara.iHomeControl.settings.ExtendedSystemOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.solsara.iHomeControl.R;

import unnamed.RecordExtension;

public class CustomFunctionItemView extends LinearLayout
{
	private TextView nameView;
	private TextView targetValueView;
	private TextView functionIdView;
	
	public CustomFunctionItemView(Context context) 
	{
		super(context);
		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View v = layoutInflater.inflate(R.layout.customized_function_list, null);

		nameView = (TextView) v.findViewById(R.id.customizedFunctionNameAs);
		targetValueView = (TextView) v.findViewById(R.id.customizedFunctionTargetValueAs);
		functionIdView = (TextView) v.findViewById(R.id.customizedFunctionIdAs);
		
		addView(v);
	}
	
	public void setCustomFunctionNameTextView(TextView name) {
		// Only changes which view setProgram writes to; the text of either view is left untouched.
		nameView = name;
	}
	
	public void setTargetValueTextView(TextView value) {
		this.targetValueView = value;
	}
	
	public void setFunctionIDValueTextView(TextView functionIDView) {
		this.functionIdView = functionIDView;
	}
	
	public void setID(long id) 
    {
    }
    
	public void setProgram(RecordExtension function)
    {
    	nameView.setText(function.getName());
    	// The program id is rendered in decimal, for example 7 becomes "7".
    	functionIdView.setText(Integer.toString(function.programId));
    	// The optional info wins only when it is non-null and non-empty; null or "" shows the
    	// description instead.
    	if (function.getOptionalInfo() != null && function.getOptionalInfo().length() > 0) {
    		targetValueView.setText(function.getOptionalInfo());
    	}
    	else {
    		targetValueView.setText(function.getDescription());
    	}
    }
}
