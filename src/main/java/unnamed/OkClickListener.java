/*
 * Closes an alert by cancelling its dialog; the fragment passed to the constructor is not kept.
 */
package unnamed;

import android.content.DialogInterface;

final class OkClickListener implements	DialogInterface.OnClickListener
{
	OkClickListener(SystemValueExecutionListFragment systemValueExecutionListFragment)
	{
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
