/*
 * Plain mutable entry; toString gives, for index 3, "(#)3:" followed by name, category and source
 * joined by colons.
 */
package axl.records;

public class RecordEntry
{
	public int index;
	public String name;
	public String category;
	public String source;
	@Override
	public String toString() {
		return "(#)" + index + ":" + name + ":" + category + ":" + source;
	}

}
