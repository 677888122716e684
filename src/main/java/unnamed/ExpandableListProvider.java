package unnamed;

import android.widget.ExpandableListView;

/**
 * Implemented by fragments that own an {@link ExpandableListView}.
 */
public interface ExpandableListProvider {

	/**
	 * Returns the {@link ExpandableListView} of the implementing fragment.
	 * 
	 * @return An expandable list view.
	 */
	public ExpandableListView getListView();
}
