package unnamed;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    
	CancelDialogListener2(GearPickerClickListener3 p_owner) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	    // The picked ID is dropped; the system value keeps its previous gear ID.
	    dialog.cancel();
	    return;
	}
}
