/*
 * Sends command code 3 for a dimmer row when it is tapped. For a row in a device group it goes to
 * the whole group through GroupCommandExecutor; for a single gear it is built into a PlcCommand
 * from resolved connection parameters and passed to the row's sendCommand. When no network is
 * available nothing happens, not even vibration.
 */
package unnamed;

import android.view.View;

import de.solsara.iHomeControl.gearslist.MillGearControlItemView;
import de.solsara.iHomeControl.gearslist.MillGearDimmerControlItemView;

import java.util.HashMap;

public final class DimmerCloseClickListener implements View.OnClickListener {

	public DimmerCloseClickListener(MillGearDimmerControlItemView millgeardimmercontrolitemview) {
		view = millgeardimmercontrolitemview;
	}

	@Override
	public final void onClick(View vw) {
		// The network check comes before the vibration, so an offline tap gives no haptic
		// feedback.
		if (AppUtils.isNetworkAvailable(MillGearDimmerControlItemView.getDimmerContext(view))) {
			view.vibrator.vibrate(MillGearControlItemView.defaultLimit);
			if (AppUtils.isNetworkAvailable(MillGearDimmerControlItemView.getDimmerContext(view))) {
				
				if (view.targetGearGroup != null) {
					new GroupCommandExecutor(MillGearDimmerControlItemView.getDimmerContext(view), view, view.targetGearGroup, 3).execute();
				} else {
					ConnectionParamsResolver connectResolver = new ConnectionParamsResolver(MillGearDimmerControlItemView.getDimmerContext(view), view.gearType);
					// resolveParams must give a map with string values under "url" and "port". A
					// non-numeric port makes Integer.valueOf throw NumberFormatException out of
					// onClick.
					HashMap connectParams = (HashMap) connectResolver.resolveParams();
					String ip = (String)connectParams.get("url");
					int port = Integer.valueOf((String)connectParams.get("port"));
					PlcCommand plcCommand = new PlcCommand(ip, port, view.gearObject, 3);

					view.sendCommand(plcCommand);
				}
			}
		}
	}

	private MillGearDimmerControlItemView view;
}
