/*
 * Bare View subclass whose constructor passes item type 1 to setItemType, which has an empty body
 * here.
 */
package de.solsara.iHomeControl.gearslist;

import android.content.Context;
import android.view.View;

public class GearListItemView extends View {

	public GearListItemView(Context context) {
		super(context);
		setItemType(1);
	}

	public void setItemType(int aType) {
	}

}
