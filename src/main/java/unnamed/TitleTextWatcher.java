/*
 * Watches the custom function's title field. After each edit it stores the trimmed text as the
 * function's title and marks the fragment modified. It then invalidates the options menu so that
 * onPrepareOptionsMenu runs again. Only afterTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class TitleTextWatcher
implements TextWatcher {
    private CustomizedFunctionDetailsFragment fragment;

    TitleTextWatcher(CustomizedFunctionDetailsFragment customizedFunctionDetailsFragment) {
        this.fragment = customizedFunctionDetailsFragment;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.fragment.function.setTitle(editable.toString().trim());
        CustomizedFunctionDetailsFragment.setModified(this.fragment, true);
        this.fragment.getActivity().invalidateOptionsMenu();
    }
}
