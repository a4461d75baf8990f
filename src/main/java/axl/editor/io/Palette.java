/*
 * Named, shareable list of RgbColor entries. Colors can only be appended through addColor, and
 * readers get a read-only view of the list.
 */
package axl.editor.io;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Palette extends _SharedDefinition {
	private List<RgbColor> colors = new ArrayList<>();
	private String name;
	
	public final void addColor(RgbColor c){
		colors.add(c);
	}
	public final void setName(String n){
		this.name=n;
	}
	public final List<RgbColor> getColors() {
		return Collections.unmodifiableList(colors);
	}
	@Override public String toString(){
		return name+" ( "+colors.size()+" colors)";
	}
}
