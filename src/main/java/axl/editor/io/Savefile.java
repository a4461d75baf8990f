/*
 * Holds a scene: actor definitions in mExplosions, joints, paths and scene settings. saveToFile
 * copies stage z-order into the definitions and writes JSON and Kryo files. It then reads the Kryo
 * file back and turns it into JSON again, and compares that CRC with the CRC of the previous JSON
 * to count the save as changed or unchanged. It finishes by writing cache files built from each
 * actor's collectCache. After fromKryo loads a scene, onLoadCompleteSceneFile reorders stage
 * actors by saved zIndex, applies gravity, notifies the actors and attaches the stage root's
 * listeners and actions.
 */
package axl.editor.io;

import axl.components.ComponentGeometry;
import axl.actors.EditorActor;
import axl.actors.GroupActor;
import game.core.GameApplication;
import game.core.ProjectKryo;
import game.core.ProjectManager;
import app.editor.ClippedFileType;
import app.editor.EditorContext;
import app.editor.EditorSettings;
import axl.editor.brushes._BrushItem;
import game.stages.DestructibleStage;
import game.stages.StageEditor;
import axl.utils.GeneralUtils;


import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * scene file in editor - container for actor definitions, joints, paths and
 * scene settings
 **/
public class Savefile extends _SharedDefinition {
	public ExplosionSaveable mDataActorWaterElements;

	public List<DefinitionJoint> mDefinedJoints = new ArrayList<DefinitionJoint>();

	public List<DefinitionPath> mDefinedPaths = new ArrayList<DefinitionPath>();

	public List<ExplosionSaveable> mExplosions = new ArrayList<ExplosionSaveable>();

	/**
	 * The default gravity is (0, -10); setGravity pushes the stored values into the box2d world.
	 */
	public DefinitionSceneSettings mSettings = new DefinitionSceneSettings(0,
			-10);

	@Deprecated
	public transient HashMap<String, DefinitionActionsList> mSceneActionLists = new HashMap<String, DefinitionActionsList>(
			5);

	/**
	 * After saveToFile this is the bare name without extension; the .json, .kryo, .js_cache and
	 * .kr_cache files in the scenes directory are derived from it.
	 */
	public String filename; // file name

	@Override
	public void dispose() {
		super.dispose();
	}

	public void addJointDef(DefinitionJoint o) {
		mDefinedJoints.add(o);
		Gdx.app.log("Editor", "addJointDef:" + o);
	}

	public void addPathDef(DefinitionPath o) {
		mDefinedPaths.add(o);
		Gdx.app.log("Editor", "addPathDef:" + o);
	}

	/**
	 * Definitions whose brush key is "player0" in any case, the default key, are not stored.
	 */
	public void addBrushDef(ExplosionSaveable a) {
		if (!a.mBrushKey.equalsIgnoreCase("player0")) {
			mExplosions.add(a);
		}
	}

	public void removeJointDef(DefinitionJoint o) {
		mDefinedJoints.remove(o);
	}

	public void removePathDef(DefinitionPath o) {
		mDefinedPaths.remove(o);
	}

	public List<ExplosionSaveable> getExplosions() {
		return mExplosions;
	}

	/**
	 * Compares uids without case and returns null when no definition matches.
	 */
	public ExplosionSaveable findExplosion(String actorUUID) {
		for (ExplosionSaveable exp : mExplosions) {
			if (exp.actorUUID.equalsIgnoreCase(actorUUID)) {
				return exp;
			}
		}
		return null;
	}

	/**
	 * True when "prefab" appears anywhere in the filename, for example "prefab_tree".
	 */
	public boolean isPrefab() {
		return filename.contains("prefab");
	}

	/**
	 * Reloads prefab instances first. Then, between the stage's before-save and after-save hooks,
	 * it copies each actor's current z index into its definition so the saved order matches the
	 * stage. With a null stage only the prefab step runs.
	 */
	public void onSave(DestructibleStage src) {
		System.out.println("onsave");
		ProjectManager.getProject().editor_loadPrefabInstances();

		if (src != null) {
			src.onBeforeSaveEditor(this);
			Array<EditorActor> children = src.getRoot().getFlatChildren();
			for (EditorActor a : children) {
				if (a instanceof EditorActor) {
					if (a.mExplosionSaveable != null) {
						a.mExplosionSaveable.zIndex = a.getZIndex();
					}
				}
			}
			src.onAfterSaveEditor(this);
		}
	}

