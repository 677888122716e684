/*
 * Holds one station control address and the 16-bit value sent there.
 */
package unnamed;

final class CommandEntry {
   public int address;
   public short value;

   public CommandEntry(GroupCommandExecutor executor, int address, short value) {
      this.address = address;
      this.value = value;
   }

}
