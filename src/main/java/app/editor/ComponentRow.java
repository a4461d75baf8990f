/*
 * Builds the editor row for one component definition of an editor actor. The header holds a +/-
 * toggle, the component's class name and a button strip; the name turns red when the component has
 * an error list or is not loaded. Below a faint separator sits a collapsible table with "not
 * loaded", the error lines and whatever widgets the component adds through onCreateComponentUI.
 * Every component except ComponentMain also gets move and delete buttons that edit the actor's
 * mComponents list directly. The expanded flag is kept per saveable UUID and then per component
 * UUID in ComponentVisibility.expandedStates.
 */
package app.editor;

import axl.actors.EditorActor;
import axl.components.ComponentMain;
import axl.editor.io.DefinitionComponent;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.gdx.extension.ui.list.ListRow;

import java.util.Collections;
import java.util.HashMap;

public final class ComponentRow extends EditorTable {

	/**
	 * The definition this row shows, also the key used to find its place in mComponents and its
	 * entry in expandedStates.
	 */
	transient DefinitionComponent component;
	Table rowTable;
	private TextButton toggleButton;
	/**
	 * Starts true to match the errors table added in the constructor, so setExpanded(true) has
	 * nothing to change.
	 */
	private boolean expanded = true;
	/**
	 * Left padding for the collapsible table and each error label inside it.
	 */
	final float indent = 25;
	ListRow headerRow;
	ListRow buttonRow;
	private EditorTable errorsTable;

