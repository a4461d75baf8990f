package app.editor;

import game.core.ProjectManager;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.PhysicsDefinitionAdapter;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

/**
 * Lists the project's texture materials, each with a preview of its texture, filtered by the
 * search text. Picking one hands it to the listener; the listener closes the owning dialog.
 */
public class MaterialPicker extends Table {

	/**
	 * Receives the picked texture material; returns true when the pick is taken.
	 */
	public interface MaterialPickerListener {
		boolean onMaterialSelected(ComponentDefinitionAdapter material);
	}

	/**
	 * Receives the picked sound material (PopupMaterialPicker); returns true when the pick is
	 * taken, which closes the picker's dialog.
	 */
	public interface Callback {
		boolean onSelect(PhysicsDefinitionAdapter material);
	}

	private final MaterialPickerListener listener;
	private final Dialog dialog;
	private final Table listTable;
	private final TextField searchField;

	public MaterialPicker(final Skin skin, MaterialPickerListener listener, Dialog dialog) {
		super(skin);
		this.listener = listener;
		this.dialog = dialog;
		top().left();

		searchField = new TextField("", skin);
		searchField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char c) {
				fillList(skin);
			}
		});
		add(new Label("Search", skin)).align(Align.left);
		add(searchField).align(Align.left).width(300);
		row();

		listTable = new Table(skin);
		listTable.top().left();
		listTable.defaults().pad(2).align(Align.left);
		ScrollPane scrollPane = new ScrollPane(listTable, skin);
		scrollPane.setFadeScrollBars(false);
		scrollPane.setScrollingDisabled(true, false);
		add(scrollPane).colspan(2).expand().fill();
		row();

		fillList(skin);
	}

	private void fillList(Skin skin) {
		listTable.clearChildren();
		String search = searchField.getText().trim().toLowerCase();
		for (final ComponentDefinitionAdapter material : ProjectManager.getProject().mMaterialsTyped) {
			String alias = "" + material.getAlias();
			if (search.length() > 0 && !alias.toLowerCase().contains(search)) {
				continue;
			}
			Texture texture = null;
			try {
				texture = material.getTexture().getTextureInstance();
			} catch (RuntimeException e) {
				// A texture that is not loaded gets no preview; the material can still be picked.
			}
			if (texture != null) {
				listTable.add(new Image(texture)).size(48);
			} else {
				listTable.add(new Label("[GRAY]-", skin)).size(48);
			}
			TextButton pick = new TextButton(alias, skin);
			pick.getLabel().setAlignment(Align.left);
			pick.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					listener.onMaterialSelected(material);
				}
			});
			listTable.add(pick).minWidth(300).fillX();
			listTable.add(new Label("[GRAY]" + material.getTexture().getFilename(), skin));
			listTable.row();
		}
	}

	/**
	 * Called when the owning dialog hides: drops the rows and their listeners.
	 */
	public void dispose() {
		listTable.clearChildren();
		clearChildren();
	}
}
