/*
 * Adds two rows to a property table: a sorted select box of the project's prefab scene names, and
 * a select box of actor names read from the picked scene's Savefile. The constructor restores the
 * stored scene and actor through the overridable getters; when no valid scene is stored, it writes
 * back whatever the boxes show. A scene change passes the scene and its Savefile to
 * setPrefabSceneFileName, refills the actors with the actor listener detached, and then calls
 * setPrefabActorName once.
 */
package app.editor;

import game.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Picks a prefab scene of the project (DefinitionProject.prefabs) and an actor of it by name.
 * Picking another scene reports the scene with its loaded Savefile, refills the actor list and
 * reports its first actor. Subclasses supply the getters and setters; the prefab brushes read
 * sceneSelect and actorSelect directly.
 */
public class PrefabSourceField extends Actor {

	public final SelectBox<String> sceneSelect;
	public final SelectBox<String> actorSelect;
	private final ChangeListener actorListener;

	public PrefabSourceField(Table table, Skin skin) {
		sceneSelect = new SelectBox<String>(skin);
		actorSelect = new SelectBox<String>(skin);

		Array<String> scenes = ProjectManager.getProject().prefabs.keys().toArray();
		scenes.sort();
		sceneSelect.setItems(scenes);
		// A stored scene that is no longer among the prefabs counts as nothing stored.
		String currentScene = getPrefabSceneFileName();
		if (currentScene != null && scenes.contains(currentScene, false)) {
			sceneSelect.setSelected(currentScene);
		} else {
			currentScene = null;
		}
		fillActors(sceneSelect.getSelected());
		String currentActor = getPrefabActorName();
		if (currentActor != null && actorSelect.getItems().contains(currentActor, false)) {
			actorSelect.setSelected(currentActor);
		}
		// Nothing valid was stored but the box shows a scene, so that scene, its Savefile and the
		// shown actor are written back to match the display.
		if (currentScene == null && sceneSelect.getSelected() != null) {
			String scene = sceneSelect.getSelected();
			setPrefabSceneFileName(scene, ProjectManager.getProject().prefabs.get(scene));
			setPrefabActorName(actorSelect.getSelected());
		}

		// Attached only after the initial selection, so setting up the boxes does not call the
		// setter.
		actorListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setPrefabActorName(actorSelect.getSelected());
			}
		};
		actorSelect.addListener(actorListener);
		sceneSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String scene = sceneSelect.getSelected();
				setPrefabSceneFileName(scene, scene == null ? null : ProjectManager.getProject().prefabs.get(scene));
				// Detaching keeps the refill from calling setPrefabActorName; it is called once
				// below with the actor the new list shows.
				actorSelect.removeListener(actorListener);
				fillActors(scene);
				actorSelect.addListener(actorListener);
				setPrefabActorName(actorSelect.getSelected());
			}
		});

		table.add(new Label("Prefab scene", skin)).align(Align.left);
		table.add(new Label("", skin));
		table.add(sceneSelect).align(Align.left).minWidth(150);
		table.row();
		table.add(new Label("Prefab actor", skin)).align(Align.left);
		table.add(new Label("", skin));
		table.add(actorSelect).align(Align.left).minWidth(150);
		table.row();
	}

	/**
	 * Lists the names of the actors in the given prefab scene, each name once.
	 */
	private void fillActors(String scene) {
		Array<String> names = new Array<String>();
		// A null scene, or one without a loaded Savefile, gives an empty actor list.
		Savefile savefile = scene == null ? null : ProjectManager.getProject().prefabs.get(scene);
		if (savefile != null) {
			for (ExplosionSaveable saveable : savefile.mExplosions) {
				// Null entries and unnamed actors are skipped, and a repeated name such as two
				// actors called door gives one entry.
				if (saveable != null && saveable.name != null && !names.contains(saveable.name, false)) {
					names.add(saveable.name);
				}
			}
		}
		actorSelect.setItems(names);
	}

	public String getPrefabSceneFileName() {
		return null;
	}

	public void setPrefabSceneFileName(String sceneFileName, Savefile savefile) {
	}

	public String getPrefabActorName() {
		return null;
	}

	public void setPrefabActorName(String actorName) {
	}
}
