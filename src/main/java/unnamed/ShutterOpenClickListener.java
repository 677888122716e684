/*
 * Sends command code 4, which updateGearState maps to OPEN for shutters, to the row's device group
 * or to its single gear through sendCommand. Every tap vibrates, but a command is sent only while
 * a network is available.
 */
package unnamed;

import android.view.View;

import de.solsara.iHomeControl.gearslist.MillGearControlItemView;
import de.solsara.iHomeControl.gearslist.MillGearShutterControlItemView;

import java.util.HashMap;

public final class ShutterOpenClickListener
	implements View.OnClickListener
{

    public ShutterOpenClickListener(MillGearShutterControlItemView millgearshuttercontrolitemview)
    {
        itemView = millgearshuttercontrolitemview;
    }

    @Override
    public final void onClick(View vw)
    {
        HashMap connectParams;
        PlcCommand plcCommand;
        itemView.vibrator.vibrate(MillGearControlItemView.defaultLimit);
        // This if has no braces, so it covers the whole group-or-single branch.
        if(AppUtils.isNetworkAvailable(itemView.context))
        	if (itemView.targetGearGroup != null) {
        		new GroupCommandExecutor(itemView.context, itemView, itemView.targetGearGroup, 4).execute();
        	} else {
        		ConnectionParamsResolver connectResolver = new ConnectionParamsResolver(itemView.context, itemView.gearType);
        		connectParams = (HashMap) connectResolver.resolveParams();
        		String ip = (String)connectParams.get("url");
        		// A missing or non-numeric port string makes Integer.valueOf throw out of onClick.
        		int port = Integer.valueOf((String)connectParams.get("port"));
        		plcCommand = new PlcCommand(ip, port, itemView.gearObject, 4);

        		itemView.sendCommand(plcCommand);
        	}
    }

    private MillGearShutterControlItemView itemView;
}
