/*
 * Sends command code 5, which updateGearState maps to CLOSE for shutters, to the row's device
 * group or, for a single gear, as a PlcCommand. The network is checked before the vibration, so an
 * offline tap neither vibrates nor sends anything.
 */
package unnamed;

import android.view.View;

import de.solsara.iHomeControl.gearslist.MillGearControlItemView;
import de.solsara.iHomeControl.gearslist.MillGearShutterControlItemView;

import java.util.HashMap;

public final class ShutterCloseClickListener implements View.OnClickListener {

    public ShutterCloseClickListener(MillGearShutterControlItemView millgearshuttercontrolitemview) {
        itemView = millgearshuttercontrolitemview;
    }

    @Override
    public final void onClick(View vw) {
        if (AppUtils.isNetworkAvailable(itemView.context)) {
            itemView.vibrator.vibrate(MillGearControlItemView.defaultLimit);
            if (AppUtils.isNetworkAvailable(itemView.context)) {
            	if (itemView.targetGearGroup != null) {
            		new GroupCommandExecutor(itemView.context, itemView, itemView.targetGearGroup, 5).execute();
            	} else {
            		// Connection parameters are resolved again on each tap from the row's gear
            		// type; "port" must be a numeric string or Integer.valueOf throws.
            		ConnectionParamsResolver connectResolver = new ConnectionParamsResolver(itemView.context, itemView.gearType);
            		HashMap connectParams = (HashMap) connectResolver.resolveParams();
            		String ip = (String)connectParams.get("url");
            		int port = Integer.valueOf((String)connectParams.get("port"));
            		PlcCommand plcCommand = new PlcCommand(ip, port, itemView.gearObject, 5);

            		itemView.sendCommand(plcCommand);
            	}
            }
        }
    }

    private MillGearShutterControlItemView itemView;
}
