/*
 * Base for callbacks whose Result is stored in a public field before they run.
 */
package unnamed;

public abstract class CommandResultAction implements Runnable {

    public Result result;
}
