/*
 * Switch row that inflates an on/off layout and sets the bottom line color. The on button gets a
 * GearSwitchClickListener and the off button a GearSwitchLicensedClickListener, each built with
 * this view. getSwitchContext exposes the context passed at construction.
 */
package de.solsara.iHomeControl.gearslist;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import de.solsara.iHomeControl.R;

import unnamed.GearSwitchClickListener;
import unnamed.GearSwitchLicensedClickListener;

public class MillGearSwitchControlItemView extends MillGearControlItemView {

	private Button onButton;
	private Button offButton;
	private Context switchContext;

	/**
	 * getSwitchContext()
	 * @return context within MillGearSwitchControlItemView
	 */
	public static Context getSwitchContext(MillGearSwitchControlItemView mgscv)
	{
		return mgscv.switchContext; 
	}
	
	public MillGearSwitchControlItemView(Context context, long gearID) {

		super(context, gearID);

		Handler handler = new Handler();
		
		this.switchContext = context;

		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_gearslist_switch, null);

		bottomLineView = (FrameLayout) view.findViewById(R.id.bottom_line);
		bottomLineView.setBackgroundColor(getResources().getColor(
				R.color.MillGearControlItemView_line));

		// The on and off buttons reuse the upButton and downButton IDs from the switch layout.
		onButton = (Button) view.findViewById(R.id.upButton);
		offButton = (Button) view.findViewById(R.id.downButton);

		this.addView(view);

		this.onButton.setOnClickListener(new GearSwitchClickListener(this));
		this.offButton
				.setOnClickListener(new GearSwitchLicensedClickListener(this));

	}

}
