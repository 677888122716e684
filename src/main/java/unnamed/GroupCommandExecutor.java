/*
 * Keeps the context, group command and group id for one group command and runs it on a
 * GroupCommandThread; the handler is bound to the main looper.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import de.solsara.iHomeControl.gearslist.MillGearControlItemView;

import java.util.HashMap;

public final class GroupCommandExecutor {
	Context context;
	DeviceGroup command;
	int groupId;
	Handler handler;
	HashMap commandsByGear;
	HashMap resultsByGear;
	ProgressDialog progressDialog;

	public GroupCommandExecutor(Context context,
			MillGearControlItemView millGearControlItemView,
			DeviceGroup command, int groupId) {
		this.context = context;
		this.command = command;
		this.groupId = groupId;
		this.handler = new Handler(context.getMainLooper());
		Log.d("GroupCommandExecutor", "GroupCommandExecutor created");
	}

	public final void execute() {
		// Each call starts a new thread that gets this executor as its shared state.
		new GroupCommandThread(this).start();
	}
}
