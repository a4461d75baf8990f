/*
 * Holds the saved definition of one editor actor: its identity as a numeric and string uid, brush
 * key, z order, main component, optional components and a lazily created property holder. The
 * constructors that take a stage give the definition a uid taken from that stage's local save file
 * and a creation index from a counter shared by every instance. loadComponents loads the main
 * component first, then each optional component, then runs the post-load pass only on the
 * components that loaded. findComponent, findComponents and findComponentByUUID search the
 * optional component list, and collectCache folds each component's cache data into a shared
 * result.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.components.ComponentMain;
import axl.components.GeneratorComponent;
import game.core.GameApplication;
import axl.editor.brushes._BrushItem;
import axl.properties.PropertyHolder;
import game.stages.DestructibleStage;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class ExplosionSaveable extends Identifiable {
private PropertyHolder properties;
	/**
	 * Counter shared across all instances; each call to the full constructor copies it into
	 * creationIndex and then increments it, while the no-argument constructor leaves it untouched.
	 */
	public static int creationCount = 0;

	/**
	 * Numeric part of actorUUID; assignLocalUID sets it to one more than the largest value among
	 * the save file's definitions.
	 */
	public int actorUIDI = 0;

	public String actorTAG = "undefined";

	@Deprecated
	public DefinitionActorCommon mDefinitionActorAcommon = null;

	public DefinitionPrefabSource mDefinitionPrefabSource = null;

	public DefinitionSoftBody mDefinitionSoftBody = null;

	/**
	 * if actor is actually an extension of prefab, then this is a reference to
	 * prefab
	 */
	public DefinitionPrefabSource mDefinitionPrefab = null;

	public int zIndex = -1;

	public String name = "unnamed";

	/**
	 * Savefile.addBrushDef skips any definition whose key is still "player0", compared without
	 * case.
	 */
	public String mBrushKey = "player0";

	public transient boolean loadedFromPrefab = false;

	public ComponentMain mComponentMain = new ComponentMain();

	public DefinitionActorSettings set = new DefinitionActorSettings();

	public transient String orgTmpName = "temp";

	/**
	 * optional
	 */
	public ArrayList<DefinitionComponent> mComponents;

	/**
	 * root of this "file" if actor is prefab instance
	 */
	public transient EditorActor actorPrefabOwner;

	public String actorUUID;

	/**
	 * Together with lastLookup, a one-entry cache for findComponent: the last class searched for
	 * and the component found for it.
	 */
	private transient DefinitionComponent lastLookupValue;

	private transient Class<? extends DefinitionComponent> lastLookup;

	public DefinitionActorGroupSettings setg;

	/** temporary index */
	public transient int creationIndex;

	/** parentActorUUID */
	public transient String actorParentUUID_tmp;

	public transient int childCountTmp;

	/**
	 * Assigns no uid and no creation index, so onLoad later has to fill in the name and uid.
	 */
	public ExplosionSaveable() {
		if (mComponents == null) {
			mComponents = new ArrayList<DefinitionComponent>();
		}
	}

	/**
	 * Places the main component at (x, y) with z 0. It stores brushUID as the brush key only when
	 * a brush object is passed.
	 */
	public ExplosionSaveable(int unusedIndexInLevelLoader, float x, float y,
			_BrushItem brush, String brushUID, float[] points,
			DestructibleStage stage) {

		if (this.mComponents == null) {
			this.mComponents = new ArrayList<DefinitionComponent>();
		}
		if (this.mComponentMain == null) {
			this.mComponentMain = new ComponentMain(x, y);
		} else {
			this.mComponentMain.transform.set(x, y, 0);
		}

		// Clearing the uid first makes assignLocalUID always generate a fresh one for a newly
		// created actor.
		this.actorUUID = null;
		assignLocalUID(stage);

		if (brush != null) {
			this.mBrushKey = brushUID;
		}

		// Example: with creationCount at 5, creationIndex and zIndex both become 5 and the counter
		// moves to 6.
		this.creationIndex = creationCount;
		this.zIndex = this.creationIndex;

		creationCount++;
	}

	/**
	 * Releases the handles of the main component and of every optional component, then drops the
	 * link to the prefab owner.
	 */
	@Override
	public void dispose() {
		super.dispose();
		mComponentMain.releaseHandles();

		for (DefinitionComponent cmp : mComponents) {
			cmp.releaseHandles();
		}
		actorPrefabOwner = null;
		loadedFromPrefab = false;
	}

	/**
	 * Creates the holder on first use. The first request for a key stores a new instance of clazz
	 * made by the services. Later requests for the same key return that stored instance whatever
	 * class is passed. The result is cast to ActionDefinitionAdapter, which _SharedDefinition
	 * implements.
	 */
	public ActionDefinitionAdapter initializeProperty(String key,
			Class<? extends _SharedDefinition> clazz) {
		if (properties == null) {
			properties = new PropertyHolder();
		}
		if (!properties.containsKey(key)) {
			properties.setDefinition(key,
					GameApplication.instance.services.newInstance(clazz));
		}
		return (ActionDefinitionAdapter) properties.getDefinition(key);
	}

	/**
	 * Creates a definition at the origin with no brush; it still uses up a creation index and gets
	 * a uid.
	 */
	public ExplosionSaveable(DestructibleStage stage) {
		this(-1, 0, 0, null, null, null, stage);
	}

	/**
	 * For example "unnamed.<save file uuid>.3".
	 */
	public String toString() {
		return name + "." + actorUUID;
	}

	/**
	 * Equality depends only on the exact class and creationIndex, so two definitions with the same
	 * creation index are equal even when their other fields differ.
	 */
	@Override
	public boolean equals(Object obj) {

		if (obj == this) {
			return true;
		}

		if (obj == null || obj.getClass() != this.getClass()) {
			return false;
		}

		ExplosionSaveable other = (ExplosionSaveable) obj;

		if (this.creationIndex != other.creationIndex) {
			return false;
		}

		return true;
	}

	/**
	 * The hash is 31 + creationIndex, so it matches equals.
	 */
	@Override
	public int hashCode() {
		int hash = 31;
		hash += creationIndex;
		return hash;
	}

	/**
	 * Passes the rotation to the optional components only; the main component is not told.
	 */
	public void rotateActorEditor(float angle) {

		for (DefinitionComponent c : mComponents) {
			c.onRotateActor(angle);
		}

	}

	/**
	 * scale all actor children in editor
	 */
	public void scaleActor(float scale) {
		for (DefinitionComponent c : mComponents) {
			c.scaleActor(scale);
		}

	}

	/**
	 * Called after loading: it restores the component list, names an unnamed actor
	 * "actor_<creationIndex>" (for example actor_7), and assigns a uid if none was saved.
	 */
	public void onLoad(DestructibleStage stage) {
		if (this.mComponents == null) {
			this.mComponents = new ArrayList<DefinitionComponent>();
		}
		if (this.name == null || this.name.length() == 0) {
			this.name = "actor_" + this.creationIndex;
		}
		assignLocalUID(stage);

	}

	/**
	 * Acts only when actorUUID is null. Example: if the existing actorUIDI values are 1, 4 and 2,
	 * this actor gets 5 and the uid "<save file uuid>.5"; an empty list gives 1.
	 */
	public void assignLocalUID(DestructibleStage stage) {
		if (this.actorUUID == null) {
			int max = 0;
			for (ExplosionSaveable s : stage.mInstanceLocalSaveFile.mExplosions) {
				max = Math.max(s.actorUIDI, max);
			}
			actorUIDI = max + 1;
			actorUUID = stage.mInstanceLocalSaveFile.getUUID() + "."
					+ actorUIDI;
		}
	}

	public void addComponent(DefinitionComponent definitionComponent) {
		if (this.mComponents == null) {
			this.mComponents = new ArrayList<DefinitionComponent>();
		}
		mComponents.add(definitionComponent);
	}

	public void onSwitchGeneratorState(GeneratorComponent generatorComponent,
			EditorActor editorActor, DestructibleStage gameStage) {
		GeneratorState current_state = generatorComponent.current_state;

	}

	public ArrayList<DefinitionComponent> getAllComponentsRegistered() {
		if (this.mComponents == null) {
			this.mComponents = new ArrayList<DefinitionComponent>();
		}
		return mComponents;
	}

	/**
	 * Matches the exact class only, so subclasses are not found. A hit is cached, and the next
	 * lookup of the same class returns it without scanning. A miss is not cached and returns null.
	 */
	public DefinitionComponent findComponent(Class<? extends DefinitionComponent> clazz) {
		if (clazz != lastLookup || lastLookupValue == null) {
			DefinitionComponent cmp;
			int n = mComponents.size();
			for (int i = 0; i < n; i++) {
				cmp = mComponents.get(i);
				if (cmp.getClass().equals(clazz)) {
					lastLookupValue = cmp;
					lastLookup = clazz;
					return cmp;
				}
			}
			return null;
		} else {
			return lastLookupValue;
		}
	}

	/**
	 * Returns a new array with every exact-class match in list order, or an empty array when
	 * nothing matches.
	 */
	public Array<DefinitionComponent> findComponents(
			Class<? extends DefinitionComponent> clazz) {
		int n = mComponents.size();
		DefinitionComponent cmp;
		Array<DefinitionComponent> list = new Array<>();
		for (int i = 0; i < n; i++) {
			cmp = mComponents.get(i);
			if (cmp.getClass().equals(clazz)) {
				list.add(cmp);
			}
		}
		return list;
	}

	/**
	 * An exception thrown by onLoadComponent is printed and counted as a failure. On failure the
	 * component is marked not loaded and its errors are printed. In a strict project the errors
	 * are also shown in an editor dialog.
	 */
	public void loadComponent(DefinitionComponent comp,
			EditorActor editorActor, DestructibleStage stage, Savefile save) {
		boolean r = false;
		try {
			r = comp.onLoadComponent(editorActor, stage, false, this, null,
					save);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!r) {
			comp.mLoaded = false;
		}
		if (!r) {
			System.out.println(comp.getErrorsFormated());
		}
		if (!r && GameApplication.strictProject) {
			String err = comp.getErrorsFormated();

			stage.getEditor().showMessageDialog("Error loading component",
					"Actor:" + editorActor + "\n" + err);
		}
	}

	/**
	 * The post-load pass runs only after every component has been loaded, so each component's
	 * onPostLoadAllComponents can rely on the others having been set up.
	 */
	public void loadComponents(EditorActor actor, DestructibleStage src,
			boolean reload, _BrushItem brushForReloadedActor, Savefile save) {
		if (mComponents == null) {
			mComponents = new ArrayList<DefinitionComponent>();
		}
		if (mComponentMain == null) {
			mComponentMain = new ComponentMain();
		}
		mComponentMain.onLoadComponent(actor, src, reload, this,
				brushForReloadedActor, save);
		for (DefinitionComponent cmp : mComponents) {
			loadComponent(cmp, actor, src, save);
		}

		// The main component's mLoaded is set by its own onLoadComponent, because its return value
		// is ignored here.
		if (mComponentMain.mLoaded) {
			mComponentMain.onPostLoadAllComponents(this, src);
		}
		for (DefinitionComponent cmp : mComponents) {
			if (cmp.mLoaded)
				cmp.onPostLoadAllComponents(this, src);
		}
	}

	/**
	 * Compares uids without case and searches only the optional components, not the main one.
	 */
	public DefinitionComponent findComponentByUUID(String uuid) {
		for (DefinitionComponent c : mComponents) {
			if (c.getUUID().equalsIgnoreCase(uuid)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Each component adds its optimization count to the shared cacheData, and the same object is
	 * returned so Savefile.createCachedFile can chain it through every actor.
	 */
	public SavefileCacheData collectCache(Savefile savefile,
			SavefileCacheData cacheData) {
		for (CacheCollector cmp : mComponents) {
			cacheData.optimizedCountPerComponent += cmp.onCollectCache(savefile,
					cacheData);
			System.out.println("collectCache:" + this + " -> "
					+ cmp.getClass().getSimpleName() + ", uuid:" + cmp);
		}
		return cacheData;
	}

	public PropertyHolder getProperties() {
		return properties;
	}

	public void setProperties(PropertyHolder properties) {
		this.properties = properties;
	}

}
