/*
 * Shutter row that inflates a layout with up, down, stop and program buttons plus a bottom line.
 * Each button gets its own listener, built with this view. The isLastItem flag is only logged.
 */
package de.solsara.iHomeControl.gearslist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import de.solsara.iHomeControl.R;

import unnamed.ShutterCloseClickListener;
import unnamed.ShutterOpenClickListener;
import unnamed.ShutterStopClickListener;
import unnamed.ShutterTiltClickListener;

public class MillGearShutterControlItemView extends MillGearControlItemView {

	private ImageButton upButton;
	private ImageButton downButton;
	private ImageButton stopButton;
	private ImageButton programButton;

	public MillGearShutterControlItemView(Context context, boolean isLastItem,
			long gearID) {

		// The base constructor runs first, so gearObject and gearType are loaded before any
		// listener is attached.
		super(context, gearID);

		Log.d("MillGearShutterControlItemView", "IsLastItem: " + isLastItem);

		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_gearslist_shutter, null);

		upButton = (ImageButton) view.findViewById(R.id.upButton);
		downButton = (ImageButton) view.findViewById(R.id.downButton);
		stopButton = (ImageButton) view.findViewById(R.id.stopButton);
		programButton = (ImageButton) view.findViewById(R.id.program);
		// This assigns the base-class field, which setBottomLineViewVisible needs in order to work
		// for this row.
		bottomLineView = (FrameLayout) view.findViewById(R.id.bottom_line);

		bottomLineView.setBackgroundColor(getResources().getColor(
				R.color.MillGearControlItemView_line));

		this.addView(view);

		upButton.setOnClickListener(new ShutterOpenClickListener(this));
		downButton.setOnClickListener(new ShutterCloseClickListener(this));
		stopButton.setOnClickListener(new ShutterStopClickListener(this));
		programButton.setOnClickListener(new ShutterTiltClickListener(this));

	}

}
