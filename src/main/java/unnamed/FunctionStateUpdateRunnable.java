/*
 * Applies a device status word pair to the fragment's program list on the handler's thread, then
 * refreshes the list and closes the progress dialog.
 */
package unnamed;

import android.util.Log;

final class FunctionStateUpdateRunnable implements Runnable {
    private short highBits;
    private short lowBits;
    private FunctionStatusThread statusThread;
    
    FunctionStateUpdateRunnable(FunctionStatusThread thread, short highBits, short lowBits) {
        this.statusThread = thread;
        this.highBits = highBits;
        this.lowBits = lowBits;
    }
    
    @Override
    public void run() {
        Log.d("CustomFunctionExecutionListViewFragment", "mCustomFunctionsList.size(): " + statusThread.fragment.functions.size());

          for (int i = 0; i < statusThread.fragment.functions.size(); i++) {
              RecordExtension program = (RecordExtension)statusThread.fragment.functions.get(i);
              final int programID = program.programId;
              // Joins two 16-bit words into one 32-bit mask. Masking with 0xffff stops sign
              // extension; for example, a lowBits of -1 contributes 0x0000ffff, not -1.
              final int stateValues = (lowBits & 0xffff) | ((highBits & 0xffff) << 16);
              Log.d("CustomFunctionExecutionListViewFragment", "stateValues: " + stateValues);
              // Program n maps to bit n-1: program 1 tests bit 0, and program 17 tests bit 16, the
              // lowest bit of highBits. Java uses only the low five bits of the shift distance.
              final int bitID = 1 << programID - 1;
              final boolean state = (stateValues & bitID) != 0;
              program.setEnabled(state);
              Log.d("CustomFunctionExecutionListViewFragment", "programObject: " + program);
          }
          statusThread.fragment.adapter.notifyDataSetChanged();
          statusThread.fragment.progressDialog.dismiss();
    }
}
