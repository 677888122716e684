/*
 * Abstract base whose onHasView reports false unless a subclass overrides it.
 */
package unnamed;

public abstract class FragmentContainer {

    public boolean onHasView() {
        return false;
    }
}
