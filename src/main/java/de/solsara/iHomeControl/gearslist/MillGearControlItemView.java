/*
 * Base class for a gear control row. The constructor loads the gear's Device record by ID, looks
 * up its Plc station through the device's plcId, and fetches the vibrator service. Subclasses
 * inflate their own layout and must assign bottomLineView before setBottomLineViewVisible is
 * called. sendCommand sends a PlcCommand for this gear through a CommandTask.
 */
package de.solsara.iHomeControl.gearslist;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import de.solsara.iHomeControl.R;

import unnamed.CommandTask;
import unnamed.Device;
import unnamed.DeviceGroup;
import unnamed.HomeControlDatabase;
import unnamed.Plc;
import unnamed.PlcCommand;

public class MillGearControlItemView extends TableLayout {

	public Context context;

	public Device gearObject;
	public Plc gearType;

	protected FrameLayout bottomLineView;

	public HomeControlDatabase databaseHelper;

	public static int defaultLimit = 80;

	public DeviceGroup targetGearGroup;

	public final Vibrator vibrator;

	public MillGearControlItemView(Context mainContext, long gearID) {
		super(mainContext);

		context = mainContext;
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		Log.d("MillGearControlItemView", "mVibe: " + vibrator);
		Log.d("MillGearControlItemView", "gearID: " + gearID);

		databaseHelper = new HomeControlDatabase(mainContext);
		// The next line reads gearObject.plcId, so gearID must resolve to a Device here.
		gearObject = databaseHelper.getGear(gearID);

		Log.d("MillGearControlItemView", "GearObject: " + gearObject);

		gearType = databaseHelper.getStation(gearObject.plcId);

	}

	public final void sendCommand(PlcCommand aCommand) {

		// The log walks three parent levels, so the row must sit at least three views deep or it
		// throws. prepare runs before commandSender is used, and start is called only after its
		// request is set.
		CommandTask commandTask = new CommandTask(context);
		commandTask.gear = gearObject;
		Log.d("MillGearControlItemView",
				"this.getParent().getClass(): " + this.getParent().getParent().getParent()
						.getClass());
		commandTask.prepare();
		commandTask.commandId = aCommand.commandId;
		commandTask.commandSender.request = aCommand;
		commandTask.commandSender.start();
	}

	public void setTargetGearGroup(DeviceGroup aGearGroup) {
		this.targetGearGroup = aGearGroup;
	}

	public void setBottomLineViewVisible(boolean value) {
		// true gives orange, false the normal line color. bottomLineView stays null unless a
		// subclass assigns it.
		int color = value ? getResources().getColor(R.color.orange)
				: getResources().getColor(R.color.MillGearControlItemView_line);

		bottomLineView.setBackgroundColor(color);
	}

}
