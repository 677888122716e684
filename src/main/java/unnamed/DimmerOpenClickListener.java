/*
 * Sends command code 2 for a dimmer row, either to its device group or, for a single gear, as a
 * PlcCommand built from the gear type's connection parameters. Every tap vibrates, but a command
 * is sent only when a network is available.
 */
package unnamed;

import android.view.View;

import de.solsara.iHomeControl.gearslist.MillGearControlItemView;
import de.solsara.iHomeControl.gearslist.MillGearDimmerControlItemView;

import java.util.HashMap;

public final class DimmerOpenClickListener implements View.OnClickListener {

    public DimmerOpenClickListener(MillGearDimmerControlItemView millgeardimmercontrolitemview) {
        view = millgeardimmercontrolitemview;
    }

    @Override
    public final void onClick(View vw) {
        view.vibrator.vibrate(MillGearControlItemView.defaultLimit);
        // This if has no braces, so it guards the whole group-or-single branch below.
        if (AppUtils.isNetworkAvailable(MillGearDimmerControlItemView.getDimmerContext(view)))
        	if (view.targetGearGroup != null) {
        		new GroupCommandExecutor(MillGearDimmerControlItemView.getDimmerContext(view), view, view.targetGearGroup, 2).execute();
        	} else {
        		ConnectionParamsResolver connectResolver = new ConnectionParamsResolver(MillGearDimmerControlItemView.getDimmerContext(view), view.gearType);
        		HashMap connectParams = (HashMap) connectResolver.resolveParams();
        		String ip = (String)connectParams.get("url");
        		// A missing or non-numeric "port" string makes Integer.valueOf throw out of
        		// onClick.
        		int port = Integer.valueOf((String)connectParams.get("port"));
        		PlcCommand plcCommand = new PlcCommand(ip, port, view.gearObject, 2);

        		view.sendCommand(plcCommand);
            }
    }

    private MillGearDimmerControlItemView view;
}
