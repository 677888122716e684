/*
 * Hosts the main screen: a navigation drawer with an expandable menu, and a detail panel that
 * shows the fragment for the chosen menu entry. onCreate builds the menu, wires the drawer toggle
 * and listeners, restores the last selected position and calls selectMenuItem, which swaps the
 * detail fragment through the FragmentManager. On a fresh start it reads DemoPreferences and
 * either shows a welcome dialog or loads a profile straight into the ProfileManager. Static
 * accessors expose private fields and methods to any code holding a MainActivity, and
 * onSaveInstanceState writes the keys that onCreate reads back after recreation.
 */
package de.solsara.iHomeControl;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;

import de.solsara.iHomeControl.settings.plcsettings.PLCListFragment;

import java.util.ArrayList;

import junit.framework.Assert;

import unnamed.ProfileDialogOkListener;
import unnamed.SelectMenuItemRunnable;
import unnamed.MenuItemType;
import unnamed.ProfileManager;
import unnamed.HomeControlDatabase;
import unnamed.GroupClickListener;
import unnamed.ChildClickListener;
import unnamed.DrawerToggleCallbacks;
import unnamed.MainDrawerListener;
import unnamed.DemoModeCheckListener;
import unnamed.WelcomeCheckListener;
import unnamed.DrawerToggle;
import unnamed.ExpandableGroupAdapter;
import unnamed.GroupItem;
import unnamed.GearsListFragment;
import unnamed.ProductInfoFragment;
import unnamed.GroupsListFragment;
import unnamed.AppSettingsFragment;
import unnamed.SensorsListFragment;
import unnamed.SetupFragment;
import unnamed.PlcStationMode;
import unnamed.Profile;

public class MainActivity extends Activity {
    /**
     * Created with the activity on the UI thread, so runnables posted to it, such as the one in
     * selectMenuItem, run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Raw list of the drawer's GroupItem entries, filled in onCreate and shared with menuAdapter.
     */
    private ArrayList menuEntries;
    private ExpandableListView menuList; // Left drawer
    private ExpandableGroupAdapter menuAdapter;
    /**
     * Drawer position last passed to selectMenuItem; saved under SelectedFragment and read back in
     * onCreate, defaulting to 0.
     */
    private int selectedFragment = 0;

    /**
     * Fragment last placed in the detail panel by selectMenuItem; the profile methods assert on
     * its type.
     */
    private Fragment currentFragment = null;

    private DrawerLayout drawerLayout; // Top-level layout
    private DrawerToggle drawerToggle;

    /**
     * Action-bar title as last passed to setTitle; starts as defaultTitle, the app name.
     */
    private String title;
    private String defaultTitle;

    /**
     * Opened in onCreate; applyIhcProfile and applyDemoProfile create their own
     * HomeControlDatabase instances instead of using this one.
     */
    private HomeControlDatabase profileLoader;

    /**
     * Setters like this one return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static Fragment setCurrentFragment(MainActivity activity, Fragment fragment) {
        activity.currentFragment = fragment;
        return fragment;
    }

    public static HomeControlDatabase getProfileLoader(MainActivity activity) {
        return activity.profileLoader;
    }

    public static ExpandableGroupAdapter setMenuAdapter(MainActivity activity, ExpandableGroupAdapter adapter) {
        activity.menuAdapter = adapter;
        return adapter;
    }

    /**
     * Runs the full selection path, including the fragment replace, not just a field change.
     */
    public static void selectMenuItemOf(MainActivity activity, int position) {
        activity.selectMenuItem(position);
    }

    public static void applyIhcProfileFor(MainActivity activity, ProfileManager profileManager) {
        activity.applyIhcProfile(profileManager);
    }

    public static ExpandableListView getMenuList(MainActivity activity) {
        return activity.menuList;
    }

    public static void applyDemoProfileFor(MainActivity activity, ProfileManager profileManager) {
        activity.applyDemoProfile(profileManager);
    }

    public static Fragment getCurrentFragment(MainActivity activity) {
        return activity.currentFragment;
    }

    public static DrawerLayout getDrawerLayout(MainActivity activity) {
        return activity.drawerLayout;
    }

    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    public static String getCurrentTitle(MainActivity activity) {
        return activity.title;
    }