	/**
	 * The filename is resolved inside the scenes directory, so it must include the extension.
	 */
	public static Savefile decodeFromFileKryo(String filename) {

		FileHandle fh = ProjectManager.getTypeDir(ClippedFileType.scenes)
				.child((filename));
		return Savefile.fromKryo(fh);
	}

	/**
	 * serialize to file
	 * 
	 * @param filename
	 *            new filename if null use old name
	 */
	public void saveToFile(String filename) {
		// Saving throws in player builds and returns without writing when no project is loaded.
		if (GameApplication.instance.player) {
			throw new NullPointerException("editor_only");
		}
		if (!GameApplication.instance.checkProjectLoaded()) {
			return;
		}
		// Passing a new name also creates a new UUID, so saving under another name gives the scene
		// a new identity.
		if (filename != null) {
			this.filename = filename;
			onCreateUUID();
		}

		Gdx.app.log("Editor", "SAVING");
		onSave(StageEditor.instance.getCurrentView());
		String crc_jsonPrevious;
		// Drops the directory and extension, for example "scenes/level1.json" becomes "level1".
		this.filename = new FileHandle(this.filename).nameWithoutExtension();

		FileHandle crc_jsonPreviousFile = ProjectManager
				.getTypeDir(ClippedFileType.scenes)
				.child(this.filename + ".json");
		// The CRC of the previously saved JSON, or null on a first save.
		if (crc_jsonPreviousFile.exists()) {
			crc_jsonPrevious = GeneralUtils
					.computeCrc(crc_jsonPreviousFile);
		} else {
			crc_jsonPrevious = null;
		}

		for (DefinitionJoint dd : mDefinedJoints) {
			dd.releaseHandles();
		}

		FileHandle f_json = ProjectManager.getTypeDir(ClippedFileType.scenes)
				.child((this.filename + ".json"));
		String json = GameApplication.instance.gson.toJson(this);
		f_json.writeString(json, false);

		FileHandle kryoHandle = ProjectManager
				.getTypeDir(ClippedFileType.scenes)
				.child(this.filename + ".kryo");
		// Round trip: write Kryo, read it back, write it as JSON to temporary0.json and take its
		// CRC. That CRC decides whether the scene changed, and it is checked against the freshly
		// written JSON to confirm that Kryo keeps what Gson writes.
		this.toFileKryo(this, kryoHandle);
		Savefile kryo_deserialized = fromKryo(kryoHandle);
		String reserialize = GameApplication.instance.gson
				.toJson(kryo_deserialized);
		FileHandle reload_serialized_kryo = new FileHandle("temporary0.json");
		reload_serialized_kryo.writeString(reserialize, false);
		String crc_jsonCurrent = GeneralUtils
				.computeCrc(reload_serialized_kryo);

		Gdx.app.debug("SERIALIZERS", "CRC_jsonCurrent=" + crc_jsonCurrent
				+ " => CRC_jsonPrevious=" + crc_jsonPrevious + "["
				+ crc_jsonPreviousFile.name()
				+ "]");
		if (kryo_deserialized == null && !GameApplication.strictProject) {
			StageEditor.instance.showSystemMessage(
					"Cannot serialize to kryo\n[YELLOW]"
							+ kryoHandle);
		}
		reload_serialized_kryo.delete();

		// With no previous file crc_jsonPrevious is null, equalsIgnoreCase returns false, and the
		// save counts as changed.
		if (crc_jsonCurrent.equalsIgnoreCase(crc_jsonPrevious)) {
			EditorContext.getInstance().stats.sameCount++;
		} else {
			String json_written_currently = GeneralUtils
					.computeCrc(f_json);
			if (!crc_jsonCurrent.equalsIgnoreCase(json_written_currently)) {
				StageEditor.instance
						.showSystemMessage("gson serialization [gson=>kryo=>gson] failed\n[YELLOW]"
								+ f_json + "\n[WHITE]CRC mismatch");
			}

			EditorSettings.clippedDir
					.child("local_history/" + ProjectManager.project.projectSourceKey
							+ "/scenes/");

			EditorContext.getInstance().stats.changedCount++;

			// The revision goes up only when the content changed.
			this.revision = revision + 1;
		}
		Savefile tmp = GameApplication.instance.gson.fromJson(json,
				Savefile.class);
		System.out.println(tmp);

		if (this.isPrefab()) {
			// if we saved prefabs - restart prefabs for current stage
			ProjectManager.getProject().editor_loadPrefabInstances();
		}

		createCachedFile(true, true);
	}

