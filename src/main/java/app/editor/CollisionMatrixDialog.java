/*
 * Modal grid editor for the project's collision settings. It has one row per entry of
 * mCollisionSourceTable, showing the entry's short value, an editable alias and 16 check boxes.
 * The header row prints each alias vertically, one character per line. Check boxes and alias
 * fields write straight into the project's arrays as they change. Save project persists the
 * project and closes the dialog.
 */
package app.editor;

import game.core.GameApplication;
import game.core.ProjectManager;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public final class CollisionMatrixDialog extends Dialog {
	public CollisionMatrixDialog(Skin skin)
	{
		super("Collision Matrix", skin.get("dialog", WindowStyle.class));

		PropertyTable container = new PropertyTable(skin);
		container.align(Align.top);

		// Same array object as the project field, not a copy. Check-box changes therefore edit
		// project state immediately, before any save.
		final boolean[][] mCollisionMatrix = ProjectManager.getProject().mCollisionMatrix;

		Table table = new Table(skin);
		table.defaults().pad(1f).align(Align.left);

		Label label = new Label("Short", skin);
		table.add(label).align(Align.bottom);

		label = new Label("Alias", skin);
		table.add(label).align(Align.bottom);

		table.add(new Label(" ", skin)).minWidth(50).maxWidth(50);

		// The column count is fixed at 16, independent of the table length. Every matrix row must
		// have at least 16 entries, and the source table must have at least 16 for the get(j)
		// calls in the listener.
		int size = 16, index = 0;

		for (Short type : ProjectManager.getProject().mCollisionSourceTable) {

			// Aliases are indexed in parallel with the source table, so the alias list must be at
			// least as long as that table.
			String aliass = ProjectManager.getProject().mCollisionSourceAliases.get(index);
			
			table.add(new Label(GeneralUtils.toCharLines(aliass),skin)).minWidth(30).maxWidth(30).align(Align.bottomLeft).padLeft(5);
			index++;
		}
		table.row();

		index = 0;
		for (Short type : ProjectManager.getProject().mCollisionSourceTable) {
			table.add(new Label(type + "", skin));

			final int row = index;

			final TextField field = new TextField(ProjectManager.getProject().mCollisionSourceAliases.get(index), skin);
			table.add(field);
			field.setTextFieldListener(new TextField.TextFieldListener() {

				@Override
				public void keyTyped(TextField textField, char key)
				{
					// After every key the whole field text replaces the alias, so the project
					// always holds the current text.
					ProjectManager.getProject().mCollisionSourceAliases.set(row, field.getText());
				}
			});

			table.add(new Label("", skin)).minWidth(50).maxWidth(50);

			for (int column = 0; column < size; column++) {
				final CheckBox bx = new CheckBox("", skin);
				table.add(bx);
				bx.setChecked(mCollisionMatrix[index][column]);

				final int rowz = index;
				final int columnz = column;

				bx.addListener(new ChangeListener() {

					@Override
					public void changed(ChangeEvent event, Actor actor)
					{
						mCollisionMatrix[rowz][columnz] = bx.isChecked();
						// v ORs the short values of the sources checked in this row. For example,
						// checks in columns 0 and 2 with sources 1 and 4 give v = 5. The value is
						// only printed together with the row's flags; it is not stored anywhere.
						short v = 0;
						for (int j = 0; j < size; j++) {
							if (mCollisionMatrix[rowz][j]) {

								v |= ProjectManager.getProject().mCollisionSourceTable.get(j);
							}
						}

						String str = "a[" + rowz + "]";
						for (int i = 0; i < size; i++) {
							str += " | " + mCollisionMatrix[rowz][i];
						}

						System.out.println(str + " = " + v);
					}
				});
			}
			table.row();
			index++;
		}

		container.add(table);

		this.add(container).fill().pad(2).maxHeight(500).minHeight(800);
		this.row();

		TextButton save = new TextButton("Save project", skin);
		save.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				// Saves before hiding. Edits were already written into the project, so saving is
				// what persists them.
				GameApplication.instance.projectHolder.saveProject();
				hide();
			}
		});
		this.add(save).align(Align.center).colspan(2);

		this.key(com.badlogic.gdx.Input.Keys.ESCAPE, false);
		this.setModal(true);
		this.pack();
	}

	private boolean firstAct = true;

	@Override
	public final void act(float delta)
	{
		super.act(delta);

		if (firstAct) {
			firstAct = false;
		}
	}

}
