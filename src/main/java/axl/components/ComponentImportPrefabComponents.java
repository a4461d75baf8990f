/*
 * Imports the components of a named actor from a prefab scene into this actor, skipping any
 * component class the actor already has. After loading, it forwards contact notifications, act and
 * draw to the imported components. Loading gathers the existing classes, finds the prefab savefile
 * and the first actor whose name matches (ignoring case), then loads copies of its components. It
 * post-loads those that loaded. It returns false if the savefile or the actor is missing.
 */
package axl.components;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.actors.generators.sensors.BodySensor;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.PrefabSourceField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionPrefabSource;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentImportPrefabComponents extends DefinitionComponent {
	public DefinitionPrefabSource prefabSource = new DefinitionPrefabSource();
	/**
	 * Imported components that loaded successfully; not serialized, and nulled by releaseHandles.
	 */
	private transient Array<DefinitionComponent> localComponents = new Array<DefinitionComponent>();
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		localComponents = null;
	}

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		if ( super.onLoadComponent(owner, stage, reload, saveable, brush, savefile) == false ) {
			return false;
		}
		// Distinct component classes already on this actor; duplicates are added once, using
		// equals comparison.
		Array<Class<? extends DefinitionComponent>> existingComponentsClasses = new Array<Class<? extends DefinitionComponent>>();
		for(DefinitionComponent c:saveable.mComponents) {
			if ( existingComponentsClasses.contains(c.getClass(), false) == false ) {
				existingComponentsClasses.add(c.getClass());
			}
		}
		// Prefabs are looked up by the scene file name chosen in the UI.
		Savefile sceneAsAsset = ProjectManager.project.prefabs.get(prefabSource.prefabSceneFileName);
		if ( sceneAsAsset == null ) {
			addError(stage, "cant find scene savefile");
			return false;
		}
		for(ExplosionSaveable exp:sceneAsAsset.mExplosions) {
			// The first actor with a matching name is used, and the method returns there.
			if ( exp.name.equalsIgnoreCase(this.prefabSource.prefabActorName)) {
				// Copy definitions for new loading
				java.util.ArrayList<DefinitionComponent> copysComponents = GameApplication.instance.services.copy(exp.mComponents);
				for(DefinitionComponent c : copysComponents) {
					// Matching is by exact class, so a subclass of an existing component is still
					// imported.
					if ( existingComponentsClasses.contains(c.getClass(),false) == false ) {
						// Each copy is loaded with the prefab actor's saveable but with this
						// component's owner.
						exp.loadComponent(c, getOwner(), stage, sceneAsAsset);
						if ( c.mLoaded ) {
							if(localComponents==null){
								localComponents = new Array<DefinitionComponent>();
							}
							localComponents.add(c);
						}
					}
				}
				// Ensures a non-null list when nothing was imported, so the loop and the
				// forwarding methods can iterate it.
				if ( localComponents == null ) localComponents = new Array<DefinitionComponent>();
				for (DefinitionComponent c:localComponents) {
					// Post-load runs only after every copy has been loaded, and it skips any copy
					// whose load failed.
					if ( c.mLoaded ) {
						c.onPostLoadAllComponents(exp, stage);
					}
				}
				return true;
			}
		}
		return false;
	}
	@Override
	public void notifyBeginContactBox2D(BodySensor b, Contact contact, DestructibleStage stage, Fixture fixtureOfPlayer) {
		super.notifyBeginContactBox2D(b, contact, stage, fixtureOfPlayer);
		// Forwarding follows the base call, in the order the components were imported.
		for(DefinitionComponent c : localComponents){
			c.notifyBeginContactBox2D(b, contact, stage, fixtureOfPlayer);
		}
	}
	@Override
	public void notifyEndContactBox2D(BodySensor b, Contact contact, DestructibleStage stage, Fixture fixtureOfPlayer) {
		super.notifyEndContactBox2D(b, contact, stage, fixtureOfPlayer);
		for(DefinitionComponent c : localComponents){
			c.notifyEndContactBox2D(b, contact, stage, fixtureOfPlayer);
		}
	}
	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage){
		super.act(delta, owner, stage);
		for(DefinitionComponent c:localComponents){
			c.act(delta, owner, stage);			
		}
	}
	@Override
	public void draw(float parentAlpha, ShapeRenderer shapeBath, Camera cam) {
		super.draw(parentAlpha, shapeBath, cam);
		// The null check also covers drawing after releaseHandles has cleared the list.
		if ( localComponents != null ) {
			for(DefinitionComponent c:localComponents){
				c.draw(parentAlpha, shapeBath, cam);			
			}
		}
	}
	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
		new PrefabSourceField(table, skin) {
			@Override
			public void setPrefabSceneFileName(final String newValue, Savefile savefile) {
				super.setPrefabSceneFileName(newValue, savefile);
				prefabSource.prefabSceneFileName = newValue;
				// Only a change of scene file marks the component dirty; changing the actor name
				// does not.
				setComponentIsDirty();
			}

			@Override
			public String getPrefabSceneFileName() {
				return prefabSource.prefabSceneFileName;
			}

			@Override
			public String getPrefabActorName() {
				return prefabSource.prefabActorName;
			}

			@Override
			public void setPrefabActorName(String name) {
				super.setPrefabActorName(name);
				prefabSource.prefabActorName = name;
			}
		};
	}
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// An empty array means this component requires no other component classes.
		return new Array<Class<? extends DefinitionComponent>>();
	}
}
