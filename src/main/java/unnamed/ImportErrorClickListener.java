/*
 * Handles the OK button of the import-failure dialog by finishing the fragment's activity and
 * starting MainActivity, the same exit a successful import takes.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import de.solsara.iHomeControl.MainActivity;

final class ImportErrorClickListener
    implements android.content.DialogInterface.OnClickListener
{
    private ImportTask task;
    ImportErrorClickListener(ImportTask importtask)
    {
        task = importtask;
    }
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        task.fragment.getActivity().finish();
        task.fragment.startActivity(new Intent(task.fragment.getActivity(), MainActivity.class));
    }
}
