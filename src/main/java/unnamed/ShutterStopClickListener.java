/*
 * Sends command code 8, which updateGearState maps to STOP for shutters, to the row's device group
 * or, for a single gear, as a PlcCommand. Every tap vibrates; sending needs an available network.
 */
package unnamed;

import android.view.View;

import de.solsara.iHomeControl.gearslist.MillGearControlItemView;
import de.solsara.iHomeControl.gearslist.MillGearShutterControlItemView;

import java.util.HashMap;

public final class ShutterStopClickListener implements View.OnClickListener {

    public ShutterStopClickListener(MillGearShutterControlItemView millgearshuttercontrolitemview) {
        itemView = millgearshuttercontrolitemview;
    }

    @Override
    public final void onClick(View vw) {
        itemView.vibrator.vibrate(MillGearControlItemView.defaultLimit);
        if (AppUtils.isNetworkAvailable(itemView.context))
        	if (itemView.targetGearGroup != null) {
        		new GroupCommandExecutor(itemView.context, itemView, itemView.targetGearGroup, 8).execute();
        	} else {
        		ConnectionParamsResolver connectResolver = new ConnectionParamsResolver(itemView.context, itemView.gearType);
        		HashMap connectParams = (HashMap) connectResolver.resolveParams();
        		String ip = (String)connectParams.get("url");
        		// The resolved "port" must be a numeric string or Integer.valueOf throws.
        		int port = Integer.valueOf((String)connectParams.get("port"));
        		PlcCommand plcCommand = new PlcCommand(ip, port, itemView.gearObject, 8);

        		itemView.sendCommand(plcCommand);
        	}
    }

    private MillGearShutterControlItemView itemView;
}