	/**
	 * One SavefileCacheData is passed through every actor, so ops ends up as the total
	 * optimization count across the scene. The result is written with Gson to .js_cache and with
	 * ProjectKryo to .kr_cache.
	 */
	private void createCachedFile(boolean kryo, boolean json) {
		int ops = 0; // optimizations
		SavefileCacheData base = new SavefileCacheData();
		for (ExplosionSaveable exp : this.mExplosions) {
			base = exp.collectCache(this, base);
		}
		ops += base.optimizedCountPerComponent;
		if (json) {
			FileHandle jsonCacheFile = ProjectManager
					.getTypeDir(ClippedFileType.scenes)
					.child((this.filename + ".js_cache"));
			String cache_json = GameApplication.instance.gson.toJson(base);
			jsonCacheFile.writeString(cache_json, false);
		}
		if (kryo) {
			FileHandle kryoCacheFile = ProjectManager
					.getTypeDir(ClippedFileType.scenes).child((this.filename
							+ ".kr_cache"));
			Output output = new Output(
					kryoCacheFile.write(false));
			try {
				new ProjectKryo().writeObject(output, base);
			} finally {
				output.close();
			}

		}
		System.out.print(ops + ":optimizations - collect cacheBase");
	}

	/**
	 * Converts an existing .js_cache into .kr_cache without collecting again; nothing happens when
	 * the JSON cache is missing.
	 */
	public void toFileKryoCached() {

		FileHandle jsonCacheFile = ProjectManager
				.getTypeDir(ClippedFileType.scenes)
				.child((this.filename + ".js_cache"));
		System.out.println(
				"compiling stage.cache:" + this.filename + " " + jsonCacheFile);

		if (jsonCacheFile.exists()) {
			Reader reader = jsonCacheFile.reader();
			SavefileCacheData base;
			try {
				base = GameApplication.instance.gson
						.fromJson(reader,
								SavefileCacheData.class);
			} finally {
				StreamUtils.closeQuietly(reader);
			}
			FileHandle kryoCacheFile = ProjectManager
					.getTypeDir(ClippedFileType.scenes).child((this.filename
							+ ".kr_cache"));

			Output output = new Output(
					kryoCacheFile.write(false));
			try {
				new ProjectKryo().writeObject(output, base);
			} finally {
				output.close();
			}

		}

	}

	/**
	 * Writes the savefile passed in, not necessarily this one, and closes the stream even if
	 * writing fails.
	 */
	public void toFileKryo(Savefile savefile, FileHandle target) {
		Output output = new Output(target.write(false));
		try {
			GameApplication.instance.services.writeObject(output, savefile);
		} finally {
			output.close();
		}
	}

	/**
	 * On Android and iOS the file is read directly and exceptions propagate. On other platforms an
	 * empty file yields a new empty Savefile, and a read failure is printed and returns null.
	 */
	public static Savefile fromKryo(FileHandle fileHandle) {

		Savefile fromKryo;

		if (Gdx.app.getType() == Application.ApplicationType.Android
				|| Gdx.app.getType() == Application.ApplicationType.iOS) {
			Input input = new Input(fileHandle.read());

			try {
				fromKryo = GameApplication.instance.services.readObject(
						input, Savefile.class);
			} finally {
				input.close();
			}
		} else {
			Input input = new Input(fileHandle.read());

			if (fileHandle.length() == 0) {
				input.close();

				fromKryo = new Savefile();
			} else {
				try {
					return GameApplication.instance.services
							.readObject(input, Savefile.class);
				} catch (Exception e) {
					System.out.println("EXCEPTION in file ! " + fileHandle);
					e.printStackTrace();
				} finally {
					input.close();
				}
				return null;
			}
		}

		return fromKryo;
	}

