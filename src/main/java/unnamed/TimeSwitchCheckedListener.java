/*
 * Sets or clears the toggled clock's bit in the station's extraInfo and saves the station right
 * away. For example, extraInfo 1 with the ordinal-2 clock checked becomes 1 | 4 = 5, and
 * unchecking ordinal 0 then gives 5 & ~1 = 4.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.Switch;

final class TimeSwitchCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	private TimeSwitchAdapter adapter;

	TimeSwitchCheckedListener(TimeSwitchAdapter adapter) {
		this.adapter = adapter;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Switch plSwitch = (Switch) buttonView;
		TimeSwitchId ts = TimeSwitchId.fromIndex((Integer) plSwitch.getTag());
		int extraInfo = this.adapter.fragment.plcObject.extraInfo;
		if (isChecked) {
			extraInfo |= (1 << ts.ordinal());
		}
		else {
			extraInfo &= ~(1 << ts.ordinal());
		}

		this.adapter.fragment.plcObject.extraInfo = extraInfo;
		this.adapter.fragment.dbHelper
				.saveStation(this.adapter.fragment.plcObject);
	}
}
