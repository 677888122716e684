package unnamed;

/**
 * Runnable that executes the pending actions of the given FragmentManagerImpl.
 */
final class CallbackRunnable implements Runnable {
    private FragmentManagerImpl manager;

    CallbackRunnable(FragmentManagerImpl managerimpl) {
        manager = managerimpl;
    }

    @Override
    public final void run() {
        manager.execPendingActions();
    }
}
