/*
 * Receives data or a failure; on failure the notifiers pass null data with the connection's
 * status.
 */
package unnamed;

public interface ResultCallback {
	public void onResult(byte[] data, Result status);
}
