/*
 * Makes the fragment's title progress bar visible; ExecutionResultCallback hides it again when a
 * command result arrives.
 */
package unnamed;

import android.view.View;

final class ShowProgressRunnable implements Runnable
{
    private SystemValueExecutionListFragment fragment;

    ShowProgressRunnable(SystemValueExecutionListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.mProgressBar.setVisibility(View.VISIBLE);
    }
}
