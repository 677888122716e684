/*
 * Fills each row of the group list from a DeviceGroup: its name, the text of its type, and a
 * gear-count label. Rows are reused through convertView, and localized strings are fetched through
 * the list fragment.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class GroupObjectAdapter extends ArrayAdapter {
	private final Context context;
	/**
	 * This is the same list instance handed to super, so the adapter's getItem and the
	 * get(position) below read the same groups.
	 */
	private ArrayList groups;
	private GroupObjectListFragment fragment;

	public GroupObjectAdapter(GroupObjectListFragment fragment, Context context, ArrayList values) {
		super(context, R.layout.editlistrowlayout, values);
		this.fragment = fragment;
		this.context = context;
		groups = values;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// Without a recycled row, one is inflated. A recycled row keeps its views, and each of the
		// three fields is overwritten below, so no old text remains.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.editlistrowlayout, parent, false);
		}

		// UI Controls
		TextView nameText = (TextView) rowView.findViewById(R.id.TextField_Name);
		TextView typeLabel = (TextView) rowView.findViewById(R.id.TextField_Type);
		TextView gearCountLabel = (TextView) rowView.findViewById(R.id.TextField_GroupGearCount);

		// Object
		DeviceGroup deviceGroup = (DeviceGroup)groups.get(position);

		nameText.setText(deviceGroup.name);
		typeLabel.setText(deviceGroup.type.toString());

		// i18n
		String gearCountLabelText;
		// An empty group shows the assign prompt. Otherwise, for example, itemCount 2 formats
		// formatString_NGears with 2 and string_Gears, while 1 uses string_Gear.
		if(deviceGroup.itemCount == 0){
			gearCountLabelText = fragment.getString(R.string.button_AssignGears);
		}
		else{
			gearCountLabelText = String.format(fragment.getString(R.string.formatString_NGears), deviceGroup.itemCount,
					deviceGroup.itemCount == 1 ? fragment.getString(R.string.string_Gear) : fragment.getString(R.string.string_Gears));
		}
		gearCountLabel.setText(gearCountLabelText);

		return rowView;
	}
}
