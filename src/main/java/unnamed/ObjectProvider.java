package unnamed;

/**
 * Source of an IconProvider: each call to provide returns one.
 */
public interface ObjectProvider {
	public IconProvider provide();
}
