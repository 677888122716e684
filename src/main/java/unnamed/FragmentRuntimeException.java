/*
 * Package-private unchecked Android runtime exception that carries only a message.
 */
package unnamed;

import android.util.AndroidRuntimeException;

final class FragmentRuntimeException extends AndroidRuntimeException {
    public FragmentRuntimeException(String s) {
        super(s);
    }
}
