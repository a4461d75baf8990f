package app.editor;

import axl.actors.EditorActor;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Picks another actor of the scene being edited; the reference is the actor's UUID, the key
 * GroupActor.findActorByUuid resolves. "-" stands for no target. Subclasses supply getTargetUUID
 * and setTargetUUID. The stored UUID is read when the field first acts, not while it is being
 * built, so subclasses may set up their own fields after this constructor.
 */
public class ActorReferenceField extends Actor {

	private static final String NONE = "-";

	public Label pLabel;
	final SelectBox<String> selectBox;
	final Array<String> uuids = new Array<String>();
	private boolean synced;
	private boolean updating;

	public ActorReferenceField(EditorActor caller, Table table, Skin skin) {
		pLabel = new Label("Target actor", skin);

		Array<String> names = new Array<String>();
		names.add(NONE);
		uuids.add(null);
		if (StageEditor.instance.getCurrentView() != null) {
			for (EditorActor actor : StageEditor.instance.getCurrentView().getRoot().getFlatChildren()) {
				if (actor == caller || actor.mExplosionSaveable == null) {
					continue;
				}
				names.add(actor.mExplosionSaveable.name + " [GRAY]" + actor.mExplosionSaveable.getUUID());
				uuids.add(actor.mExplosionSaveable.getUUID());
			}
		}

		selectBox = new SelectBox<String>(skin) {
			@Override
			public void act(float delta) {
				super.act(delta);
				if (!synced) {
					synced = true;
					showStored();
				}
			}
		};
		selectBox.setItems(names);
		selectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (!updating) {
					setTargetUUID(uuids.get(selectBox.getSelectedIndex()));
				}
			}
		});

		table.add(pLabel).align(Align.left);
		table.add(new Label("", skin));
		table.add(selectBox).align(Align.left).minWidth(150).maxWidth(250);
		table.row();
	}

	/**
	 * Selects the stored target without reporting it back as a change.
	 */
	private void showStored() {
		updating = true;
		String stored = getTargetUUID();
		int index = stored == null ? 0 : uuids.indexOf(stored, false);
		if (index < 0) {
			// A target that is not in this scene stays stored and is listed by its UUID.
			Array<String> names = new Array<String>(selectBox.getItems());
			names.add(stored);
			uuids.add(stored);
			selectBox.setItems(names);
			index = uuids.size - 1;
		}
		selectBox.setSelectedIndex(index);
		updating = false;
	}

	protected String getTargetUUID() {
		return null;
	}

	protected void setTargetUUID(String uuid) {
	}
}
