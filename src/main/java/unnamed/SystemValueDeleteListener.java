/*
 * Confirm handler of the system-value delete dialog. It deletes the SystemValue row whose _id is
 * the edited value's id, closes the fragment's database helper and then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

final class SystemValueDeleteListener
implements DialogInterface.OnClickListener {
    private SystemValueDetailsFragment fragment;

    SystemValueDeleteListener(SystemValueDetailsFragment systemValueDetailsFragment) {
        this.fragment = systemValueDetailsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        HomeControlDatabase homeControlDatabase = this.fragment.database;
        FormattedValue systemValue = this.fragment.systemValue;
        homeControlDatabase.getWritableDatabase().delete("SystemValue", "_id=?", new String[]{String.valueOf(systemValue.getId())});
        homeControlDatabase.close();
        this.fragment.getActivity().finish();
    }
}
