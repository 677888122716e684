/*
 * Copies each time-picker change into the fragment's program and puts the program and its position
 * into the activity's intent as an OK result. Going back therefore hands the edit to the list
 * screen even without sending, and markChanged enables the send item.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.TimePicker;

final class TimeChangedListener implements TimePicker.OnTimeChangedListener {
    private TimeSwitchDetailsFragment fragment;

    TimeChangedListener(TimeSwitchDetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onTimeChanged(TimePicker timePicker, int hour, int minute) {
        // Narrowed to short to match the program fields; picker values 0..23 and 0..59 fit without
        // loss.
        fragment.program.hour = (short)hour;
        fragment.program.minute = (short)minute;
        Intent intent = fragment.getActivity().getIntent();
        intent.putExtra("TimeSwitchProgram", fragment.program);
        intent.putExtra("TimeSwitchPosition", fragment.switchPosition);
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.markChanged();
    }
}
