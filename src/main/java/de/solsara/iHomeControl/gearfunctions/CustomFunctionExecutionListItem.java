/*
 * Row view for an execution list. It inflates a layout holding a title text and a switch, and
 * exposes both publicly for callers to fill. It also keeps an integer ID and a RecordExtension
 * object, both set after construction.
 */
package de.solsara.iHomeControl.gearfunctions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import de.solsara.iHomeControl.R;

import unnamed.RecordExtension;

public class CustomFunctionExecutionListItem extends LinearLayout {

	private int customFunctionID;

	public RecordExtension programmableObject;

	public TextView titleView;
	public Switch functionSwitch;

	public CustomFunctionExecutionListItem(Context context) {
		super(context);

		// Inflating with a null root ignores the root's own layout params. The inflated tree is
		// then added as this layout's only child.
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_gearfunction_executionlist_item, null);

		functionSwitch = (Switch) view.findViewById(R.id.functionSwitch);
		titleView = (TextView)view.findViewById(R.id.titleTextView);

		addView(view);
	}

	public void setCustomFunctionID(int anID) {
		// The same ID becomes the switch's view ID, so code holding only the switch can read it
		// back with getId().
		this.customFunctionID = anID;
		this.functionSwitch.setId(this.customFunctionID);
	}

	public void setProgrammableObject(RecordExtension customFunction) {
		this.programmableObject = customFunction;
	}
}
