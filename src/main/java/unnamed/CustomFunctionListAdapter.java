/*
 * Builds or reuses one CustomFunctionExecutionListItem per program record. Each row is bound to
 * the record's id, switch state, title and record, and the fragment is set as the switch listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.solsara.iHomeControl.gearfunctions.CustomFunctionExecutionListItem;

import java.util.ArrayList;

final class CustomFunctionListAdapter extends ArrayAdapter {
    private CustomFunctionExecutionListFragment fragment;
    private ArrayList items;
    
    public CustomFunctionListAdapter(CustomFunctionExecutionListFragment actFragment, Context context, int listFragmentID, ArrayList arrayList) {
        super(context, 0, arrayList);
        fragment = actFragment;
        items = arrayList;
    }
    
    public final View getView(int position, View convertView, ViewGroup parent) {
        CustomFunctionExecutionListItem view = (CustomFunctionExecutionListItem) convertView;
        if (view == null)  {
            view = new CustomFunctionExecutionListItem(fragment.getActivity());
        }

        // The listener is removed first so that setChecked on a reused row does not call
        // onCheckedChanged and send a command the user did not ask for.
        view.functionSwitch.setOnCheckedChangeListener(null);
        final RecordExtension programObject = (RecordExtension) items.get(position);
        // A null record leaves a reused row showing its previous values.
        if (programObject != null) {
            view.setCustomFunctionID(programObject.programId);
            view.functionSwitch.setChecked(programObject.enabled);
            view.titleView.setText(programObject.getName());
            view.setProgrammableObject(programObject);
        }

        // Attached again only after binding, so only user toggles reach the fragment.
        view.functionSwitch.setOnCheckedChangeListener(fragment);
        return view;
    }
}
