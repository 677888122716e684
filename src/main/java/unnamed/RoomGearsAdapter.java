/*
 * Draws GearListFragment's gear rows with TargetDeviceItemView, filling in id, title and type
 * label, and shows a marker image only for gears in the fragment's room.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import de.solsara.iHomeControl.settings.TargetDeviceItemView;

import java.util.ArrayList;

final class RoomGearsAdapter extends ArrayAdapter {

	private GearListFragment fragment;
	private final Context context;
	private ArrayList items;

	public RoomGearsAdapter(GearListFragment fragment, Context context,
			ArrayList items) {
		super(context, R.layout.devicelistitem, items);
		this.fragment = fragment;
		this.context = context;
		this.items = items;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		TargetDeviceItemView itemView = null;

		ImageHolder holder = null;
		// Recycled views already carry the ImageHolder set when they were created, so the image
		// lookup happens once per view.
		if (convertView != null) {
			itemView = (TargetDeviceItemView) convertView;
		} else {
			itemView = new TargetDeviceItemView(this.context);

			holder = new ImageHolder(this);
			holder.image = (ImageView) itemView
					.findViewById(R.id.device_arrow_image);

			// store the holder with the view.
			itemView.setTag(holder);
		}

		// Works for new and recycled views alike, since both have the holder as their tag.
		ImageView imageView = ((ImageHolder) itemView.getTag()).image;

		// object item based on the position
		PendingItem item = (PendingItem) this.items.get(position);

		itemView.setDeviceID(item.id);
		itemView.setDeviceTitle(item.name);
		itemView.setDeviceType(item.target.getLabel(context));

		// Read from the fragment's room on every draw, so notifyDataSetChanged after a toggle is
		// enough to update the marker.
		if (this.fragment.room.items.contains(item.id)) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the row layout the same whether or not a gear is
			// selected.
			imageView.setVisibility(View.INVISIBLE);
		}

		return itemView;
	}
}
