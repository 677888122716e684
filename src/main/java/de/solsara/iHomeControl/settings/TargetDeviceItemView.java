/*
 * List-row view that inflates target_device_list_item and shows a device title and type. It also
 * carries a device id that is never displayed. Reads and writes of the id are logged under the tag
 * TargetDeviceSelectionFragment.
 */
package de.solsara.iHomeControl.settings;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.solsara.iHomeControl.R;

public class TargetDeviceItemView extends LinearLayout 
{
	private TextView titleView;
	private TextView typeView;
    /**
     * Stays 0 until setDeviceID is called, so a row never given an id reports 0.
     */
    private long deviceID;
    
    public TargetDeviceItemView(Context context) 
    {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.target_device_list_item, null);
        
        titleView = (TextView) v.findViewById(R.id.targetDeviceNameAs);
        typeView = (TextView) v.findViewById(R.id.targetDeviceTypeAs);
        
        addView(v);
    }
    
    public final long getDeviceID() 
    {
    	// Every read is logged, so frequent queries from a list adapter produce one debug line
    	// each.
    	Log.d("TargetDeviceSelectionFragment", "ID queried: " + this.deviceID);
        return this.deviceID;
    }
 
    public void setDeviceID(long deviceID) 
    {
        this.deviceID = deviceID;
        // The log is written after the assignment, so it shows the new value.
        Log.d("TargetDeviceSelectionFragment", "ID changed! New value: " + this.deviceID);
    }
    
    public void setDeviceTitle(String deviceTitle) 
    {
        titleView.setText(deviceTitle);
    }
    
    public void setDeviceType(String deviceType) 
    {
    	typeView.setText(deviceType);
    }
}
