package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Property table used inside the properties panel (ComponentRow and its body).
 */
public class EditorTable extends PropertyTable {

	public EditorTable(Skin skin) {
		super(skin);
	}
}
