/*
 * Copies freshly polled values into the list on the UI thread. For each FormattedValue in the
 * fragment's list, it reads one short from the buffer and stores it as that value's raw number. It
 * then refreshes the list and closes the loading dialog.
 */
package unnamed;

import java.nio.ShortBuffer;

import junit.framework.Assert;

final class ApplyValuesRunnable implements Runnable
{
	private PollValueThread thread;
	private ShortBuffer buffer;

    ApplyValuesRunnable(PollValueThread pollValueThread, ShortBuffer shortBuffer)
    {
	    this.thread = pollValueThread;
	    this.buffer = shortBuffer;
    }

    @Override
    public void run()
    {
        for (int i = 0; i < thread.fragment.systemValues.size(); i++)
        {
            FormattedValue vob = (FormattedValue) thread.fragment.systemValues.get(i);
            Assert.assertNotNull(buffer);
            Assert.assertNotNull(vob);
            // The offset is one-based: offset 1 reads index 0, which is the first short after the
            // three header bytes that PlcMemoryQueryThread skips.
            short value = buffer.get(vob.offset - 1);
            vob.setRaw(value);
        }
        thread.fragment.adapter.notifyDataSetChanged();
        thread.fragment.mProgressDialog.dismiss();
    }
}
