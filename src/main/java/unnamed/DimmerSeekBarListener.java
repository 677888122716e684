/*
 * Follows the dimmer slider and acts only when the finger is lifted. It first stores the last
 * level: on the group's level for a group row, or on the gear's optional info for a single gear.
 * It then sends command code 2 to the group or the gear.
 */
package unnamed;

import android.widget.SeekBar;

import de.solsara.iHomeControl.gearslist.MillGearDimmerControlItemView;

import java.util.HashMap;

public final class DimmerSeekBarListener implements SeekBar.OnSeekBarChangeListener
{

	public DimmerSeekBarListener(MillGearDimmerControlItemView millgeardimmercontrolitemview) {
		view = millgeardimmercontrolitemview;
		progress = 0;
	}

	@Override
	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		// Only the latest position is kept; dragging by itself sends nothing.
		this.progress = progress;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {
		if (AppUtils.isNetworkAvailable(MillGearDimmerControlItemView.getDimmerContext(view))) {
			
			DeviceGroup selectedGroup = view.targetGearGroup; // the group which this item belongs to
			
			if (selectedGroup != null) {
				// This item belongs to a group
				
				selectedGroup.level = progress;
				// A failed group save is only printed, and the group command below is still sent.
				try {					
					view.databaseHelper.saveGearGroup(selectedGroup);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				new GroupCommandExecutor(MillGearDimmerControlItemView.getDimmerContext(view), view, view.targetGearGroup, 2).execute();
			} else { // This is a single gear item
				// Single gears keep their level in optionalInfo, which loadGears reads back from
				// the optionalinfo column.
				view.gearObject.setOptionalInfo(progress);
				view.databaseHelper.saveGear(view.gearObject);
				ConnectionParamsResolver connectResolver = new ConnectionParamsResolver(MillGearDimmerControlItemView.getDimmerContext(view), view.gearType);
				HashMap connectParams = (HashMap) connectResolver.resolveParams();
				String ip = (String)connectParams.get("url");
				int port = Integer.valueOf((String)connectParams.get("port"));
				PlcCommand plcCommand = new PlcCommand(ip, port, view.gearObject, 2);

				view.sendCommand(plcCommand);
			}
		}
	}

	private int progress;
	private MillGearDimmerControlItemView view;
}
