/*
 * Inserts a hyphen after each group of four key characters as the user types one character at a
 * time. It compares the field length with the fragment's lastKeyLength to skip deletions and
 * pastes. hyphenPending carries a completed group over to the next typed character, which gets the
 * hyphen inserted before it. After every change the options menu is refreshed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class LicenseKeyTextWatcher implements TextWatcher {
    private ActivationFragment fragment;
    
    LicenseKeyTextWatcher(ActivationFragment actFragment) {
        fragment = actFragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        
        Log.d("ActivationFragment", String.format("start: %d - int before: %d - count: %d", start, before, count));
        // A length that did not grow counts as a deletion, and no hyphen logic runs for it.
        final boolean pressedBackspace = fragment.lastKeyLength >= fragment.licenseEditText.getText().length();
        
        Log.d("ActivationFragment", String.format("mLicenseKeyTextLength: %d - mLicenseEditText.getText().length(): %d", fragment.lastKeyLength, fragment.licenseEditText.getText().length()));
        // Going from 0 or 1 characters to more than one is treated as a paste and left as is.
        final boolean hasPasted = fragment.lastKeyLength <= 1 && fragment.licenseEditText.getText().length() > 1;
        
                // Only handle single typed characters that are not hyphens
                if (!pressedBackspace && !hasPasted && s.charAt(s.length() - 1) != '-') {
                    Log.d("ActivationFragment", "s: " + s);
                    String licenseString = s.toString();
                    licenseString = licenseString.replace("-", "");
                    // For example, typing ABCD sets hyphenPending; typing E next turns ABCDE into
                    // ABCD-E with the cursor at the end.
                    if (fragment.hyphenPending) {
                        // Add hyphen and scroll to end of line
                        StringBuilder sb = new StringBuilder(s);
                        sb.insert(s.length() - 1, '-');
                        // The listener is removed during setText so the rewrite does not call this
                        // method again.
                        fragment.licenseEditText.removeTextChangedListener(this);
                        fragment.licenseEditText.setText(sb.toString());
                        fragment.licenseEditText.addTextChangedListener(this);
                        fragment.licenseEditText.setSelection(sb.length());
                        fragment.hyphenPending = false;
                    } else {
                        Log.d("ActivationFragment", "s: " + s);
                        Log.d("ActivationFragment", "licenseString : " + licenseString);
                        if (licenseString.length() % 4 == 0) {
                            fragment.hyphenPending = true;
                        }
                    }
                }
        final int length = fragment.licenseEditText.getText().length();
        // Skipped for an empty field, so lastKeyLength keeps the last non-zero length.
        if (length != 0) {
            fragment.lastKeyLength = length; // Remember the current input length for the next change
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Makes onPrepareOptionsMenu run again so the OK item follows whether the key is empty.
        fragment.getActivity().invalidateOptionsMenu();
    }
}
