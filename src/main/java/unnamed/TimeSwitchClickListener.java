/*
 * Opens the weekly schedule for the tapped time switch of the fragment's station, taking the
 * zero-based clock index from the number in the row's title.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import de.solsara.iHomeControl.timeswitches.TimeSwitchWeekListActivity;

final class TimeSwitchClickListener implements AdapterView.OnItemClickListener {

		private GearSetupFragment fragment;

		TimeSwitchClickListener(GearSetupFragment fragment) {
			this.fragment = fragment;
		}

		public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Log.d("SetupFragment", "Item selected: " + position);

			// Rows come from android.R.layout.simple_list_item_1, whose view is a TextView.
			TextView listItemText = (TextView) view;

			String title = (String) listItemText.getText();

			// Remove Non-Digits
			title = title.replaceAll("[^\\d.]", "");

			// The title must contain digits; a title like Timer 2 gives 2, while a title without
			// digits makes Integer.valueOf throw NumberFormatException.
			Integer clockIndexDisplay = Integer.valueOf(title);

			// The title's number is used instead of position because disabled switches are left
			// out of the list; with only switches 1 and 3 shown, the second row still gives clock
			// index 2.
			int clockIndex = clockIndexDisplay - 1;

			Intent intent = new Intent(this.fragment.getActivity(),
					TimeSwitchWeekListActivity.class);

			intent.putExtra("PLCStationID", this.fragment.gear.id);
			intent.putExtra("ClockIndex", clockIndex);
			this.fragment.startActivity(intent);
		}
	}
