package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Prevent the user from entering whitespaces into the license key text box
 */

final class WhitespaceInputFilter implements InputFilter {
    WhitespaceInputFilter(final ActivationFragment fragment) {
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
        CharSequence result = null; //By default the filter does not change the input
        
        // Spaces are not allowed, so reject the whole input if it contains a whitespace character
        for (int i = start; i < end; i++) {
            if (Character.isWhitespace(source.charAt(i))) {
                result = "";
                break;
            }
        }
        
        // Return null if no whitespace has been found (i.e. no modifications required)
        return result;
    }
}
