/*
 * Closes the value input dialog by cancelling it; the listener passed in is not kept.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements	DialogInterface.OnClickListener
{
	CancelClickListener(ValueClickListener valueClickListener)
	{
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
