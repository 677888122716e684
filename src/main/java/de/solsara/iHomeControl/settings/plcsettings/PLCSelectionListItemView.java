/*
 * Builds one selection-list row by inflating list_item_plc_selection into this LinearLayout and
 * keeping its title view. setPLCObject fills that view with the station's name. Unlike
 * PLCListItemView, the row shows only the name.
 */
package de.solsara.iHomeControl.settings.plcsettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.solsara.iHomeControl.R;

import unnamed.Plc;

public class PLCSelectionListItemView extends LinearLayout {

	private TextView titleView;

	public PLCSelectionListItemView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.list_item_plc_selection, null);
		this.titleView = (TextView) view.findViewById(R.id.list_item_plc_selection_title);

		addView(view);
	}

	public void setPLCObject(Plc plc) {
		titleView.setText(plc.name);
	}
}
