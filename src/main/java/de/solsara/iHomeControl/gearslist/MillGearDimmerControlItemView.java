/*
 * Dimmer row that adds up and down buttons and a seek bar to the base gear row, each wired to its
 * own listener that receives this view. On construction, the bar's starting progress is read from
 * the gear's optionalinfo column. When a group is assigned, the group's level replaces that
 * progress. getDimmerContext exposes the context that was passed in.
 */
package de.solsara.iHomeControl.gearslist;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import de.solsara.iHomeControl.R;

import unnamed.DeviceGroup;
import unnamed.DimmerCloseClickListener;
import unnamed.DimmerOpenClickListener;
import unnamed.DimmerSeekBarListener;

public class MillGearDimmerControlItemView extends MillGearControlItemView {
	
	private Button upButton;
	private Button downButton;
	private SeekBar dimmerBar;
	private Context dimmerContext;

	/**
	 * getDimmerContext()
	 * @return context within MillGearDimmerControlItemView
	 */
	public static Context getDimmerContext(MillGearDimmerControlItemView mgdciv)
	{
		return mgdciv.dimmerContext;
	}

	public MillGearDimmerControlItemView(Context context, long gearID) {
		super(context, gearID);

		Handler handler = new Handler();
		
		this.dimmerContext = context;
		
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_gearslist_dimmer, null);

		bottomLineView = (FrameLayout) view.findViewById(R.id.bottom_line);
		bottomLineView.setBackgroundColor(getResources().getColor(
				R.color.MillGearControlItemView_line));

		upButton = (Button) view.findViewById(R.id.upButton);
		downButton = (Button) view.findViewById(R.id.downButton);

		dimmerBar = (SeekBar) view.findViewById(R.id.seekBar);

		// longForQuery returns the first column of the first row as a long, with the gear's _id
		// bound as a string argument.
		long optionalInfoValue = DatabaseUtils.longForQuery(
				this.databaseHelper.getReadableDatabase(),
				"SELECT optionalinfo FROM Gear WHERE _id = ?",
				new String[] { String.valueOf(this.gearObject.id) });
		// This closes the helper created in the base constructor, after its last read here.
		this.databaseHelper.close();

		Log.d("PLCDBManager", "optionalInfoValue: " + optionalInfoValue);

		// The long is narrowed to int, and SeekBar clamps progress to its 0..max range.
		this.dimmerBar.setProgress((int) optionalInfoValue);

		this.addView(view);

		this.upButton.setOnClickListener(new DimmerOpenClickListener(this));

		this.downButton.setOnClickListener(new DimmerCloseClickListener(this));

		this.dimmerBar
				.setOnSeekBarChangeListener(new DimmerSeekBarListener(this));

	}

	/**
	 * A group row shows the level stored for the group, the level its commands send.
	 */
	@Override
	public void setTargetGearGroup(DeviceGroup aGearGroup) {
		super.setTargetGearGroup(aGearGroup);
		// aGearGroup must not be null, since its level is read after the field has been set.
		this.dimmerBar.setProgress(aGearGroup.level);
	}

}
