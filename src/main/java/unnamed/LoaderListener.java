package unnamed;

/**
 * Listener registered on a {@link Loader2}.
 */
public interface LoaderListener {
}
