/*
 * Builds one station row by inflating list_item_plc into this LinearLayout and keeping its title,
 * type value, urlLabel and port text views. setPLCObject fills these from a Plc: the name as
 * title, a fixed type text, the description in urlLabel, and the address after a Port: prefix.
 */
package de.solsara.iHomeControl.settings.plcsettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.solsara.iHomeControl.R;

import unnamed.Plc;

public class PLCListItemView extends LinearLayout {

	private TextView titleView;
	private TextView typeValueLabel;
	private TextView urlLabel;
	private TextView port_label;

	public PLCListItemView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated with no parent and then added, so the layout's root becomes this view's only
		// child.
		View view = inflater.inflate(R.layout.list_item_plc, null);
		this.titleView = (TextView) view.findViewById(R.id.list_item_plc_title);
		setTypeValueLabel((TextView) view.findViewById(R.id.list_item_plc_type_value));
		setUrlLabel((TextView) view.findViewById(R.id.list_item_plc_url_label));
		setPort_label((TextView) view.findViewById(R.id.list_item_plc_port_label));

		this.titleView.setText("");

		addView(view);
	}

	public void setPlcTitle(String titleName) {
		titleView.setText(titleName);
	}

	public void setPLCObject(Plc plc) {
		titleView.setText(plc.name);
		typeValueLabel.setText("Millenium");
		urlLabel.setText(plc.description);
		// Example: an address of 502 shows as Port:502, with no space.
		port_label.setText("Port:" + String.valueOf(plc.address));
	}

	public void setTypeLabel(TextView typeLabel) {
	}

	public void setTypeValueLabel(TextView typeValueLabel) {
		this.typeValueLabel = typeValueLabel;
	}

	public void setUrlLabel(TextView urlLabel) {
		this.urlLabel = urlLabel;
	}

	public void setPort_label(TextView port_label) {
		this.port_label = port_label;
	}
}
