/*
 * Sends the fragment's current selection back to the calling activity. It puts selectedDeviceId
 * under "targetID" in a result intent, sets RESULT_OK and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

final class DeviceSelectedRunnable implements Runnable {
  private TargetDeviceFragment fragment;

  DeviceSelectedRunnable(TargetDeviceFragment targetDeviceFragment) {
    fragment = targetDeviceFragment;
  }

  @Override
  public void run() {
    Bundle bundle = new Bundle();
    // The id is read when the runnable executes, so it reflects a selection made just before
    // posting.
    bundle.putInt("targetID", fragment.selectedDeviceId);
    Intent intent = new Intent();
    intent.putExtras(bundle);
    fragment.getActivity().setResult(Activity.RESULT_OK, intent);
    fragment.getActivity().finish();
  }
}
