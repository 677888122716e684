package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.solsara.iHomeControl.gearfunctions.SystemValueExecutionListItem;

import java.util.ArrayList;

/**
 * Adapter over the fragment's own list, so values written by polling show after
 * notifyDataSetChanged.
 */
final class SystemValueAdapter extends ArrayAdapter
{
	final SystemValueExecutionListFragment fragment;
	private ArrayList items;

	public SystemValueAdapter(SystemValueExecutionListFragment fragment, Context context, int resource, ArrayList items)
	{
		// Calls the constructor of the super class ()
		super(context, 0, items);
		this.fragment = fragment;

		// Store the parameter
		this.items = items;
	}


	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Recycled views must be SystemValueExecutionListItem instances.
		SystemValueExecutionListItem view = (SystemValueExecutionListItem) convertView;

		// If we are not provided with a re-usable View, create a new one:
		if (view == null)
		{
			view = new SystemValueExecutionListItem(fragment.getActivity());
		}

		FormattedValue vob = (FormattedValue) items.get(position);

		// Offsets up to 0x18 are editable: no lock icon, and a click opens the edit dialog. Higher
		// offsets show the lock.
		view.lockImageView.setVisibility(vob.offset <= 0x18 ? View.INVISIBLE : View.VISIBLE);

		view.setSystemValueObject(vob);
		
		if(vob.offset <= 0x18)
			view.setOnClickListener(new ValueClickListener(this, vob));
		else
			view.setOnClickListener(null);
		
		return view;
	}
}
