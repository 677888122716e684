/*
 * Applies a confirmed type change. The group's gear list is replaced by an empty one and the new
 * type is stored. changed is set, and the options menu and gear button label are refreshed, so
 * Save stays disabled until gears are assigned again.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

final class TypeChangeConfirmListener implements DialogInterface.OnClickListener {

	TypeChangeConfirmListener(GroupTypeSpinnerListener ctx, DeviceType type){ this.selectionListener = ctx; this.type = type; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		selectionListener.fragment.group.setItems(new ArrayList<Long>());
		selectionListener.fragment.group.type = type;
		selectionListener.fragment.changed = true;
		selectionListener.fragment.getActivity().invalidateOptionsMenu();

		selectionListener.fragment.updateGearCountText();
	}

	private GroupTypeSpinnerListener selectionListener;
	private DeviceType type;
}
