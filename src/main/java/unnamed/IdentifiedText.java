/*
 * Pairs a text with a long id, starting at -1 and an empty string.
 */
package unnamed;

public final class IdentifiedText
{
    public long id = -1L;
    public String text = "";
}
