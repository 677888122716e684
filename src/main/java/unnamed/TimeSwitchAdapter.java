/*
 * List adapter with one row per clock name. Each row has a switch that shows whether that clock's
 * bit is set in the station's extraInfo. Row views are recycled, and TimeSwitchCheckedListener
 * writes toggles back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

final class TimeSwitchAdapter extends ArrayAdapter {
	final TimeSwitchListFragment fragment;

	public TimeSwitchAdapter(TimeSwitchListFragment fragment, Context context,
			String[] objects) {
		super(context, R.layout.time_switch_list_row, objects);

		this.fragment = fragment;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) fragment.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.time_switch_list_row, null);
		}
		Switch plcActive = (Switch) rowView.findViewById(R.id.switchActive);
		// The bit for a row is 1 shifted by the ordinal of the clock at that position. For
		// example, ordinal 2 gives mask 4, and an extraInfo of 5 (binary 101) shows the switch on.
		final boolean fromDB = (this.fragment.plcObject.extraInfo & (1 << TimeSwitchId
				.fromIndex(position).ordinal())) == (1 << TimeSwitchId.fromIndex(
				position).ordinal());

		// The listener is cleared first because a recycled row still has its old listener, and
		// setChecked would otherwise fire it and save a station update.
		plcActive.setOnCheckedChangeListener(null);
		plcActive.setChecked(fromDB);
		// The tag carries the row position for the listener.
		plcActive.setTag(position);
		plcActive.setOnCheckedChangeListener(new TimeSwitchCheckedListener(
				this));

		TextView textView = (TextView) rowView.findViewById(R.id.name);

		textView.setText((CharSequence) getItem(position));

		return rowView;
	}
}
