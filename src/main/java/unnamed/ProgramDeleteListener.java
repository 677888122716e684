/*
 * Confirm handler of the custom-function delete dialog. It deletes the Program row whose _id is
 * the function's id, closes the fragment's database helper and then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

final class ProgramDeleteListener
implements DialogInterface.OnClickListener {
    private CustomizedFunctionDetailsFragment fragment;

    ProgramDeleteListener(CustomizedFunctionDetailsFragment customizedFunctionDetailsFragment) {
        this.fragment = customizedFunctionDetailsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        HomeControlDatabase homeControlDatabase = this.fragment.dbHelper;
        RecordExtension recordExtension = this.fragment.function;
        homeControlDatabase.getWritableDatabase().delete("Program", "_id=?", new String[]{String.valueOf(recordExtension.getId())});
        homeControlDatabase.close();
        this.fragment.getActivity().finish();
    }
}
