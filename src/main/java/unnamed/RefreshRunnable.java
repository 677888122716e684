/*
 * Runs on the fragment's UI handler after a confirm click. It starts a RefreshThread and waits for
 * it, then tells the fragment's adapter that its data changed and rebuilds the options menu.
 */
package unnamed;

final class RefreshRunnable implements Runnable {
    final ConfirmClickListener clickListener;

    RefreshRunnable(ConfirmClickListener confirmClickListener) {
        this.clickListener = confirmClickListener;
    }

    @Override
    public final void run() {
        Thread thread = new RefreshThread(this);

        // join returns once RefreshThread.run has started the sender thread, not when the send
        // completes, so the UI thread blocks only briefly.
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }

        this.clickListener.parent.adapter.fragment.adapter.notifyDataSetChanged();
        this.clickListener.parent.adapter.fragment.getActivity().invalidateOptionsMenu();
    }
}
