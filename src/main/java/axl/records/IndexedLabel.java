/*
 * Read-only index and label pair; its fields are set only inside the package.
 */
package axl.records;

public final class IndexedLabel
{
	int index;
	String label;
	
	public final String getLabel() { return label;}
	public final int getIndex() { return index; }

}
