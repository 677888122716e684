/*
 * Handles a tap on a gear switch row by vibrating and, if AppUtils.checkAccess allows it, sending
 * command value 0. The command goes to the whole target gear group through GroupCommandExecutor,
 * or else to the single gear as a PlcCommand built from the resolved url and port.
 */
package unnamed;

import android.view.View;

import de.solsara.iHomeControl.gearslist.MillGearControlItemView;
import de.solsara.iHomeControl.gearslist.MillGearSwitchControlItemView;

import java.util.HashMap;

public final class GearSwitchClickListener implements View.OnClickListener {
    private MillGearSwitchControlItemView view;
    
    public GearSwitchClickListener(MillGearSwitchControlItemView v) {
        this.view = v;
    }

    @Override
    public final void onClick(View v) {
        // Vibration happens before the access check, so a refused tap still vibrates.
        view.vibrator.vibrate(MillGearControlItemView.defaultLimit);
        if (AppUtils.checkAccess(MillGearSwitchControlItemView.getSwitchContext(view))) {
            if (view.targetGearGroup != null) {
                new GroupCommandExecutor(MillGearSwitchControlItemView.getSwitchContext(view), view, view.targetGearGroup, 0).execute();
            } else {
                HashMap params = (HashMap) new ConnectionParamsResolver(MillGearSwitchControlItemView.getSwitchContext(view), view.gearType).resolveParams();
                final String url = (String) params.get("url");
                // The port comes back as a string and is parsed here; a non-numeric value throws.
                final int port = Integer.valueOf((String) params.get("port"));
                
                // This listener sends 0, while GearSwitchLicensedClickListener sends 1.
                PlcCommand command = new unnamed.PlcCommand(url, port, view.gearObject, 0);
                view.sendCommand(command);
            }
        }
    }
}
