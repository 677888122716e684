/*
 * Selectable list row for a shutter gear. It holds a gear ID, a plcId and a list position, and it
 * opens a context menu when its selection button is tapped. Before showing the menu it writes the
 * row's position into the shared SelectionHolder singleton, so setPosition should be called first.
 * The menu listener receives this row, and the static getPLCID lets it read the private plcId.
 * setRowSelectionState recolors the background to mark selection.
 */
package de.solsara.iHomeControl.gearslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import junit.framework.Assert;

import de.solsara.iHomeControl.R;

import unnamed.SelectionHolder;
import unnamed.ShutterPopupMenuListener;

public class GearsListItemShutterRow extends RelativeLayout implements View.OnClickListener {

	public long gearId;
	private long plcId;
	
	public Context context;
	
	private LinearLayout backgroundLayout;
	
	private int position;

	/**
	 * Static accessor for the private plcId; it returns 0 until setPLCID has been called.
	 */
	public static long getPLCID(GearsListItemShutterRow row) {
		return row.plcId;
	}

	public GearsListItemShutterRow(Context context) {
		super(context);

		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_gearslist_shutter_row, null);

		ImageButton btnSelection = (ImageButton) view
				.findViewById(R.id.SelectionImageButton);
		btnSelection.setOnClickListener(this);
		
		backgroundLayout = (LinearLayout) view.findViewById(R.id.backgroundLayout);
		
		this.context = context;

		// Width and height are passed explicitly because inflating with a null root drops the
		// layout's own params.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setGeardID(long gearsID) {
		this.gearId = gearsID;
	}

	@Override
	public void onClick(View v) {
		// The index is stored before the menu appears, so SelectionHolder names this row when an
		// item is chosen. It is 0 if setPosition was never called.
		SelectionHolder.getInstance().selectedIndex = position;
		PopupMenu popup = new PopupMenu(this.context, v);
		MenuInflater inflater = popup.getMenuInflater();

		inflater.inflate(R.menu.gears_context_menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new ShutterPopupMenuListener(this));
		popup.show();

	}
	
	public void setRowSelectionState(Boolean newState) {
		Assert.assertNotNull(backgroundLayout);
		
		// Both are color resource IDs resolved below: true gives holo_blue_light, false gives
		// black. A null newState throws when unboxed.
		int color = newState ? R.color.holo_blue_light : android.R.color.black;
		
		backgroundLayout.setBackgroundColor(this.getResources().getColor(color));
	}

	public void setPLCID(long anId) {
		this.plcId = anId;
	}

	public void setPosition(int newPosition) {
		position = newPosition;
	}
}