	public void onLoadCompleteSceneFile(DestructibleStage src) {
		if (ProjectManager.isProjectReady()) {
			System.out.println("Savefile.onLoadCompleteSceneFile");
		}
		// The "player0" brush is reshaped to a 12-point circle with radius mSettings.brushSize.
		float[] points = GeneralUtils.circlePoints(12, new Vector2(
				0, 0), mSettings.brushSize);
		_BrushItem g = src.getBrushes().get("player0");
		g.setPoints(points);

		Comparator comparator = new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				EditorActor gi1 = (EditorActor) o1;
				EditorActor gi2 = (EditorActor) o2;
				int ret = 0;
				if (gi1 instanceof EditorActor && gi2 instanceof EditorActor) {
					if (gi1.mExplosionSaveable != null
							&& gi2.mExplosionSaveable != null) {
						// Sorts by zIndex difference; for example 3 against 7 gives -4, so the
						// actor with z 3 comes first. Actors without a definition compare as
						// equal.
						ret = gi1.mExplosionSaveable.zIndex
								- gi2.mExplosionSaveable.zIndex;
					}
				}
				return ret;

			}
		};
		src.getRoot().getChildren().sort(comparator);
		Array<EditorActor> a = src.getRoot().getFlatChildren();
		// The root's children are sorted first, then the children of every group in the flattened
		// list.
		for (EditorActor bts : a) {
			if (bts instanceof GroupActor) {
				((GroupActor) bts).getChildren().sort(comparator);
			}
		}

		if (ProjectManager.isProjectReady()) {
			System.out.println("Savefile.Loaded settings:" + this.mSettings);
		}
		this.setGravity(src, mSettings.gravityX, mSettings.gravityY);

		Array<EditorActor> children2 = new Array<EditorActor>();
		children2.addAll(a);
		// Actors are notified only after sorting and gravity, and the root is notified last.
		for (EditorActor e : children2) {
			e.onLoadCompleteSceneFile(src);
		}
		src.getRoot().onLoadCompleteSceneFile(src);
		// The stage settings hold the listeners and autostart actions of the stage root.
		for (axl.actors.EventListener l : mSettings.stageActorGroupSettings.mListeners) {
			src.getRoot().addListener(l);
		}
		mSettings.stageActorGroupSettings.mRegisteredActions.addToStage(src);
	}

	/**
	 * Stores the gravity in the settings so it is saved, and applies it to the box2d world at
	 * once.
	 */
	public void setGravity(DestructibleStage g, float x, float y) {
		mSettings.gravityX = x;
		mSettings.gravityY = y;
		Vector2 vx = new Vector2(x, y);
		g.box2dworld.world.setGravity(vx);
	}

	/**
	 * Only stores the padding as cut scale in the settings.
	 */
	public void SetCutPadding(DestructibleStage g, float padx, float pady) {
		mSettings.cutScaleX = padx;
		mSettings.cutScaleY = pady;
	}

	private int revision = 0;

	public void listStack() {
		Gdx.app.log("Editor", "---------------------");
		Gdx.app.log("Editor", "----------Scene list LIST-------");
		Gdx.app.log("Editor", "---------------------");
		Gdx.app.log("Editor", "map size is:" + mSettings.terrain_width + " x "
				+ mSettings.terrain_height);
		Gdx.app.log("Editor", "----------Loaded textures-----");
		Gdx.app.log("Editor", "----------EXPLOSIONS-----");
		for (ExplosionSaveable e : mExplosions) {
			Gdx.app.log("Editor", "" + e);
		}

		Gdx.app.log("Editor", "---done listing, total:" + mExplosions.size()
				+ "------------------");
	}

	public String toString() {
		return "UUID:" + getUUID();
	}

	/**
	 * Matches joint names without case and returns null when none matches.
	 */
	public DefinitionJoint findJoint(String name) {
		for (DefinitionJoint e : mDefinedJoints) {
			System.out.println(e);
			if (e.name.equalsIgnoreCase(name)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Searches the ComponentGeometry components of every actor (exact class only) for a uid,
	 * compared without case.
	 */
	public ComponentGeometry findComponent(String uuid2) {
		for (ExplosionSaveable exp : mExplosions) {
			Array<DefinitionComponent> findComponents = exp
					.findComponents(ComponentGeometry.class);
			Iterator<DefinitionComponent> iterator = findComponents.iterator();
			while (iterator.hasNext()) {
				ComponentGeometry g = (ComponentGeometry) iterator.next();
				if (g.getUUID().equalsIgnoreCase(uuid2)) {
					return g;
				}

			}

		}
		return null;
	}
}
