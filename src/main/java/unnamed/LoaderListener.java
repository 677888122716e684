package unnamed;

/**
 * Listener registered on a {@link android.content.Loader}.
 */
public interface LoaderListener {
}
