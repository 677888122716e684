package unnamed;

import android.os.Bundle;

/**
 * Plain holder of a fragment's name, class, arguments and instance, all public and mutable.
 */
public final class FragmentInfo {
    public String name;
    public Bundle arguments;
    public Fragment2 fragment;
    public Class  fragmentClass;
}
