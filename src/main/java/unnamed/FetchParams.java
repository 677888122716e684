/*
 * Bundles a label, a minimum and maximum, and a Plc into one package-visible holder.
 */
package unnamed;

public final class FetchParams
{
	int minimum;
	int maximum;
	String label;
	Plc valueObject;

	public FetchParams(String label, int minimum, int maximum, Plc valueObject)
	{
		this.label = label;
		this.minimum = minimum;
		this.valueObject = valueObject;
		this.maximum = maximum;
	}
}
