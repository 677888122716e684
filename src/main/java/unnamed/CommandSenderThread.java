/*
 * Turns the command entries for one station into a list of frames, then sends them one at a time
 * over a connection whose handler is bound to this thread. The commands field must be set before
 * the thread starts, because doWork reads it first. doWork builds every frame, sends the first and
 * then blocks in Looper.loop. Each reply reaches onResult, which pauses, sends the frame at
 * framePointer and advances it. Frame order and count depend on executor.groupId: 2 packs
 * everything into two frames, 8 sends the whole sequence twice, and any other group sends it once.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.Assert;

/**
 * Sends all frames for one station over one TCP connection, one frame per OK reply. The outcome is
 * kept in sendResult for the thread that joins this one.
 */
final class CommandSenderThread extends WorkerThread {
   private GroupCommandExecutor executor;
   /**
    * Index of the next frame to send; doWork leaves it at 1 after taking the first frame.
    */
   private int framePointer = 0;
   private final Plc plc;
   /**
    * Created in doWork, so it belongs to this thread's Looper and is handed to the connection.
    */
   private Handler looperHandler;
   /**
    * Built once in doWork and only read afterwards; its size decides when onResult stops.
    */
   private ArrayList<ByteBuffer> frames;
   /**
    * Assigned by the creator before start; doWork reads its size immediately.
    */
   ArrayList<CommandEntry> commands;
   Result sendResult;

   public CommandSenderThread(GroupCommandExecutor executor, Plc plc) {
      super();
      this.executor = executor;
      this.plc = plc;
   }

   @Override
   protected final void doWork() {
      ArrayList<ByteBuffer> data;
      // Two frames per command, a zero frame and a value frame; group 8 doubles this below, so 3
      // commands give a capacity of 12.
      int index = this.commands.size() * 2;
      int i = 1;
      int count;

      if (this.executor.groupId == 8) {
         i = 2;
      }

      data = new ArrayList<ByteBuffer>(index*i);

      Log.d("GroupCommandExecutor", "mCommandDataArray: " + this.commands);

      // Dimmer groups send a fixed control frame first, then one frame carrying all 12 values in
      // command order.
      if (this.executor.groupId == 2) {
         byte[] controlFrame = DataFrameFactory.buildFrameFromPayload((byte) 2, new byte[]{(byte) 0, (byte) 0});
         // Capacity matches the 12 entries asserted below; a 13th put would throw
         // BufferOverflowException.
         ShortBuffer buffer = ShortBuffer.allocate(12);

         // dimmer groups are sent as one control frame and one frame holding all 12 values
         Assert.assertTrue(commands.size() == 12);
         for (CommandEntry entry: this.commands) {
            buffer.put(entry.value);
         }

         byte[] dimmerFrame = DataFrameFactory.buildDimmerFrame(buffer);

         ByteBuffer controlBuffer = ByteBuffer.allocate(controlFrame.length);
         controlBuffer.put(controlFrame);
         data.add(controlBuffer);

          ByteBuffer dimmerBuffer = ByteBuffer.allocate(dimmerFrame.length);
         dimmerBuffer.put(dimmerFrame);
         data.add(dimmerBuffer);
      } else {
         // Group 8 runs the whole init/value sequence twice, other groups once.
         if (this.executor.groupId == 8) {
            count = 2;
         } else {
            count = 1;
         }

         for (int mLoopPointer = 0; mLoopPointer < count; ++mLoopPointer) {
            for (CommandEntry shutterControlData: this.commands) {

               // Each address gets a frame with value 0 followed by a frame with its real value,
               // so commands A and B yield A0, Av, B0, Bv.
               byte[] initFrame = DataFrameFactory.buildFrameFromShort((byte)shutterControlData.address, (short)0);
               Log.d("GroupCommandExecutor", "milleniumGroupCommandData.value: " + shutterControlData.value);
               byte[] controlFrame = DataFrameFactory.buildFrameFromShort((byte)shutterControlData.address, shutterControlData.value);
               ByteBuffer initBuffer = ByteBuffer.allocate(initFrame.length);
               initBuffer.put(initFrame);

               data.add(initBuffer);

               ByteBuffer controlBuffer = ByteBuffer.allocate(controlFrame.length);
                controlBuffer.put(controlFrame);
               data.add(controlBuffer);
            }
         }
      }

      this.frames = data;

      // Taken before connecting, and advances framePointer to 1 so onResult continues with the
      // second frame; an empty frame list throws IndexOutOfBoundsException here.
      byte[] firstFrame = this.frames.get(this.framePointer++).array();
      ConnectionParamsResolver resolver = new ConnectionParamsResolver(this.executor.context, this.plc);
      HashMap connectParams = (HashMap) resolver.resolveParams();
      String url = (String)connectParams.get("url");
      // The port arrives as a string; a non-numeric value makes Integer.valueOf throw
      // NumberFormatException.
      int port = Integer.valueOf((String)connectParams.get("port"));

      Log.d("GroupCommandExecutor", "targetURL: " + url);
      Log.d("GroupCommandExecutor", "targetPort : " + port);

      try {
         // If the connection cannot be created, the thread finishes with an exception result and
         // never connects.
         this.connection = new PlcConnection(this.executor.context, url, port);
      } catch (IOException e) {
         e.printStackTrace();
         this.finish(new Result(e));
         return;
      }

      // new Handler() binds to this thread's Looper, so a Looper must already be prepared on this
      // thread or Android throws.
      this.looperHandler = new Handler();
      // Handler and callback are set before connect so that replies to the first frame reach
      // onResult.
      this.connection.handler = this.looperHandler;
      this.connection.callback = this;

      if (this.connection.connect()) {
         this.connection.send(firstFrame);
         Log.d("GroupCommandExecutor", "Frame sent: " + this.framePointer);
         // Blocks this thread in its message loop; further sends happen only from onResult.
         Looper.loop();
      } else {
         // A refused connect yields an ERROR result with a localized message and is also written
         // to the error log.
         Result result = new Result();
         result.status = ResultStatus.ERROR;
         result.message = this.executor.context.getString(R.string.msg_group_command_connection_failed);
         AppUtils.logError(ErrorLevel.Error, this.executor.context.getString(R.string.title_error), this.executor.context.getString(R.string.msg_group_command_connection_failed), this.executor.context, Boolean.valueOf(true));
         this.finish(result);
      }
   }

