/*
 * Builds a scrolling list with one button per sound material in the project, labelled with its
 * alias and followed by its sound file name in gray. A pick goes to the callback, and the dialog
 * is hidden only when the callback returns true.
 */
package app.editor;

import game.core.ProjectManager;
import axl.editor.io.PhysicsDefinitionAdapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

/**
 * Lists the project's sound materials. Picking one hands it to the callback; when the callback
 * takes it, the owning dialog closes.
 */
public class PopupMaterialPicker extends Table {

	private final Table listTable;

	public PopupMaterialPicker(Skin skin, final MaterialPicker.Callback callback, final Dialog dialog) {
		super(skin);
		top().left();
		listTable = new Table(skin);
		listTable.top().left();
		listTable.defaults().pad(2).align(Align.left);

		for (final PhysicsDefinitionAdapter material : ProjectManager.getProject().mMaterialsSfx) {
			TextButton pick = new TextButton("" + material.getAlias(), skin);
			pick.getLabel().setAlignment(Align.left);
			pick.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// A false return keeps the dialog open so that another material can be picked.
					if (callback.onSelect(material)) {
						dialog.hide();
					}
				}
			});
			listTable.add(pick).minWidth(300).fillX();
			listTable.add(new Label("[GRAY]" + material.getSoundFile(), skin));
			listTable.row();
		}

		ScrollPane scrollPane = new ScrollPane(listTable, skin);
		scrollPane.setFadeScrollBars(false);
		// Only vertical scrolling is allowed, and the scroll bars stay visible.
		scrollPane.setScrollingDisabled(true, false);
		add(scrollPane).expand().fill();
	}

	/**
	 * Called when the owning dialog hides: drops the rows and their listeners.
	 */
	public void dispose() {
		// The list is cleared first because it sits inside the scroll pane, which the second call
		// removes.
		listTable.clearChildren();
		clearChildren();
	}
}
