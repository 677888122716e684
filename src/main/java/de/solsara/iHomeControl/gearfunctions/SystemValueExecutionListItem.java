/*
 * Row view that shows a FormattedValue's name and formatted value, along with a publicly exposed
 * lock icon. The constructor inflates and adds the layout. setSystemValueObject must be called
 * afterwards to fill the two text views.
 */
package de.solsara.iHomeControl.gearfunctions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.solsara.iHomeControl.R;

import unnamed.FormattedValue;

public class SystemValueExecutionListItem extends LinearLayout {
	
	private FormattedValue systemValueObject;
	private TextView nameView;
	private TextView valueView;
	
	public ImageView lockImageView;

	public SystemValueExecutionListItem(Context context) {
		super(context);

		View view = LayoutInflater.from(context).inflate(
				R.layout.systemvalue_execution_list_item, null);

		nameView = (TextView) view.findViewById(R.id.systemValueNameTextView);
		valueView = (TextView) view.findViewById(R.id.valueTextView);
		lockImageView = (ImageView) view.findViewById(R.id.lockImageView);

		addView(view);
	}
	
	public void setSystemValueObject(FormattedValue systemValue) {
		this.systemValueObject = systemValue;
		nameView.setText(systemValue.getName());
		// The value text comes from the static FormattedValue.format. A null systemValue has
		// already thrown on getName above.
		valueView.setText(FormattedValue.format(systemValue));
	}
	
	public void setLockImageView(ImageView lockImageView) {
		// Only the field reference changes; the ImageView inflated in the constructor stays in the
		// layout.
		this.lockImageView = lockImageView;
	}
}