    public static String getDefaultTitle(MainActivity activity) {
        return activity.defaultTitle;
    }

    public static ArrayList getMenuEntries(MainActivity activity) {
        return activity.menuEntries;
    }

    public static ExpandableGroupAdapter getMenuAdapter(MainActivity activity) {
        return activity.menuAdapter;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Set the overall layout
        setContentView(R.layout.layout_master_detail);

        // Set-up the fragment selection list

        drawerLayout = (DrawerLayout) findViewById(R.id.layout_master_detail);
        menuList = (ExpandableListView) findViewById(R.id.fragment_selection_list);

        // Eight top-level groups, each a localized label and icon; the same list goes to the
        // adapter and is exposed through getMenuEntries.
        menuEntries = new ArrayList();
        menuEntries.add(new GroupItem(getString(R.string.gears), R.drawable.ic_gears));
        menuEntries.add(new GroupItem(getString(R.string.groups), R.drawable.ic_groups));
        menuEntries.add(new GroupItem(getString(R.string.sensors), R.drawable.ic_sensors));
        menuEntries.add(new GroupItem(getString(R.string.plcStations), R.drawable.ic_plc_stations));
        menuEntries.add(new GroupItem(getString(R.string.plcFunctions), R.drawable.ic_plc_functions));
        menuEntries.add(new GroupItem(getString(R.string.appSettings), R.drawable.ic_app_settings));
        menuEntries.add(new GroupItem(getString(R.string.setup), R.drawable.ic_setup));
        menuEntries.add(new GroupItem(getString(R.string.about), R.drawable.ic_about));

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        menuAdapter = new ExpandableGroupAdapter(this, menuEntries);

        menuList.setAdapter(menuAdapter);

        profileLoader = new HomeControlDatabase(this);

        menuList.setOnGroupClickListener(new GroupClickListener(this));
        menuList.setOnChildClickListener(new ChildClickListener(this));
        // Passing null removes the default expand arrows on group and child rows.
        menuList.setGroupIndicator(null);
        menuList.setChildIndicator(null);
        // A color resource read as a drawable gives a plain colored divider between child rows.
        menuList.setChildDivider(this.getResources().getDrawable(R.color.drawer_child_divider));

        // Enable home button
        ActionBar actionBar = getActionBar();
        // Together with setHomeButtonEnabled this makes taps on the home icon reach
        // onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        ImageView view = (ImageView) findViewById(android.R.id.home);
        // Adds left padding, in pixels, to the action bar's home icon view.
        view.setPadding(12, 0, 0, 0);

        defaultTitle = getString(R.string.app_name);
        title = defaultTitle;

        // Set Drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.layout_master_detail);
        // The toggle drives the home-icon indicator; onPostCreate and onConfigurationChanged keep
        // it in step with the drawer.
        drawerToggle = new DrawerToggleCallbacks(this, this, drawerLayout,
                R.drawable.ic_navigation_drawer,
                R.string.drawer_open,
                R.string.drawer_close);

        // The toggle and MainDrawerListener both receive the drawer's open, close and slide
        // events.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerLayout.addDrawerListener(new MainDrawerListener(this));

        // Stays false on a fresh start; only a restored bundle can suppress the dialog and profile
        // loading.
        Boolean suppressWelcomeScreen = false;
        // onSaveInstanceState always stores SuppressWelcomeScreen as true, so any recreation that
        // supplies the bundle skips the welcome and profile steps and reopens the saved position:
        // leaving at position 3 stores SelectedFragment 3, and onCreate then calls
        // selectMenuItem(3).
        if (savedState != null)
        {
            // Suppress the welcome screen
            suppressWelcomeScreen = savedState.getBoolean("SuppressWelcomeScreen", false);

            selectedFragment = savedState.getInt("SelectedFragment", 0);
        }

        // Selection first item in menu by default
        selectMenuItem(selectedFragment);

        // Display welcome screen unless suppressed
        if(!suppressWelcomeScreen)
        {
            SharedPreferences preferences = getSharedPreferences("DemoPreferences", Context.MODE_PRIVATE);
            Boolean showWelcome = preferences.getBoolean("showWelcome", true);
            // showWelcome defaults to true, so the dialog appears whenever the preference is
            // absent or true.
            if(showWelcome)
            {
                final LayoutInflater layoutInflater = getLayoutInflater();
                View welcomeView = layoutInflater.inflate(R.layout.layout_show_welcome_screen_dialog, null);

                final Switch swDemoMode = (Switch) welcomeView.findViewById(R.id.switch_demo_mode);
                final Switch switchWelcome = (Switch) welcomeView.findViewById(R.id.switch_welcome);

                SharedPreferences sharedPreferences = this.getSharedPreferences("DemoPreferences", Context.MODE_PRIVATE);
                Boolean demoModeChecked = sharedPreferences.getBoolean("EnableDemo", true);
                Boolean showWelcomeScreen = sharedPreferences.getBoolean("showWelcome", true);

                // Both switches start from the stored preferences, EnableDemo and showWelcome each
                // defaulting to true; their listeners receive the same preferences object.
                swDemoMode.setChecked(demoModeChecked);
                switchWelcome.setChecked(showWelcomeScreen);

                swDemoMode.setOnCheckedChangeListener(new DemoModeCheckListener(this, sharedPreferences));
                switchWelcome.setOnCheckedChangeListener(new WelcomeCheckListener(this, sharedPreferences));

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(welcomeView);
                // Not cancelable, so back presses and outside taps cannot dismiss it; the OK
                // button, handled by ProfileDialogOkListener, is the only way out.
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new ProfileDialogOkListener(this));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            else
            {
                // With the welcome screen turned off, no dialog appears and a profile is loaded at
                // once according to EnableDemo, which also defaults to true.
                SharedPreferences sharedPreferences = this.getSharedPreferences("DemoPreferences", Context.MODE_PRIVATE);
                Boolean demoModeChecked = sharedPreferences.getBoolean("EnableDemo", true);
                ProfileManager profileManager = ProfileManager.getInstance(this);
                if(demoModeChecked)
                {
                    applyIhcProfile(profileManager);
                }
                else
                {
                    applyDemoProfile(profileManager);
                }
            }
        }
    }

