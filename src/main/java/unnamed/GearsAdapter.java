/*
 * Drives an expandable device list in which each group is one device row and each group has
 * exactly one child, a control view chosen by the device type. Group rows are bound from
 * gearListData, whose sensor-data and channel-value maps are keyed by the device's PLC station id.
 * Channel values give the on/off or shutter state. Sensor data gives the warning, auto, sun, wind
 * and moon flags. Child views found in a row are cached per row view in rowViews, and drawables
 * are cached per resource id by loadDrawable. onGroupExpanded collapses the previously expanded
 * group through the listener's list view, so at most one group stays open.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.solsara.iHomeControl.gearslist.GearsListItemShutterRow;
import de.solsara.iHomeControl.gearslist.MillGearDimmerControlItemView;
import de.solsara.iHomeControl.gearslist.MillGearShutterControlItemView;
import de.solsara.iHomeControl.gearslist.MillGearSwitchControlItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

public class GearsAdapter extends
        BaseExpandableListAdapter {
    private static final String TAG = "GearsAdapter";

	private Context context;
	/**
	 * Device objects, one per group and indexed by group position; getChildView and getGroupView
	 * cast entries to Device.
	 */
	private ArrayList items;
	private GearMaps gearListData;			// Holds the current sensor data and channel values per PLC station
    /**
     * Supplies the list view whose groups onGroupExpanded collapses.
     */
    private ExpandableListProvider listener;

    /**
     * Maps each row view instance to a SparseArray of its child views keyed by resource id, so
     * findViewById runs only once per row view; entries are never removed.
     */
    private final Map rowViews = new HashMap();
    /**
     * Drawables keyed by resource id and filled lazily by loadDrawable; the same Drawable instance
     * is handed to every ImageView that shows that id.
     */
    private final SparseArray drawableCache = new SparseArray();
    /**
     * Display strings indexed by device.type.code - 1 and used as each row's subtitle.
     */
    private String[] stateNames;

    /**
     * Position of the group expanded last; it starts at 0, so the first expansion of any other
     * group also asks the list to collapse group 0.
     */
    private int lastExpandedGroup;
    
	public GearsAdapter(Context context, ArrayList items, GearMaps gearListData, ExpandableListProvider listener) 
	{
		this.context = context;
		this.items = items;
		this.gearListData = gearListData;
        this.listener = listener;
        // Loaded once here rather than on each row bind.
        stateNames = context.getResources().getStringArray(R.array.GEARSTATES_DISPLAY);
	}

	/**
	 * Children carry no data object; getChildView builds its view from the group's Device instead.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Builds a new control view on every call and ignores convertView. It picks the class from the
	 * type of the Device at groupPosition and passes the device id; the shutter view also gets
	 * isLastChild. Dimmer, OnOff and Shutter are handled, and any other type passes the assert
	 * statements and returns null.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parentView) 
	{
        Device device = (Device)items.get(groupPosition);

		switch (device.type) {
            case Dimmer: {
                MillGearDimmerControlItemView millGearDimmerControlItem = new MillGearDimmerControlItemView(context, device.id);
                return millGearDimmerControlItem;
            }
            case OnOff: {
                MillGearSwitchControlItemView millGearSwitchControlItem = new MillGearSwitchControlItemView(context, device.id);
                return millGearSwitchControlItem;
            }
            case Shutter: {
                MillGearShutterControlItemView millGearShutterControlItem = new MillGearShutterControlItemView(context, isLastChild, device.id);
                return millGearShutterControlItem;
            }
            case Undefined: {
                // Java assert, so it fires only when assertions are enabled; otherwise control
                // breaks out and reaches the null return.
                assert false;
                break;
            }
			default: {
                assert false;
                break;
            }
		}
		return null;
	}

	/**
	 * Every group has exactly one child, the control view for its device.
	 */
	@Override
	public int getChildrenCount(int groupPosition) 
	{
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) 
	{
		return null;
	}

	@Override
	public int getGroupCount() 
	{
		// junit Assert throws AssertionFailedError when gearListData is null, whatever the VM's
		// assertion setting.
		Assert.assertNotNull(gearListData);
		// Reports no rows until both maps hold data, so getGroupView is not asked to bind rows
		// before data arrives.
		if(gearListData.getSensorDataMap() == null || gearListData.getChannelValuesMap() == null
				|| gearListData.getSensorDataMap().size() == 0 || gearListData.getChannelValuesMap().size() == 0)
			return 0;
		else
			return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public void notifyDataSetChanged() 
	{
		super.notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parentView) 
	{
		// The cast assumes every recycled row came from this method. When either data map is null
		// or empty, this convertView, possibly null, is returned unbound.
		GearsListItemShutterRow itemView = (GearsListItemShutterRow) convertView;

        Assert.assertNotNull(gearListData);

        if(gearListData.getSensorDataMap() != null && gearListData.getSensorDataMap().size() > 0)
        {
            if(gearListData.getChannelValuesMap() != null && gearListData.getChannelValuesMap().size() > 0)
            {
                // A new row is created only when the list has none to recycle; otherwise the
                // recycled row and its cached child views are rebound.
                if(itemView == null)
                    itemView = new GearsListItemShutterRow(context);

                // Marks the row as selected while its group is expanded.
                itemView.setRowSelectionState(isExpanded);

                itemView.setPosition(groupPosition);

                Device device = (Device) items.get(groupPosition);
                String gearName = device.name;
                Log.d(TAG, "getSensorStateArray(): " + gearListData.getSensorDataMap().toString());
                Log.d(TAG, "gear.getPLCStationID(): " + device.plcId);
                // Both maps are looked up with the station id narrowed to int; a station with no
                // entry gives null, which fails the asserts below.
                SensorData sensorData = (SensorData) gearListData.getSensorDataMap().get((int) device.plcId);

                ChannelValues channelValues = (ChannelValues) gearListData.getChannelValuesMap().get((int) device.plcId);

                Assert.assertNotNull(sensorData);
                Assert.assertNotNull(channelValues);

                int gearID = device.gearId;

                itemView.setGeardID(device.id);

                itemView.setPLCID(device.plcId);

                // Station ids must be positive.
                Assert.assertTrue(device.plcId > 0);

                // Lookup keyed by the row view object itself, so a recycled row finds its child
                // views here instead of searching the layout again.
                SparseArray riv = (SparseArray) rowViews.get(itemView);

                ImageView mainIcon, warningIcon, shutterIcon1, shutterIcon2, shutterIcon3, shutterIcon4;
                TextView itemText, subText;

                if (riv == null) {
                    riv = new SparseArray();
                    mainIcon = (ImageView) itemView.findViewById(R.id.mainIcon);
                    warningIcon = (ImageView) itemView.findViewById(R.id.warningIcon);
                    shutterIcon1 = (ImageView) itemView.findViewById(R.id.gearshutter1);
                    shutterIcon2 = (ImageView) itemView.findViewById(R.id.gearshutter2);
                    shutterIcon3 = (ImageView) itemView.findViewById(R.id.gearshutter3);
                    shutterIcon4 = (ImageView) itemView.findViewById(R.id.gearshutter4);
                    itemText = (TextView) itemView.findViewById(R.id.itemText);
                    subText = (TextView) itemView.findViewById(R.id.subText);
                    riv.put(R.id.mainIcon, mainIcon);
                    riv.put(R.id.warningIcon, warningIcon);
                    riv.put(R.id.gearshutter1, shutterIcon1);
                    riv.put(R.id.gearshutter2, shutterIcon2);
                    riv.put(R.id.gearshutter3, shutterIcon3);
                    riv.put(R.id.gearshutter4, shutterIcon4);
                    riv.put(R.id.itemText, itemText);
                    riv.put(R.id.subText, subText);
                    rowViews.put(itemView, riv);
                } else {
                    mainIcon = (ImageView) riv.get(R.id.mainIcon);
                    warningIcon = (ImageView) riv.get(R.id.warningIcon);
                    shutterIcon1 = (ImageView) riv.get(R.id.gearshutter1);
                    shutterIcon2 = (ImageView) riv.get(R.id.gearshutter2);
                    shutterIcon3 = (ImageView) riv.get(R.id.gearshutter3);
                    shutterIcon4 = (ImageView) riv.get(R.id.gearshutter4);
                    itemText = (TextView) riv.get(R.id.itemText);
                    subText = (TextView) riv.get(R.id.subText);
                }

                // The font is loaded from assets on every bind; neither cache above holds it.
                Typeface helveticaNeueTypeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/helveticaneue-webfont.ttf");
                itemText.setTypeface(helveticaNeueTypeface);
                subText.setTypeface(helveticaNeueTypeface);

                // The warning icon shows whenever sensorData.response is non-null; the same
                // condition stops the auto, sun and wind flags below from being read.
                boolean showWarningIcon = sensorData.response != null;
                warningIcon.setVisibility(showWarningIcon ? View.VISIBLE : View.INVISIBLE);

                // Stays OFF unless one of the Millenium cases below sets it.
                int gearsState = CommandStatus.OFF;

                // Icons and states are only evaluated for Millenium systems
                if (device.getPlc().model == DeviceModel.kSPSMillenium_Mill) {

                // Flags for the small status icons; they stay false when sensorData.response is
                // set, so the icons then show their off variants.
                boolean auto = false;
                boolean sun = false;
                boolean wind = false;

                // get icon and status for device
                switch (device.type) {
                    case Dimmer: {
                        // Dimmers 1..10 use bits 0..9 of dimmerStates. For gearID 3 the mask is 1 << 2 =
                        // 4.
                        assert gearID > 0 && gearID < 11;
                        // check on/off
                        short value = (short) (1 << (gearID-1));
                        // The state is ON only when the device's bit is set in dimmerStates.
                        boolean onOff = (channelValues.dimmerStates & value) == value;
                        gearsState = onOff ? CommandStatus.ON : CommandStatus.OFF;

                        // mode. (auto/manu)
                        if (sensorData != null) {
                            if (sensorData.response == null) {
                                // autoDimmer uses the same bit position as dimmerStates.
                                auto = (sensorData.autoDimmer & (1<<(gearID-1))) != 0;
                            }
                        }

                        // draw icon
                        switch (SwitchMaps.stateMap[gearsState-1])
                        {
                            // stateMap turns a CommandStatus value into a branch number, 1 for ON
                            // and 2 for OFF, so gearsState - 1 must lie within
                            // CommandStatus.getStates().
                            case 1:
                                mainIcon.setImageDrawable(loadDrawable(R.drawable.mk4_icon_gearlist_li));
                                break;
                            case 2:
                                mainIcon.setImageDrawable(loadDrawable(R.drawable.mk4_icon_gearlist_an));
                                break;
                            default:
                                // junit assertion, active regardless of VM flags, for a state that
                                // has no switch icon.
                                Assert.assertTrue(false);
                        }

                        break;
                    }
                    case OnOff: {
                        // Switches 1..10 use gearStates1To10, 11..20 gearStates11To20, at bit (gearID
                        // - 1) % 10. For gearID 13 that is bit 2 of gearStates11To20, mask 4.
                        Assert.assertTrue("gearID out of range!", gearID > 0 && gearID < 21);

                        boolean onOff = false;

                        // check on/off
                        if (gearID < 11) {
                            short value = (short) (1 << ((gearID - 1) % 10));
                            onOff = (channelValues.gearStates1To10 & value) == value;
                        } else {
                            // For gearID 11..20 the modulo maps the id onto bits 0..9 of the
                            // second word.
                            short value = (short) (1 << ((gearID - 1) % 10));
                            onOff = (channelValues.gearStates11To20 & value) == value;
                        }

                        // The visibility block below sets these icons again from the device type.
                        shutterIcon1.setVisibility(View.INVISIBLE);
                        shutterIcon2.setVisibility(View.INVISIBLE);

                        gearsState = onOff ? CommandStatus.ON : CommandStatus.OFF;

                        // mode. (auto/manu)
                        if (sensorData != null) {
                            if (sensorData.response == null) {
                                // autoSwitch is indexed by gearID - 1 directly, without the
                                // modulo: for gearID 13 the mask is 1 << 12 = 4096.
                                auto = (sensorData.autoSwitch & (1 << (gearID - 1))) != 0;
                            }
                        }

                        // draw icon
                        switch (SwitchMaps.stateMap[gearsState-1])
                        {
                            case 1:
                                mainIcon.setImageDrawable(loadDrawable(R.drawable.mk4_icon_gearlist_li));
                                break;
                            case 2:
                                mainIcon.setImageDrawable(loadDrawable(R.drawable.mk4_icon_gearlist_an));
                                break;
                            default:
                                Assert.assertTrue(false);
                        }

                        break;
                    }
                    case Shutter: {
                        assert gearID > 0 && gearID < 11;

                        // shutterHighBits contributes 2 and shutterLowBits 1, so stateComplete is 0..3.
                        // With both bits set it is 3. stateFromBits turns it into a CommandStatus
                        // state.
                        short value = (short) (1 << (gearID-1));

                        short stateComplete = 0;
                        stateComplete += 2 * ((channelValues.shutterHighBits & value) != 0 ? 1 : 0); // state 1
                        stateComplete += ((channelValues.shutterLowBits & value) != 0 ? 1 : 0);     // state 2

                        Log.d("MilleniumGearState", "stateComplete " + stateComplete);

                        // stateFromBits maps 0..3 to a CommandStatus value. For example, high bit
                        // set and low bit clear gives stateComplete 2.
                        gearsState = CommandStatus.stateFromBits(stateComplete);

                        if (sensorData != null) {
                            if (sensorData.response == null) {
                                // All three flag words use the shutter's bit position: for gearID
                                // 4 each is tested with mask 1 << 3 = 8.
                                auto = (sensorData.autoShutter & (1 << (gearID-1))) != 0;
                                sun = (sensorData.sunShutter & (1 << (gearID-1))) != 0;
                                wind = (sensorData.windShutter & (1 << (gearID-1))) != 0;
                            }
                        }

                        // draw icon
                        switch (SwitchMaps.stateMap[gearsState-1])
                        {
                            // Shutter states use branch numbers 3..6 from SwitchMaps; an ON or OFF
                            // state here reaches the default assertion.
                            case 3:
                                mainIcon.setImageDrawable(loadDrawable(R.drawable.mk4_icon_gearlist_up));
                                break;
                            case 4:
                                mainIcon.setImageDrawable(loadDrawable(R.drawable.mk4_icon_gearlist_stop));
                                break;
                            case 5:
                                mainIcon.setImageDrawable(loadDrawable(R.drawable.mk4_icon_gearlist_down));
                                break;
                            case 6:
                                // clear the icon before setting the new one
                                mainIcon.setImageDrawable(null);
                                mainIcon.setImageDrawable(loadDrawable(R.drawable.mk4_icon_gearlist_shutter4));
                                break;
                            default:
                                Assert.assertTrue(false);
                        }
                        break;
                    }
                    default:
                       // Plain assert: with assertions off, any other device type leaves
                       // gearsState at OFF and sets no main icon.
                       assert false;
                }

                if(sensorData != null) {
                    // Only visible in shutter group
                    boolean visible = device.type == DeviceType.Shutter;
                    // Sun, wind and moon icons (1 to 3) appear only for shutters, while the auto
                    // icon 4 shows on every Millenium row that has sensor data.
                    shutterIcon1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    shutterIcon2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    shutterIcon3.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    shutterIcon4.setVisibility(View.VISIBLE);

                    if (visible) {
                        // Sun and wind drawables are set only for shutters, whose rows are the
                        // only ones that show them.
                        shutterIcon1.setImageDrawable(loadDrawable(sun ? R.drawable.autosun_on : R.drawable.autosun_off));
                        shutterIcon2.setImageDrawable(loadDrawable(wind ? R.drawable.wind_on : R.drawable.wind_off));
                    }

                    // draw icons
                    shutterIcon4.setImageDrawable(loadDrawable(auto ? R.drawable.sensorstateautoli : R.drawable.sensorstateauto));
                    // moonSensor is read even when response is set, unlike the auto, sun and wind
                    // flags.
                    shutterIcon3.setImageDrawable(loadDrawable(sensorData.moonSensor ? R.drawable.sensorstatemondli : R.drawable.sensorstatemond));
                } else {
                    // hide all
                    shutterIcon1.setVisibility(View.INVISIBLE);
                    shutterIcon2.setVisibility(View.INVISIBLE);
                    shutterIcon3.setVisibility(View.INVISIBLE);
                    shutterIcon4.setVisibility(View.INVISIBLE);
                }
                } else {
                    // A recycled row keeps no icons of the device it showed before.
                    mainIcon.setImageDrawable(null);
                    shutterIcon1.setVisibility(View.INVISIBLE);
                    shutterIcon2.setVisibility(View.INVISIBLE);
                    shutterIcon3.setVisibility(View.INVISIBLE);
                    shutterIcon4.setVisibility(View.INVISIBLE);
                }

                itemText.setText(gearName);
                // Subtitle from the type code: code 1 selects the first entry of
                // GEARSTATES_DISPLAY.
                subText.setText(stateNames[device.type.code - 1]);
            }
        }
		return itemView;	
	}

    /**
     * Returns the cached Drawable for a resource id and loads it from resources on first use; the
     * cache is never cleared, so it holds one entry per distinct id requested.
     */
    private Drawable loadDrawable(int id) {
        Drawable drawable = (Drawable) drawableCache.get(id);
        if (drawable == null) {
            drawable = context.getResources().getDrawable(id);
            drawableCache.put(id, drawable);
        }
        return drawable;
    }

	/**
	 * getGroupId and getChildId both return 0, so the list is told not to rely on ids.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children report as not selectable, so the list does not treat a tap on a control view as a
	 * selection.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

    /**
     * Keeps at most one group open by collapsing the previously expanded group before recording
     * the new position. With group 2 open, expanding group 5 collapses 2 and stores 5; expanding
     * the stored group again collapses nothing.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        if(groupPosition != lastExpandedGroup){
            listener.getListView().collapseGroup(lastExpandedGroup);
        }
        super.onGroupExpanded(groupPosition);
        lastExpandedGroup = groupPosition;
    }
}
