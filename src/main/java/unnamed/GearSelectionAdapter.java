/*
 * Binds gear cursor rows to selectable item views, showing each gear's name, its station name and
 * a lock icon for gears already in the selection list. The list is shared with the caller, so
 * changes show after a data-set refresh.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import de.solsara.iHomeControl.settings.TargetDeviceItemView;

import java.util.ArrayList;

final class GearSelectionAdapter extends CursorAdapter {
    private ArrayList assignedGearIds;

    public GearSelectionAdapter(Context context, Cursor c, boolean autoRequery, ArrayList assignedGearIds) {
        // Starts without a cursor; rows appear once one is swapped in.
        super(context, null, false);
        this.assignedGearIds = assignedGearIds;
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        TargetDeviceItemView itemView = (TargetDeviceItemView)view;
        ImageView lockedIcon = (ImageView)itemView.findViewById(R.id.stores_selection_list_item_locked);
        // Expects the _id, name and plc_name columns produced by the gear query.
        int idColumnIndex = cursor.getColumnIndex("_id");
        int nameColumnIndex = cursor.getColumnIndex("name");
        int plcNameColumnIndex = cursor.getColumnIndex("plc_name");
        int gearId = (int)cursor.getLong(idColumnIndex);
        itemView.setDeviceID(gearId);
        itemView.setDeviceTitle(cursor.getString(nameColumnIndex));
        itemView.setDeviceType(cursor.getString(plcNameColumnIndex));
        // gearId is boxed to Integer, so it matches only Integer entries in the list.
        if(this.assignedGearIds.contains(gearId)) {
            lockedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so rows stay aligned whether or not a gear is
            // locked.
            lockedIcon.setVisibility(View.INVISIBLE);
        }

    }

    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        TargetDeviceItemView view = new TargetDeviceItemView(context);
        this.bindView(view, context, cursor);
        return view;
    }
}
