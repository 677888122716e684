/*
 * Applies a refresh result on the fragment's handler thread. It stores the two state maps, redraws
 * the list, re-enables the update item, closes the progress dialog and hides the loading view.
 */
package unnamed;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;

final class RefreshResultRunnable
        implements Runnable {

    RefreshResultRunnable(GearsRefreshThread gearsRefreshThread, Result result) {
        thread = gearsRefreshThread;
        this.result = result;
    }

    @Override
    public final void run() {
        final ArrayList allGearStates = (ArrayList) result.data;
        
        
        // Only a result carrying a data list updates the fragment; index 0 holds the sensor map
        // and index 1 the channel map.
        if(allGearStates != null){
	        thread.owner.sensorStates = (SparseArray)allGearStates.get(0);
	        thread.owner.gearStates = (SparseArray)allGearStates.get(1);
	        Log.d("GearsListFragment", "mGearStateArray.count: " + thread.owner.gearStates.size());
	        thread.owner.adapter.notifyDataSetChanged();
	        thread.owner.menuUpdating = false;
	        thread.owner.getActivity().invalidateOptionsMenu();
	        thread.owner.progressDialog.dismiss();
	        // Clearing the reference lets startRefresh begin the next refresh.
	        thread.owner.progressDialog = null;
	        GearsListFragment.hideView(thread.owner.loadingView);
        }
    }

    private GearsRefreshThread thread;
    private Result result;
}
