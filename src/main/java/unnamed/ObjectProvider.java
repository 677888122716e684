package unnamed;

/**
 * Source of Request objects: each call to provide returns one.
 */
public interface ObjectProvider {
	public Request provide();
}
