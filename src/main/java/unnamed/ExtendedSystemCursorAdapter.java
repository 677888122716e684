/*
 * Binds rows of a joined Cursor to one of two list row views, picked by the PlcStationMode given
 * at construction. In system-value mode each row becomes a FormattedValue shown by a
 * SystemValueItemView. In any other mode the row becomes a RecordExtension shown by a
 * CustomFunctionItemView. newView creates the view that matches the mode and binds it. bindView
 * casts whatever view it receives to the current mode's type, so the mode must stay fixed for the
 * adapter's whole life.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import de.solsara.iHomeControl.settings.ExtendedSystemOptions.CustomFunctionItemView;
import de.solsara.iHomeControl.settings.ExtendedSystemOptions.SystemValueItemView;

final class ExtendedSystemCursorAdapter
extends CursorAdapter {
    /**
     * Decides both the row view class and the columns that are read; it is set only in the
     * constructor.
     */
    private PlcStationMode objectType;

    /**
     * The adapter starts with no cursor, and rows appear only after a cursor is swapped in, as
     * ExtendedSystemListFragment does when its loader finishes.
     */
    public ExtendedSystemCursorAdapter(Context context, Cursor cursor, boolean autoRequery, PlcStationMode plcStationMode) {
        super(context, null, true);
        this.objectType = plcStationMode;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // Columns are looked up by name, so the cursor must carry the gear_name and plc_name
        // aliases from ExtendedSystemCursorLoader as well as the table's own columns.
        if (this.objectType == PlcStationMode.kSelectPLCStationForSystemValues) {
            SystemValueItemView itemView = (SystemValueItemView)view;
            FormattedValue systemValue = new FormattedValue();
            int idIndex = cursor.getColumnIndex("_id");
            int titleIndex = cursor.getColumnIndex("title");
            int addressIndex = cursor.getColumnIndex("address");
            int displayModeIndex = cursor.getColumnIndex("display_mode");
            int unitIndex = cursor.getColumnIndex("unit");
            int divisorIndex = cursor.getColumnIndex("divisor");
            int gearNameIndex = cursor.getColumnIndex("gear_name");
            int plcNameIndex = cursor.getColumnIndex("plc_name");
            systemValue.setId((int)cursor.getLong(idIndex));
            systemValue.setTitle(cursor.getString(titleIndex));
            systemValue.setOffset(cursor.getInt(addressIndex));
            systemValue.setDecimalPlaces(cursor.getInt(displayModeIndex));
            systemValue.setUnit(cursor.getString(unitIndex));
            // The divisor column is stored in the value field of FormattedValue.
            systemValue.setValue(cursor.getInt(divisorIndex));
            systemValue.setGearName(cursor.getString(gearNameIndex));
            systemValue.setPlcName(cursor.getString(plcNameIndex));
            itemView.setSystemValue(systemValue);
        } else {
            CustomFunctionItemView itemView = (CustomFunctionItemView)view;
            RecordExtension recordExtension = new RecordExtension();
            int idIndex = cursor.getColumnIndex("_id");
            int titleIndex = cursor.getColumnIndex("title");
            int gearRowIndex = cursor.getColumnIndex("gear_row_id");
            int plcRowIndex = cursor.getColumnIndex("plc_row_id");
            int enabledIndex = cursor.getColumnIndex("enabled");
            int gearNameIndex = cursor.getColumnIndex("gear_name");
            int plcNameIndex = cursor.getColumnIndex("plc_name");
            int programIdIndex = cursor.getColumnIndex("program_id");
            recordExtension.setId((int)cursor.getLong(idIndex));
            recordExtension.setTitle(cursor.getString(titleIndex));
            // The two row ids are read as long, narrowed to int and widened back to long for the
            // setters.
            recordExtension.setGearId((long)(int)cursor.getLong(gearRowIndex));
            recordExtension.setPlcId((long)(int)cursor.getLong(plcRowIndex));
            // The enabled column holds an integer, and any nonzero value counts as true.
            boolean enabled = cursor.getInt(enabledIndex) != 0;
            recordExtension.setEnabled(enabled);
            recordExtension.setGearName(cursor.getString(gearNameIndex));
            recordExtension.setPlcName(cursor.getString(plcNameIndex));
            // program_id is the number the gear picker edits.
            recordExtension.setProgramId(cursor.getInt(programIdIndex));
            itemView.setProgram(recordExtension);
        }
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // The view type follows the same mode test that bindView uses for its cast.
        if (this.objectType == PlcStationMode.kSelectPLCStationForSystemValues) {
            viewGroup = new SystemValueItemView(context);
            // Binding at once fills the new view from the cursor's current row before it is
            // returned.
            this.bindView((View)viewGroup, context, cursor);
        } else {
            viewGroup = new CustomFunctionItemView(context);
            this.bindView((View)viewGroup, context, cursor);
        }
        return viewGroup;
    }
}
