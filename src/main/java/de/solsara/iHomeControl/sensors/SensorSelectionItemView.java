/*
 * List-row view that inflates sensor_selection_list and shows a ValueHolder's name and address in
 * its two text views.
 */
package de.solsara.iHomeControl.sensors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.solsara.iHomeControl.R;

import unnamed.ValueHolder;

public class SensorSelectionItemView extends LinearLayout {
	private TextView nameView;
	private TextView idView;

	public SensorSelectionItemView(Context context) {
		super(context);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with a null parent drops the root element's layout_ attributes; the inflated
		// view is then added to this LinearLayout as a child.
		View v = layoutInflater.inflate(R.layout.sensor_selection_list, null);

		nameView = (TextView) v.findViewById(R.id.sensorSelectionName);
		idView = (TextView) v.findViewById(R.id.sensorSelectionID);

		addView(v);
	}

	public void setID(long id) {
	}
	
	public void setSensor(ValueHolder sensor) {
		nameView.setText(sensor.name);
		// The address is shown in decimal, for example 12 becomes "12".
		idView.setText(Integer.toString(sensor.address));
	}
}