   @Override
   public final void onResult(byte[] data, Result result) {
      if (result.status == ResultStatus.ERROR) {
            Log.d("GroupCommandExecutor", "Exception: " + result.exception);
      }

      if (result.status == ResultStatus.STATUS_OK) {
         // More frames remain; once framePointer reaches the size, the sequence is complete.
         if (this.framePointer < this.frames.size()) {
             boolean shadowCommand = false;
             // For group 8 the midpoint is the first frame of the second pass: with 3 commands
             // there are 12 frames, so the pause changes when framePointer is 6.
             if (this.executor.groupId == 8 && this.framePointer == this.frames.size()/2) {
                shadowCommand = true;
             }

            byte[] frame = this.frames.get(this.framePointer++).array();

            try {
               if (shadowCommand) {
                  Log.d("GroupCommandExecutor", "Waiting for 1,5 sec for shadow command");
                  Log.d("GroupCommandExecutor", "mCommandPointer: " + this.framePointer);
                  Log.d("GroupCommandExecutor", "mCommandFramesArray.size()/2: " + this.frames.size() / 2);
                   // 1750 ms before the second pass; 1000 ms between all other frames.
                   sleep(1750L);
               } else {
                   Log.d("GroupCommandExecutor", "Waiting for 0,35 sec for next send command");
                   sleep(1000L);
               }
            } catch (InterruptedException e) {
               // An interrupted pause is only logged; the frame below is still sent.
               e.printStackTrace();
            }

            this.connection.send(frame);
            Log.d("GroupCommandExecutor", "Frame sent: " + this.framePointer);
        } else {
            // Every frame was acknowledged, so a default Result is stored.
            this.connection.close();
            this.finish(new Result());
        }
      } else {
            // Any non-OK reply stops the sequence; the remaining frames are not sent and the
            // reply's result is kept.
            this.connection.close();
            this.finish(result);
      }
   }

   /**
    * sendResult is set before stopWork, so the joining thread sees it once join returns.
    */
   private void finish(Result result) {
      Log.d("GroupCommandExecutor", "result: " + result);
      this.sendResult = result;
      super.stopWork();
   }
}
