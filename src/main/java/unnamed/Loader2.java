package unnamed;

/**
 * Loader state: id, registered listener and lifecycle flags.
 */
public final class Loader2 {

    public int loaderId;
    public LoaderListener listener;
    public boolean started;
    public boolean abandoned;
    public boolean reset;
    public boolean contentChanged;
    public boolean processingChange;

    /**
     * Only the registered listener can be removed, compared by identity; none registered throws
     * IllegalStateException, a different one IllegalArgumentException.
     */
    public final void unregisterListener(LoaderListener listener) {

        if (this.listener == null) {
            throw new IllegalStateException("No listener register");
        }
        if (this.listener != listener) {
            throw new IllegalArgumentException("Attempting to unregister the wrong listener");
        } else {
            this.listener = null;
            return;
        }
    }

    @Override
    public final String toString() {

        // The output is the short class tag followed by, for example, " id=3}".
        StringBuilder stringbuilder = new StringBuilder(64);
        AppUtils.appendShortClassTag(this, stringbuilder);
        stringbuilder.append(" id=").append(loaderId);
        stringbuilder.append("}");
        return stringbuilder.toString();
    }
}
