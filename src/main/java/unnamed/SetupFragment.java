/*
 * Setup menu that opens the settings screens for stations, gears, system options, groups, rooms
 * and time switches. The station screen opens only in the demo profile or once a licence key is
 * stored in the "iHCPreferences" preferences; otherwise the activation screen opens with a hint
 * flag. The gears button is enabled in onResume only while the SPSStation table holds at least one
 * row, so it reflects stations added in the other screens.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.solsara.iHomeControl.generic.License.ActivationActivity;
import de.solsara.iHomeControl.rooms.RoomsListActivity;
import de.solsara.iHomeControl.settings.ExtendedSystemOptionsActivity;
import de.solsara.iHomeControl.settings.GearSettings.GearsListActivity;
import de.solsara.iHomeControl.settings.groupsettings.GroupObjectListActivity;
import de.solsara.iHomeControl.settings.plcsettings.PLCStationListActivity;

@SuppressWarnings("ALL")
public final class SetupFragment extends Fragment implements View.OnClickListener {

  private View gearsButton;
  private HomeControlDatabase dbHelper;

  public SetupFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

    // Kept as a field so onResume can open and close a connection for its count on each resume.
    dbHelper = new HomeControlDatabase(getActivity());

    View view = inflater.inflate(R.layout.fragment_setup, container, false);

    view.findViewById(R.id.btnConnectionSettings).setOnClickListener(this);

    gearsButton = view.findViewById(R.id.btnGears);
    gearsButton.setOnClickListener(this);

    view.findViewById(R.id.btnSystemSettings).setOnClickListener(this);
    view.findViewById(R.id.btnGroups).setOnClickListener(this);
    view.findViewById(R.id.btnRooms).setOnClickListener(this);
    view.findViewById(R.id.btnTimeSwitches).setOnClickListener(this);

    return view;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnConnectionSettings:
        Intent intent;

        SharedPreferences settings = getActivity().getSharedPreferences("iHCPreferences", Context.MODE_PRIVATE);
        String licenseKey = settings.getString("LicenseKey", "");

        // Any non-empty stored key is enough here, since its contents are not checked.
        if ((ProfileManager.getInstance(getActivity()).getProfileType() == ProfileType.DEMO) || (licenseKey.length() != 0)) {
          intent = new Intent(getActivity(), PLCStationListActivity.class);
          // The same station list also serves the time-switch button below, which passes a
          // different PLCSelectionMode code.
          intent.putExtra("PLCSelectionMode", PlcStationMode.kEditPLCStation.code);
        } else {
          intent = new Intent(getActivity(), ActivationActivity.class);
          intent.putExtra("showActiviationHint", true);
        }
        // Started for a result with request code 1, but onActivityResult only forwards to the
        // superclass.
        startActivityForResult(intent, 1);

        break;

      case R.id.btnGears:
        startActivity(new Intent(getActivity(), GearsListActivity.class));
        break;
      case R.id.btnSystemSettings:
        startActivity(new Intent(getActivity(), ExtendedSystemOptionsActivity.class));
        break;
      case R.id.btnGroups:
        startActivity(new Intent(getActivity(), GroupObjectListActivity.class));
        break;
      case R.id.btnRooms:
        startActivity(new Intent(getActivity(), RoomsListActivity.class));
        break;
      case R.id.btnTimeSwitches:
        Intent intent2 = new Intent().setClass(getActivity(), PLCStationListActivity.class);
        intent2.putExtra("PLCSelectionMode", PlcStationMode.kSelectPLCStationForTimeSwitches.code);
        Log.d("SetupFragment", "intent:" + intent2);
        startActivity(intent2);
        break;
      default: break;
    }
  }


  @Override
  public void onResume() {
    super.onResume();

    SQLiteDatabase db = dbHelper.getReadableDatabase();
    // Counts every row of SPSStation; only zero versus non-zero matters below.
    long numberOfEntries = DatabaseUtils.queryNumEntries(db, "SPSStation");

    gearsButton.setEnabled(numberOfEntries != 0);
    // Closing after each count means every resume opens a fresh connection.
    dbHelper.close();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

}