	public ComponentRow(final EditorActor editorActor, DefinitionComponent component, final Skin skin) {
		super(skin);
		this.component = component;
		top().left();
		Label labelItem = new Label(this.component.getClass().getSimpleName(), skin);
		labelItem.setColor(1f, 1f, 0f, 0.8f);
		rowTable = new Table(skin);
		toggleButton = new TextButton("-", skin);
		headerRow = new ListRow(skin);
		headerRow.add(toggleButton).width(20f).align(Align.left).padRight(5);
		// A non-null error list turns the name red even when that list is empty.
		if (this.component.getErrors() != null || !this.component.mLoaded) {
			labelItem.setColor(new Color(1f, 0.2f, 0.2f, 1f));
		}
		headerRow.add(labelItem).minWidth(240).align(Align.left);

		buttonRow = new ListRow(skin);
		TextButton onTextButton = new TextButton("on", skin);
		buttonRow.add(onTextButton).right();
		TextButton questionTextButton = new TextButton("?", skin);
		buttonRow.add(questionTextButton).right();

		// ComponentMain is compared by exact class, so only that class is kept out of reordering
		// and deletion.
		if (!this.component.getClass().equals(ComponentMain.class)) {
			TextButton buttonMoveUpDown = new TextButton("...", skin);
			buttonRow.add(buttonMoveUpDown).right();
			buttonMoveUpDown.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// The component's position is looked up at click time, so earlier moves and
					// deletes are taken into account.
					final int indexOf = editorActor.mExplosionSaveable.mComponents.indexOf(component);
					// with left shift held the component moves down, otherwise up
					if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) {
						// Moving down needs a next element: at index 2 of 4 items, 3 < 4 and items
						// 2 and 3 swap, while the last item stays put.
						if (indexOf + 1 < editorActor.mExplosionSaveable.mComponents.size()) {
							Collections.swap(editorActor.mExplosionSaveable.mComponents, indexOf, indexOf + 1);
						}
					} else if (indexOf > 0) {
						Collections.swap(editorActor.mExplosionSaveable.mComponents, indexOf - 1, indexOf);
					}

					// After the swap the properties panel is set to the same actor again.
					StageEditor.instance.propertiesPanel.setActor(editorActor, skin);
				}
			});

			TextButton buttonDelete = new TextButton("del", skin);
			buttonRow.add(buttonDelete).right();
			buttonDelete.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// The component leaves the actor's list, and remove() then detaches this row
					// from its parent.
					editorActor.mExplosionSaveable.mComponents.remove(component);
					remove();
				}
			});
		}
		add(rowTable).padBottom(2).expand().align(Align.left);
		rowTable.add(headerRow).expand().left();
		rowTable.add(buttonRow).expand().right();
		row().expand().align(Align.left);
		Image imageLine = new Image(new TextureRegion(skin.getRegion("white")));

		imageLine.setColor(0, 0, 0, 0.3f);
		// The separator spans three columns and fills the row's width.
		add(imageLine).colspan(3).pad(0).expandX().fillX();
		row().fillX();
		errorsTable = new EditorTable(skin);

		if (!this.component.mLoaded) {
			Label labelError = new Label("not loaded", skin);
			labelError.setColor(new Color(1f, 0.6f, 1f, 1f));
			errorsTable.add(labelError).colspan(3).align(Align.left).fillX().padLeft(indent);
			errorsTable.row();
		}

		// Each error is shown as " - " plus the text, inset by indent.
		if (this.component.getErrors() != null && this.component.getErrors().size > 0) {

			for (String string : this.component.getErrors()) {
				Label labelError = new Label(" - " + string, skin);
				labelError.setColor(new Color(1f, 0.6f, 1f, 1f));
				errorsTable.add(labelError).colspan(3).align(Align.left).fillX().padLeft(indent);
				errorsTable.row();
			}
		}

		// The component puts its own widgets into the same table, so collapsing the row hides them
		// along with the errors.
		this.component.onCreateComponentUI(errorsTable, skin, editorActor);

		add(errorsTable).fillX().align(Align.left).padLeft(indent);

		errorsTable.pack();

		toggleButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setExpanded(!expanded);
			}
		});

		// With no map for this saveable the current value, true, is passed and nothing changes;
		// with a map but no entry for this component the row starts collapsed; otherwise the
		// stored flag is used.
		setExpanded(ComponentVisibility.expandedStates.containsKey(editorActor.mExplosionSaveable.getUUID()) ?
				ComponentVisibility.expandedStates.get(editorActor.mExplosionSaveable.getUUID()).containsKey(component.getUUID()) ? ComponentVisibility.expandedStates
						.get(editorActor.mExplosionSaveable.getUUID()).get(component.getUUID()).expanded : false : expanded);

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	/**
	 * Builds the row for the main component of the actor's saveable.
	 */
	public ComponentRow(final EditorActor editorActor, final Skin skin) {
		this(editorActor, editorActor.mExplosionSaveable.mComponentMain, skin);
	}

	/**
	 * Returns at once when the flag already matches, so the errors table is never added twice or
	 * removed when absent.
	 */
	private void setExpanded(boolean expanded) {
		if (this.expanded == expanded) {
			return;
		}
		this.expanded = expanded;

		if (this.component != null) {
			if (this.component.getOwner() != null) {
				if (this.component.getOwner().mExplosionSaveable != null) {
					// The map for the owner's saveable is created on first use, but an entry for
					// this component is only updated when one already exists, never added here.
					if (!ComponentVisibility.expandedStates.containsKey(this.component.getOwner().mExplosionSaveable.getUUID())) {
						ComponentVisibility.expandedStates.put(this.component.getOwner().mExplosionSaveable.getUUID(), new HashMap<>());
					}

					if (ComponentVisibility.expandedStates.get(this.component.getOwner().mExplosionSaveable.getUUID()).containsKey(this.component.getUUID())) {
						ComponentVisibility.expandedStates
								.get(this.component.getOwner().mExplosionSaveable.getUUID())
								.get(this.component.getUUID()).expanded = expanded;
					}
				}
			}
		}

		if (expanded) {
			toggleButton.setText("-");
			// Expanding adds the errors table again as a new cell; collapsing removes it and shows
			// "+".
			add(errorsTable).fillX().align(Align.left).padLeft(indent);
		} else {
			removeActor(errorsTable);
			toggleButton.setText("+");
		}
	}

}
