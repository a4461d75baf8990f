package axl.editor.io;

import app.editor.SectionHeader;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * Version of the project. A locked project awaits a new version; unlocking it advances
 * currentProjectVersion (see DefinitionProject.lock/unlock).
 */
public class DefinitionProjectVersionInfo extends _SharedDefinition {

	public boolean lockedAwaitNewVersion = false;

	public int currentProjectVersion = 0;

	public DefinitionProjectVersionInfo() {
		super();
	}

	/**
	 * Read-only rows: the version and the lock state. Locking is done from the project browser.
	 */
	@Override
	public void onCreateUI(Table table, Skin skin, boolean header) {
		super.onCreateUI(table, skin, header);

		if (header) {
			new SectionHeader("Version", table, skin);
		}
		table.add(new Label("Project version", skin)).align(Align.left);
		table.add(new Label("" + currentProjectVersion, skin)).align(Align.left);
		table.row();
		table.add(new Label("Locked", skin)).align(Align.left);
		table.add(new Label(lockedAwaitNewVersion ? "yes, awaiting new version" : "no", skin)).align(Align.left);
		table.row();
	}

}
