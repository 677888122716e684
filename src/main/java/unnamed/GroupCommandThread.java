package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Background thread for one group command: groups the selected gears by station, builds the
 * control-byte values for each station, runs one sender thread per station and reports the
 * combined outcome.
 */
final class GroupCommandThread extends Thread {
   private GroupCommandExecutor executor;

   GroupCommandThread(GroupCommandExecutor executor) {
      super();
      this.executor = executor;
   }

   public final void run() {
      // The progress dialog is built and shown on the handler's thread, so it is posted before the
      // database work below starts.
      this.executor.handler.post(new ShowCommandProgressRunnable(this.executor));
      HomeControlDatabase dbHelper = new HomeControlDatabase(this.executor.context);
      // Maps each plc_row_id to the list of gear _id values on that station; rows come sorted by
      // plc_row_id.
      HashMap commandsByGear = new HashMap<Object, Object>();
      Cursor cursor = dbHelper.getReadableDatabase().query("Gear", new String[]{
            "_id", "plc_row_id"}, null, null, null, null, "plc_row_id ASC");
      if(cursor.moveToFirst()) {
         int i = cursor.getColumnIndex("_id");
         int gearIDIndex = cursor.getColumnIndex("plc_row_id");
         do {
            long j = cursor.getLong(gearIDIndex);
            long gearID = cursor.getLong(i);
            ArrayList arrayList;
            // The primitive j autoboxes to Long here, so it matches the Long key stored below.
            if((arrayList = (ArrayList)commandsByGear.get(j)) == null) {
               arrayList = new ArrayList();
               commandsByGear.put(Long.valueOf(j), arrayList);
            }

            arrayList.add(Long.valueOf(gearID));
         } while(cursor.moveToNext());
      }

      cursor.close();
      dbHelper.close();
      this.executor.commandsByGear = commandsByGear;
      this.executor.resultsByGear = dbHelper.getGearIdMap();
      AddressMap addressMap = AddressMap.getInstance();
      HashMap<Long, HashMap<Integer, ArrayList<Integer>>> targetPLC2ActionGears = new HashMap<Long, HashMap<Integer, ArrayList<Integer>>>();

      HashMap<Integer, ArrayList<Integer>> targetControlByteAction2Gears;
      // Each gear of the command is placed under one station only: the break below stops at the
      // first station whose list holds it.
      for (Long gearID: (ArrayList<Long>) this.executor.command.items) {
         for (Map.Entry<Long, ArrayList<Long>> plc2Gear: (Set<Map.Entry<Long, ArrayList<Long>>>) this.executor.commandsByGear.entrySet()) {
            if (plc2Gear.getValue().contains(gearID)) {
               // get the target plc from the map
               targetControlByteAction2Gears = targetPLC2ActionGears.get(plc2Gear.getKey());

               if (targetControlByteAction2Gears == null) {
                  // plc is not yet in our map, so create an empty map for its control bytes
                  targetControlByteAction2Gears = new HashMap<Integer, ArrayList<Integer>>();

                  // dimmer groups always send the control bytes 2 and 3
                  if(this.executor.groupId == 2) {
                     targetControlByteAction2Gears.put(2, new ArrayList<Integer>());
                     targetControlByteAction2Gears.put(3, new ArrayList<Integer>());
                  }

                  targetPLC2ActionGears.put(plc2Gear.getKey(), targetControlByteAction2Gears);
               }

               // Group 8 looks up its address with kind 5; every other group uses its own group
               // id. The gear id is first mapped through resultsByGear.
               PlcGearAddress inPlcAddrTuple = addressMap.getPlcAddress((int) ((Long) this.executor.resultsByGear.get(gearID)).longValue(), this.executor.groupId == 8 ? 5 : this.executor.groupId);

               // Gears that share a control-byte address share one list; their values are OR-ed
               // into one value later.
               ArrayList<Integer> controlByteActionGears = targetControlByteAction2Gears.get((int) inPlcAddrTuple.address);

               if (controlByteActionGears == null) {
                  controlByteActionGears = new ArrayList<Integer>();
                  targetControlByteAction2Gears.put((int) inPlcAddrTuple.address, controlByteActionGears);
               }
               controlByteActionGears.add((int) inPlcAddrTuple.gearId);

               // skip checking all other plc as we already found the one of this gear
               break;
            }
         }
      }

      Log.d("GroupCommandExecutor", "targetPLC2ActionGears.keySet():" + targetPLC2ActionGears.keySet());

      // we build the list of command sender threads ...
      ArrayList<CommandSenderThread> threads = new ArrayList<CommandSenderThread>(targetPLC2ActionGears.keySet().size());

      // ... and initiate iteration over all the target plc
      for (Map.Entry<Long, HashMap<Integer, ArrayList<Integer>>> targetPLC: targetPLC2ActionGears.entrySet()) {
         // get the actual plc id
         long plcId = targetPLC.getKey();

         // load plc from database by plc id
         Plc plc = dbHelper.getStation(plcId);

         // create command sender with executor context and loaded plc
         CommandSenderThread commandSender = new CommandSenderThread(this.executor, plc);
         commandSender.handler = this.executor.handler;

         // add sender thread to the list of threads that are started and joined below
         threads.add(commandSender);

         // create list of command entries for later use in message frame builder
         ArrayList<CommandEntry> commands = new ArrayList<CommandEntry>();

         // iterate on map that holds the address: value(s) (values !) relations
         targetControlByteAction2Gears = targetPLC.getValue();

         // create temp key set
         Object[] keys = targetControlByteAction2Gears.keySet().toArray();

         // sort key set
         Arrays.sort(keys);

         // take each key that is part of our key set
         for (Object key: keys) {
            // get actual address (key in hash map)
            byte address = ((Integer)key).byteValue();

            // get the array list for this key that holds all with one value
            ArrayList<Integer> addressValues = targetControlByteAction2Gears.get(key);

            // prepare short for later value setting
            short adressValue=0;

            // just or all values of this key to accumulate the one and only value
            for (Integer value: addressValues) {
               // Example: gear values 0x01 and 0x04 at the same address give 0x05. The compound
               // assignment narrows to short, so bits above 15 are dropped.
               adressValue |= value;
            }
            Log.d("GroupCommandExecutor", "adressValue: " + Integer.toHexString(adressValue));

            // add entry to map
            commands.add(new CommandEntry(executor,address, adressValue));
         }

         // dimmer groups send a value for every dimmer slot of the station (control bytes 4 to 13)
         if(this.executor.groupId == 2) {
            HomeControlDatabase database = new HomeControlDatabase(this.executor.context);
            SparseArray<Device> dimmerGears = database.getDimmerGears(plcId);

            final ArrayList<Long> itemsIds = this.executor.command.items;
            // Every one of the 10 slots gets an entry, with 0 for an empty slot, so the frame
            // always covers the whole station.
            for (int index = 1; index <= 10; ++index) {
               Device gear = dimmerGears.get(index);

               // Slot 1 maps to control byte 4 and slot 10 to control byte 13.
               int finalIndex = index+3 ;

               if(gear != null){
                  // the group is only passed for gears that belong to it
                  if (itemsIds.contains(Long.valueOf(gear.id))) {
                     commands.add(new CommandEntry(executor,finalIndex, AppUtils.getAddressValue(gear, this.executor.command)));
                  } else {
                     // A gear outside this command gets its value computed without the group.
                     commands.add(new CommandEntry(executor,finalIndex, AppUtils.getAddressValue(gear, (DeviceGroup)null)));
                  }
               } else{
                  // no gear in this slot
                  commands.add(new CommandEntry(executor,finalIndex, (short) 0));

               }
            }
         }
         commandSender.commands = commands;
      }

      AppUtils.resetCaches(this.executor.context);

      // If no station is targeted, no sender is started and no result message is posted; the
      // progress dialog is still hidden.
      int count = threads.size();

      // if we have commands to send than execute them
      if (count > 0) {
         // start all threads and let them do the work
         for (int index = 0; index < count; ++index) {
            // All senders run at the same time, one per station.
            threads.get(index).start();
         }

         // Becomes true as soon as any station fails.
         boolean anyFailed = false;

         // wait for the async execution and check if one command has failed
         for (int index = 0; index < count; ++index) {
            try {
               // join calling thread to current one
               threads.get(index).join();

               // a missing result or an error result marks the whole group command as failed
               Result result = threads.get(index).sendResult;
               if (result == null || result.status == ResultStatus.ERROR) {
                  anyFailed = true;
               }
            } catch (InterruptedException exception) {
               // an interrupted wait is treated as a failed command as well
               anyFailed = true;
               exception.printStackTrace();

               Log.d("GroupCommandExecutor", "AtLeastOneGroupCommandFailed");
            }
         }

         // prepare hide progress dialog runnable ...
         HideProgressRunnable hideProgressRunnable = new HideProgressRunnable(this.executor);

         // ... and post it to the handler
         this.executor.handler.post(hideProgressRunnable);

         // show error or success message
         if (anyFailed) {
            // in case of any error
            this.executor.handler.post(new ErrorDialogRunnable(this.executor));
         } else {
            // in case everything went fine
            String message = String.format(this.executor.context.getString(R.string.msg_group_command_sent), AppUtils.getGroupTypeName(this.executor.groupId, this.executor.context));

            AppUtils.showMessage(this.executor.context.getString(R.string.title_success), message, this.executor.context);
         }
      } else {
         this.executor.handler.post(new HideProgressRunnable(this.executor));
      }
   }
}
