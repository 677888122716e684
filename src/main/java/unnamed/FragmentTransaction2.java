package unnamed;

/**
 * Add, hide and remove return the transaction for chaining; commit returns an int.
 */
public abstract class FragmentTransaction2 {

    public abstract FragmentTransaction2 add(int containerViewId, Fragment2 fragment, String tag);
    public abstract FragmentTransaction2 hide(Fragment2 fragment);
    public abstract FragmentTransaction2 remove(Fragment2 currentFragment2);
    public abstract int commit();
}
