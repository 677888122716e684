/*
 * Handles the shutter row's popup menu by starting one of three activities: station functions with
 * the row's station id, or custom functions or system values with the row's gear id. It returns
 * true for every item, including ids it does not handle, so each click counts as consumed.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import de.solsara.iHomeControl.gearfunctions.CustomFunctionExecutionListViewActivity;
import de.solsara.iHomeControl.gearfunctions.SystemValueExecutionListViewActivity;
import de.solsara.iHomeControl.gearslist.GearsListItemShutterRow;
import de.solsara.iHomeControl.plcfunctions.PLCFunctionSelectionActivity;

public final class ShutterPopupMenuListener
        implements PopupMenu.OnMenuItemClickListener {

    public ShutterPopupMenuListener(GearsListItemShutterRow shutterRow) {
        row = shutterRow;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        case R.id.popup_plc_functions:
            Intent intent = new Intent(row.context, PLCFunctionSelectionActivity.class);
            // The station id comes from the static getPLCID on the row class. Receivers must read
            // the extras under these exact keys, "plcObjectId" for the station screen and "GearID"
            // for the two gear screens.
            intent.putExtra("plcObjectId", GearsListItemShutterRow.getPLCID(row));
            row.context.startActivity(intent);
            break;

        case R.id.popup_custom_functions:
            intent = new Intent(row.context, CustomFunctionExecutionListViewActivity.class);
            intent.putExtra("GearID", row.gearId);
            row.context.startActivity(intent);
            break;

        case R.id.popup_system_values:
            intent = new Intent(row.context, SystemValueExecutionListViewActivity.class);
            intent.putExtra("GearID", row.gearId);
            row.context.startActivity(intent);
            break;
        }
        return true;
    }

    private GearsListItemShutterRow row;
}
