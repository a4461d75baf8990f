package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * Title row that opens a group of property rows. It starts a new row of the given table, spans the
 * three field columns and ends the row, so the fields that follow start below it. Without a title
 * it is an empty spacer row.
 */
public class SectionHeader extends Label {

	public SectionHeader(String title, Table table, Skin skin) {
		super(title, skin);
		setColor(EditorSettings.warmGray);
		table.row();
		table.add(this).colspan(3).align(Align.left).padTop(8).padBottom(2);
		table.row();
	}

	public SectionHeader(Table table, Skin skin) {
		this("", table, skin);
	}
}