    /**
     * Loads the database's demo profile into the ProfileManager, then throws a junit
     * AssertionFailedError unless the detail panel holds a GearsListFragment; it must therefore
     * run after selectMenuItem has shown the gears page.
     */
    private void applyIhcProfile(ProfileManager profileManager)
    {
        HomeControlDatabase profileLoader = new HomeControlDatabase(this);
        Profile demoProfile = profileLoader.getDemoProfile();
        profileManager.setProfile(demoProfile);

        Assert.assertTrue(currentFragment instanceof GearsListFragment);
    }

    /**
     * Works like applyIhcProfile but installs the database's user profile, under the same
     * GearsListFragment assertion.
     */
    private void applyDemoProfile(ProfileManager profileManager)
    {
            HomeControlDatabase profileLoader = new HomeControlDatabase(this);
            Profile demoProfile = profileLoader.getUserProfile();
            profileManager.setProfile(demoProfile);

            Assert.assertTrue(currentFragment instanceof GearsListFragment);
    }

    private void selectMenuItem(final int position) {
        // Expand the selected item
        menuList.setItemChecked(position, true);

        // Post a delayed follow-up action
        handler.postDelayed(new SelectMenuItemRunnable(this), 260);

        String tag = null;

        // Recorded before the fragment is built, so onSaveInstanceState saves this position even
        // if no case below matches.
        selectedFragment = position;

        // Maps the drawer position to a menu type; each case below yields a fragment and a tag
        // under which the FragmentManager can find it later.
        MenuItemType itemType = MenuItemType.fromPosition(position);

        switch(itemType)
        {
            case MENU_GEARS: // Gears
                currentFragment = new GearsListFragment();
                tag = "GearsListFragment";
                break;
            case MENU_GROUPS: // Groups
                currentFragment = new GroupsListFragment();
                tag = "GroupsListFragment";
                break;
            case MENU_SENSORS: // Sensoren
                currentFragment = new SensorsListFragment();
                tag = "SensorsListFragment";
                break;
            case MENU_PLC_STATIONS: // PLC-Stationen
            // Both PLC entries show the same list fragment, opened in station-selection mode for
            // PLC functions and with preventMenu set in its arguments.
            case MENU_PLC_FUNCTIONS: // PLC-Funktionen
                currentFragment = new PLCListFragment();
                Bundle bargs = new Bundle();
                bargs.putBoolean("preventMenu", true);

                // Arguments must be set before the fragment is attached, which the commit below
                // does.
                currentFragment.setArguments(bargs);
                ((PLCListFragment) currentFragment).selectionMode = PlcStationMode.kSelectPLCStationForPLCFunctions;
                tag = "PLCListFragment";
                break;
            case MENU_APP_SETTINGS: // Anwendungseinstellungen
                currentFragment = new AppSettingsFragment();
                tag = "AppSettingsFragment";
                break;
            case MENU_SETUP: // Installation
                currentFragment = new SetupFragment();
                tag = "SetupFragment";
                break;
            case MENU_ABOUT: // Impressum
                currentFragment = new ProductInfoFragment();
                tag = "ProductInfoFragment";
                break;
        }

        // If no case matched, tag stays null and currentFragment keeps its previous value; it is
        // null only when nothing was ever selected, and then no transaction runs.
        if (currentFragment != null) {
            // A retained fragment keeps its instance across activity recreation instead of being
            // rebuilt.
            currentFragment.setRetainInstance(true);

            FragmentManager fragmentManager = getFragmentManager();
            // replace removes whatever fragment occupies layout_detail_panel, and commit schedules
            // the change to run asynchronously rather than applying it at once.
            fragmentManager.beginTransaction().replace(R.id.layout_detail_panel, currentFragment, tag).commit();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The cast requires a String; any other CharSequence type, such as a spanned string, fails
        // with ClassCastException.
        this.title = (String)title;
        // Update the action bar title to match
        getActionBar().setTitle(this.title);
    }

    /*
    * Called when invalidateOptionsMenu() is triggered
    */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        drawerLayout.isDrawerOpen(menuList);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs once state restoration has finished, so the toggle's indicator can match the
        // drawer's restored open or closed state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Reload the drawer image for the new configuration
        DrawerToggle toggle = drawerToggle;
        toggle.getThemeUpIndicator();
        // The drawable is read through the toggle's own activity resources for its stored icon id;
        // syncState then redraws the indicator with it.
        toggle.indicatorDrawable = toggle.activity.getResources().getDrawable(toggle.iconResId);
        toggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, and only while the toggle's animateIndicator is true;
        // every other item falls through to the superclass.
        DrawerToggle toggle = drawerToggle;
        // Toggle the start drawer when the home button is pressed
        if(item != null && item.getItemId() == android.R.id.home && toggle.animateIndicator)
        {
            DrawerLayout layout = toggle.drawerLayout;
            boolean drawerVisible = false;
            // A missing start drawer leaves drawerVisible false, so control reaches the open
            // branch, where the second lookup also returns null and throws
            // IllegalArgumentException.
            View drawer = layout.findDrawerWithGravity(GravityCompat.START);
            if (drawer != null)
                drawerVisible = layout.isDrawerVisible(drawer);

            if (drawerVisible)
            {
                View startDrawer = layout.findDrawerWithGravity(GravityCompat.START);
                if (startDrawer == null)
                    throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(GravityCompat.START));
                layout.closeDrawer(startDrawer);
            }
            else
            {
                View startDrawer = layout.findDrawerWithGravity(GravityCompat.START);
                if (startDrawer == null)
                    throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(GravityCompat.START));
                layout.openDrawer(startDrawer);
            }
            // Returning true consumes the click, so the superclass never sees it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both keys are read back in onCreate; SelectedFragment is whatever position
        // selectMenuItem last recorded.
        outState.putInt("SelectedFragment", selectedFragment);
        outState.putBoolean("SuppressWelcomeScreen", true);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Beyond the superclass call, results are only logged.
        Log.d("MainActivity", "requestCode = " + requestCode);
    }

	@Override
    public void onResume() {
        super.onResume();
    }
}
