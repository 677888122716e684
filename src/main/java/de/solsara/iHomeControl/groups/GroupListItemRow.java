/*
 * Group list row that inflates its layout as a full-width child with wrap-content height. It marks
 * selection by recoloring the background layout.
 */
package de.solsara.iHomeControl.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import junit.framework.Assert;

import de.solsara.iHomeControl.R;

public class GroupListItemRow extends RelativeLayout {
	
	private LinearLayout selectionLayout;

	public GroupListItemRow(Context context) {
		super(context);
		
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_grouplist_row, null);
		
		selectionLayout = (LinearLayout) view.findViewById(R.id.backgroundLayout);
		
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public void setRowSelectionState(Boolean newState) {
		Assert.assertNotNull(selectionLayout);
		
		// true maps to holo_blue_light and false to black; a null Boolean throws on unboxing.
		int color = newState ? R.color.holo_blue_light : android.R.color.black;
		
		selectionLayout.setBackgroundColor(this.getResources().getColor(color));
	}
}
