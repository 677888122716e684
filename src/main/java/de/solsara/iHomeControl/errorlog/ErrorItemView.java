/*
 * Row view for the error log list: it inflates the row layout, adds it as its only child and keeps
 * its three text views in public fields for callers to fill.
 */
package de.solsara.iHomeControl.errorlog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.solsara.iHomeControl.R;

public class ErrorItemView extends LinearLayout {
    public TextView dateView;
    public TextView titleView;
    public TextView descriptionView;

    public ErrorItemView(Context context) {
        super(context);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout parameters on the XML root are not applied
        // before addView.
        View view = layoutInflater.inflate(R.layout.layout_error_log_list_row, null);

        dateView = (TextView) view.findViewById(R.id.logDateTextView);
        titleView = (TextView) view.findViewById(R.id.errorTitleTextView);
        descriptionView = (TextView) view.findViewById(R.id.errorDescriptionTextView);

        this.addView(view);
    }

    public void setID(final long ID) {

    }

    /**
     * These setters swap only the stored reference; the views added in the constructor stay in the
     * layout.
     */
    public void setDateTextView(TextView textView) {
        dateView = textView;
    }

    public void setErrorTitleTextView(TextView titleTextView) {
        titleView = titleTextView;
    }
    public void setErrorDescriptionTextView(TextView descriptionTextView) {
        descriptionView = descriptionTextView;
    }
}
