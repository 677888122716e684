/*
 * Sets the activity_plc_selection layout as this activity's content when the activity is created.
 */
package de.solsara.iHomeControl.settings.plcsettings;

import android.app.Activity;
import android.os.Bundle;

import de.solsara.iHomeControl.R;

public class PLCSelectionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plc_selection);

		findViewById(R.id.plcSelectionList);
	}

}
