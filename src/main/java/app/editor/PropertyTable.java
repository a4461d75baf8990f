package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Table that the property fields (SliderField, CheckBoxProperty, SectionHeader...) lay their rows
 * into. Rows start at the top left.
 */
public class PropertyTable extends Table {

	public PropertyTable(Skin skin) {
		super(skin);
		top().left();
		defaults().left();
	}
}
