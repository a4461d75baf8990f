/*
 * Holds a project's saved settings: identity, path, logic class index, collision layers, physics
 * scale, per-platform world bounds and the export lists. It also drives loading the project's
 * assets into an AssetStore. After deserialization, onFinishedLoadingProjectFile resolves platform
 * settings, creates the game logic listener, fills the collision table, then takes one of two
 * paths: the editor path scans the project directories, while the player path loads only what the
 * export lists name. Static maps shared by all instances index materials and sound materials by
 * UUID and hold the i18n properties. The orientation and world-bound getters read mPlatformCache
 * when it is set, else the platformProject entry for EditorSettings.platform.
 */
package axl.editor.io;

import game.core.AssetStore;
import game.core.ClippedApplication;
import game.core.EditorAttachmentLoader;
import game.core.GameApplication;
import game.core.GameListener;
import game.core.PaletteLoader;
import game.core.ProjectKryo;
import game.core.ProjectManager;
import game.render.PshTextureLoader;
import game.stages.StageEditor;
import app.editor.ClippedFileType;
import app.editor.EditorSettings;
import app.editor.LogicSelectField;
import app.editor.ProjectExport;
import app.editor.ProjectRuntimeConfig;
import app.editor.SectionHeader;
import app.editor.SliderField;
import app.editor.TextValueField;
import app.spine.SpineAtlasAttachmentLoader;
import app.spine.SpineSkeletonBinaryLoader;
import app.spine.SpineSkeletonDataLoader;
import axl.effects.AudioManager;
import axl.effects.ParticleEffectCache;
import axl.enums.Platforms;
import axl.locale.LocalizedStrings;
import axl.utils.GeneralUtils;
import export.base.adapters.api.AdapterListener;
import zaltaro.ZaltaRo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters.LoadedCallback;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader.I18NBundleParameter;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter;
import com.badlogic.gdx.assets.loaders.SoundLoader.SoundParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.badlogic.gdx.utils.PropertiesUtils;
import com.badlogic.gdx.utils.StreamUtils;
import com.esotericsoftware.spine.SkeletonData;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Most transient fields are runtime state that the loading methods below fill or rebuild, such as
 * the logic listener, data objects, prefabs and level lists.
 */
public class DefinitionProject extends _SharedDefinition implements Disposable {

	/**
	 * Static and shared by every project instance; it is cleared and refilled by
	 * reloadMaterialInstances and by the player branch of onFinishedLoadingProjectFile, and
	 * searched by onFileSystemChange and findMaterialByTextureName. With a duplicate UUID the last
	 * material put wins.
	 */
	public static transient ObjectMap<String, ComponentDefinitionAdapter> mMaterialInstances = new ObjectMap<>();

	/**
	 * Filled by reloadMaterialInstances, which editor_reloadMaterialAssets calls before the
	 * sound-binding loop in editor_loadProjectAssets iterates this map.
	 */
	public static transient ObjectMap<String, PhysicsDefinitionAdapter> mMaterialInstancesSound = new ObjectMap<>();

	/**
	 * Key/value pairs read from bundle.commons.properties and then
	 * bundle.assetinjector.properties, so a key present in both keeps the second file's value;
	 * cleared before each refill and in dispose.
	 */
	public static transient ObjectMap<String, String> i18nBundlePropertiesEditor = new ObjectMap<>();

	public transient AdapterListener bridge;

	/**
	 * Used by onFinishedLoadingProjectFile to resolve the config or asset-injector directory; the
	 * layout shows it but does not let an edit change it.
	 */
	public String projectID = ".initial";
	public String projectName = "Untitled Project";
	public String projectPath = "/";
	public String projectSourceKey = "projectSourceKey";
	/**
	 * textures packed in atlas
	 */
	public ObjectMap<String, String> export_textures_atlas;

	/**
	 * textures not in atlas
	 */
	public ArrayList<ComponentDefinitionAdapter> export_textures_isolated;

	/**
	 * Maps a spine file name without extension to a key of export_textures_atlas;
	 * game_loadProjectAssets throws if a listed skeleton has no entry here.
	 */
	public ObjectMap<String, String> export_skeleton_texture_atlas;

	/**
	 * Index into GameApplication.instance.gameLogicClasses; onFinishedLoadingProjectFile resets it
	 * to 0 when it is past the last class.
	 */
	public int projectLogicIndex = 0;
	/**
	 * Sixteen collision category bits, one per layer, with a parallel alias list;
	 * generateCollisionTable fills both when the table is empty.
	 */
	public ArrayList<Short> mCollisionSourceTable = new ArrayList<Short>(16);
	public ArrayList<String> mCollisionSourceAliases = new ArrayList<String>(16);
	/**
	 * Sixteen by sixteen flags, one row and column per collision category.
	 */
	public boolean[][] mCollisionMatrix = new boolean[16][16];
	public transient GameListener mGameListener;

	/**
	 * Data objects keyed by file name without extension; the editor fills it from JSON files, the
	 * player from Kryo files named in export_datafilesClasses.
	 */
	public transient ObjectMap<String, _SharedDefinition> datafile_serializedObject = new ObjectMap<String, _SharedDefinition>();

	/**
	 * Only printed by game_loadProjectAssets.
	 */
	public int export_texture0 = 0;

	/**
	 * Particle names without extension; each must also be a key of export_particles_texture_atlas.
	 */
	public ArrayList<String> export_particles;

	/**
	 * Maps a particle name to a key of export_textures_atlas, whose value names the atlas file the
	 * effect reads its images from.
	 */
	public HashMap<String, String> export_particles_texture_atlas;

	/**
	 * Spine file names relative to the spine directory, loaded on the player path.
	 */
	public ArrayList<String> export_spines;

	
	/**
	 * json class definition from _SharedDefinition
	 * just load this files and expose as serialized classes
	 */
	public ObjectMap<String, Class<? extends _SharedDefinition>> export_datafilesClasses;
	
	/**
	 * Edited by the slider in createLayout.
	 */
	public float physicsPixelMeter = 50;

	/**
	 * Prefab scene names without extension; game_loadPrefabInstances appends ".kryo" and
	 * ".kr_cache" to them, and reads its size before looping, so it must not be null there.
	 */
	public ArrayList<String> export_prefabScenes;
	/**
	 * Every file name in the scenes directory, set by editor_loadPrefabInstances.
	 */
	public transient ArrayList<String> listOfLevels;
	/**
	 * Prefab names gathered by editor_loadPrefabInstances; entries are added without duplicates
	 * but never removed here.
	 */
	public transient ArrayList<String> listOfPrefabLevels = new ArrayList<String>();
	/**
	 * Prefab save files keyed by name without extension; cleared at the start of each prefab load.
	 */
	public transient ObjectMap<String, Savefile> prefabs = new ObjectMap<String, Savefile>();

	/**
	 * Player-side platform settings keyed by platform name; onFinishedLoadingProjectFile needs a
	 * Global entry and one named after Gdx.app.getType().
	 */
	public ObjectMap<String, DefinitionProjectPlatform> export_platformProject;

	/**
	 * Copied into GameApplication.instance.assets.pshInfos on the player path.
	 */
	public ArrayList<pshInfo> export_pshArray;

	public HashMap<String, String> export_psh_texture_atlas;

	/**
	 * Music file names relative to the mfx directory.
	 */
	public ArrayList<String> export_mfx;

	/**
	 * Font file names relative to the fonts directory.
	 */
	public ArrayList<String> export_fonts;

	@Deprecated
	public ArrayList<String> export_sfx;

	public HashMap<String, String> export_publish_constants;

	public ProjectBuildMode mProjectBuildMode = ProjectBuildMode.RELEASE;

	/**
	 * Returns the listener built by onFinishedLoadingProjectFile; it is null before that and after
	 * dispose.
	 */
	public GameListener getLogic() {
		return mGameListener;
	}

	/**
	 * Depth-first recursive search that matches on the whole path, not only the directory name, so
	 * everything below a match matches too. For example, with dirName "atlas", both parent/atlas
	 * and parent/atlas/sub are added, the parent before its child.
	 */
	public Array<FileHandle> findDirectories(FileHandle parent, String dirName) {
		Array<FileHandle> out = new Array<FileHandle>();

		for(FileHandle file : parent.list()){
			if(file.isDirectory()){
				if(file.path().contains(dirName)){
					out.add(file);
				}
				out.addAll(findDirectories(file, dirName));
			}
		}
		return out;
	}

	/**
	 * This and the orientation and world-bound fields below are read only to seed a missing Global
	 * platform entry in onFinishedLoadingProjectFile; the getters read platform entries instead.
	 */
	private int autostartScenarioIndex = 0;

	private Input.Orientation project_orientation = Input.Orientation.Landscape;

	private float baseMinWorldWidth = 1280;
	private float baseMinWorldHeight = 800;

	private float baseMaxWorldWidth = 1400;
	private float baseMaxWorldHeight = 900;

	public ArrayList<DefinitionProjectWorldItem> mWorlds = new ArrayList<DefinitionProjectWorldItem>();
	public DefinitionScenarioList mScenarios = new DefinitionScenarioList();

	@Override
	public void dispose() {
		super.dispose();
		if (mGameListener != null) {
			Gdx.app.debug("PROJECT", "disposing IGameListener:" + mGameListener);
			mGameListener.dispose();
			mGameListener = null;
		}
		if (i18nBundlePropertiesEditor != null)
			i18nBundlePropertiesEditor.clear();
	}

	/**
	 * Rebuilt by each createLayout call.
	 */
	public transient Table layout;

	/**
	 * Source for mMaterialInstances; texture file names in it are lowercased by
	 * editor_reloadMaterialAssets.
	 */
	public ArrayList<ComponentDefinitionAdapter> mMaterialsTyped = new ArrayList<ComponentDefinitionAdapter>();
	public ArrayList<DefinitionMaterialPhysics> mMaterialsPhysics = new ArrayList<DefinitionMaterialPhysics>();
	/**
	 * Source for mMaterialInstancesSound and for the sound loads on the player path.
	 */
	public ArrayList<PhysicsDefinitionAdapter> mMaterialsSfx = new ArrayList<PhysicsDefinitionAdapter>();
	public ArrayList<DefinitionFileSourceBase> mAssetMap = new ArrayList<DefinitionFileSourceBase>();

	/**
	 * Editor-side settings keyed by platform name; the getters read the entry for
	 * EditorSettings.platform when mPlatformCache is null, and the setters always write that
	 * entry, so a missing entry makes either throw NullPointerException.
	 */
	public HashMap<String, DefinitionProjectPlatform> platformProject = new HashMap<String, DefinitionProjectPlatform>();

	public DefinitionProjectVersionInfo versionInfo = new DefinitionProjectVersionInfo();

	/** export targets, by name; the Build button builds those of the launcher platform */
	public HashMap<String, ProjectExport> mExports = new HashMap<String, ProjectExport>();

	/** ways to run the exported project, by name, offered by the launcher box */
	public HashMap<String, ProjectRuntimeConfig> mConfigs = new HashMap<String, ProjectRuntimeConfig>();

	/**
	 * Set only on the player path, to the Global entry of export_platformProject; while non-null
	 * every world-bound, orientation and autostart getter reads it.
	 */
	transient DefinitionProjectPlatform mPlatformCache = null;

	/**
	 * The field initializers above already supply the collections and the 16x16 matrix before this
	 * body runs.
	 */
	public DefinitionProject() {

		if (mCollisionMatrix == null) {
			mCollisionMatrix = new boolean[16][16];
		}

		if (mCollisionSourceTable == null) {
			mCollisionSourceTable = new ArrayList<Short>();
		}

	}

	/**
	 * Replaces the material and collision lists with new empty ones; the other fields keep their
	 * initializer values.
	 */
	public DefinitionProject(String projectPath, String projectID) {
		this.projectPath = projectPath;
		this.projectID = projectID;
		mMaterialsTyped = new ArrayList<ComponentDefinitionAdapter>();
		mMaterialsPhysics = new ArrayList<DefinitionMaterialPhysics>();
		mCollisionSourceTable = new ArrayList<Short>(16);
		mCollisionSourceAliases = new ArrayList<String>(16);
	}

	/**
	 * Marks the version as awaiting a new one; unlock then clears the mark and advances the
	 * version.
	 */
	public void lock(FileHandle projectRoot) {
		versionInfo.lockedAwaitNewVersion = true;
	}

	public boolean isLocked() {
		return versionInfo.lockedAwaitNewVersion;
	}

	/**
	 * Advances the version only when locked, so a lock at version 3 followed by two unlocks leaves
	 * 4.
	 */
	public void unlock(FileHandle projectRoot) {
		if (versionInfo.lockedAwaitNewVersion) {
			versionInfo.lockedAwaitNewVersion = false;
			versionInfo.currentProjectVersion++;
		}
	}

	/**
	 * Builds a fresh Table of editor fields. Each anonymous field reads this project's value in
	 * getValue and writes the edit back in onSetValue. The backdrop is passed only to the version
	 * info UI.
	 */
	public Table createLayout(Table backdrop, Skin s) {

		layout = new Table(s);
		versionInfo.onCreateUI(backdrop, s, true);

		new TextValueField("Project ID ( read only )", layout, s) {
			@Override
			protected String getValue() {
				return projectID;
			}

			@Override
			public void format(Cell t) {
				super.format(t);
				t.width(400);
			}

			@Override
			protected void onSetValue(String value) {
				super.onSetValue(value);

				// Restores the shown text to projectID, so the field stays read only whatever is
				// typed.
				this.value.setText(projectID);
			}
		};

		new TextValueField("Project name", layout, s) {
			@Override
			protected String getValue() {
				return projectName;
			}

			@Override
			public void format(Cell t) {
				super.format(t);
				t.width(400);
			}

			@Override
			protected void onSetValue(String value) {
				super.onSetValue(value);

				projectName = value;
			}
		};

		new LogicSelectField(layout, s, "Logic", GameApplication.instance.gameLogicClasses) {

			@Override
			public Class<? extends ZaltaRo> getSelectedClass() {
				// Indexes the class list without a range check; onFinishedLoadingProjectFile
				// resets a too-large index at load time.
				return GameApplication.instance.gameLogicClasses.get(projectLogicIndex);
			}

			@Override
			public void setSelectedIndex(int value) {
				super.setSelectedIndex(value);
				// Stores the choice so the next load creates a listener of that class.
				DefinitionProject.this.projectLogicIndex = value;
			}

		};

		new TextValueField("Project SourceKey", layout, s) {
			@Override
			protected String getValue() {
				return projectSourceKey;
			}

			@Override
			public void format(Cell t) {
				super.format(t);
				t.width(400);
			}

			@Override
			protected void onSetValue(String value) {
				super.onSetValue(value);
				DefinitionProject.this.projectSourceKey = value;
			}
		};

		new TextValueField("Project path", layout, s) {
			@Override
			protected String getValue() {
				return projectPath;
			}

			@Override
			public void format(Cell t) {
				super.format(t);
				t.width(400);
			}

			@Override
			protected void onSetValue(String value) {
				super.onSetValue(value);
				DefinitionProject.this.projectPath = value;
			}
		};

		new SectionHeader("Physics settings ( global )", layout, s);
		new SliderField(layout, s, "Pixel/meter ratio", 20, 90, 2.0f) {
			@Override
			public float getValue() {
				return physicsPixelMeter;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				// Writes the value directly into the project, so the next save stores it.
				physicsPixelMeter = value;
			}

		};

		layout.row();
		new SectionHeader("Build settings", layout, s);

		TextButton save = new TextButton("Save", s);
		save.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Saving goes through the project holder, not through this object.
				GameApplication.instance.projectHolder.saveProject();
			}
		});
		layout.add(save);

		layout.pack();
		return layout;
	}

	/**
	 * Player-side prefab load. For each name it decodes name.kryo from the scenes directory,
	 * applies name.kr_cache through ClippedApplication.loadCacheData when that file exists, and
	 * stores the prefab either way.
	 */
	public void game_loadPrefabInstances() {
		Gdx.app.log("PROJECT", "Loading Prefabs instances,found:" + export_prefabScenes.size());
		prefabs.clear();
		for (String levelName : export_prefabScenes) {

			String levelName_short = levelName + ".kryo";

			System.out.println("processing prefab..." + levelName);
			// The prefab is decoded before its cache file is read, so the prefab is stored even
			// when no cache exists.
			Savefile prefab = Savefile.fromKryo(ProjectManager.getTypeDir(ClippedFileType.scenes).child(levelName_short));

			/**
			 * *************************************************************************
			 * * load cached update data here
			 * *************************************************************************
			 */
			FileHandle fhh = ProjectManager.getTypeDir(ClippedFileType.scenes).child(levelName + ".kr_cache");
			if (fhh.exists()) {
				System.out.println("processing prefab...(exists) " + levelName);
				com.esotericsoftware.kryo.io.Input i = new com.esotericsoftware.kryo.io.Input(fhh.read());
				// The cache is read with a new ProjectKryo as a SavefileCacheData object.
				SavefileCacheData data = new ProjectKryo().readObject(i, SavefileCacheData.class);
				System.out.println("processing prefab...(deserialized) " + levelName);
				ClippedApplication.loadCacheData(data);
				System.out.println("processing prefab...(loaded) " + levelName);
				i.close();

				// Both cache messages are printed only once ProjectManager reports the project
				// ready.
				if (ProjectManager.isProjectReady())
					System.out.println("CACHE PREFAB LOADED:" + fhh + " /" + data);
			} else {

				if (ProjectManager.isProjectReady())
					System.out.println("CACHE PREFAB NOT FOUND:" + fhh);
			}

			prefabs.put(levelName, prefab);
			Gdx.app.log("PROJECT", "Found prefab scene, deserializing.... , prefab file: " + levelName);
		}
	}

	/**
	 * Editor-side prefab load. It lists every file in the scenes directory into listOfLevels and
	 * treats any file name containing "prefab" as a prefab, then loads it by the name without
	 * extension plus ".kryo".
	 */
	public void editor_loadPrefabInstances() {
		Gdx.app.debug("PROJECT", "Loading Prefabs instances");

		ArrayList<String> projectLevels = new ArrayList<String>();

		FileHandle[] list = ProjectManager.getTypeDir(ClippedFileType.scenes).list();
		for (int i = 0; i < list.length; i++) {
			projectLevels.add(list[i].name());
		}

		listOfLevels = projectLevels;

		Array<String> prefabList = new Array<String>();
		prefabs.clear();
		for (String levelName : listOfLevels) {
			// The match is on the whole file name, extension included.
			if (levelName.contains("prefab")) {
				String levelNameShort = new FileHandle(levelName).nameWithoutExtension();
				// Strips the extension so that, for example, door_prefab.kryo and
				// door_prefab.kr_cache both give door_prefab and load once; prefabList records
				// only successful loads, so a name that failed can be tried again by a later file.
				if (prefabList.contains(levelNameShort, false)) {
					continue;
				}

				Gdx.app.debug("PROJECT", "Found prefab scene, deserializing.... , prefab file: " + levelNameShort);

				// Save Names
				if (!listOfPrefabLevels.contains(levelNameShort))

					listOfPrefabLevels.add(levelNameShort);

				// Load File
				Savefile prefab;
				// A failed decode is printed and skipped; the name stays in listOfPrefabLevels but
				// not in prefabs.
				try {
					prefab = Savefile.decodeFromFileKryo(levelNameShort + ".kryo");
					prefabs.put(levelNameShort, prefab);
					prefabList.add(levelNameShort);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sets the atlas flag on every typed material whose texture file name equals dmt's, ignoring
	 * case, so materials sharing one image get the same flag; dmt itself is included if it is in
	 * the list.
	 */
	public void findAndReplace(ComponentDefinitionAdapter dmt, boolean inAtlas){
		for(ComponentDefinitionAdapter m : mMaterialsTyped){
			String fileNameToCompare = dmt.getTexture().getFilename();

			if(fileNameToCompare.equalsIgnoreCase(m.getTexture().getFilename())){
				m.getTexture().inAtlas = inAtlas;
			}
		}
	}

	/**
	 * Player-side asset load. Only the loader atlas is waited for here. Everything else is queued
	 * on the AssetStore, apart from the data files, which are read directly at the end. The caller
	 * must finish loading before reading the queued assets.
	 */
	public void game_loadProjectAssets(AssetStore assets) {
		System.out.println("export_texture0=" + export_texture0);

		ProjectManager.getTypeDir(ClippedFileType.loaders).child("loader0.atlas");
		FileHandle f2 = ProjectManager.getTypeDir(ClippedFileType.loaders).child("loader0.skel");

		SpineSkeletonDataLoader.SkeletonLoadParameters parameter = new SpineSkeletonDataLoader.SkeletonLoadParameters();

		// The same literal path is used by get below, so the two must stay equal.
		parameter.atlasPath = "data/clipped-data/loaders/loader0.atlas";
		assets.load(parameter.atlasPath, TextureAtlas.class);
		assets.finishLoading();
		TextureAtlas atlas2 = assets.get("data/clipped-data/loaders/loader0.atlas", TextureAtlas.class);
		SpineSkeletonBinaryLoader skeletonReader = new SpineSkeletonBinaryLoader(new SpineAtlasAttachmentLoader(atlas2));

		System.out.println("processing:" + f2);
		// On failure the error goes to the export adapter's logger and loaderEnabled is left
		// unchanged.
		try {
			GameApplication.instance.skeletonData = skeletonReader.readSkeletonData(f2);
			ClippedApplication.loaderEnabled = true;
		} catch (Exception e) {
			ClippedApplication.instance.getExportAdapter().getLogger().log("Loader error:" + e.getLocalizedMessage());
		}
		GameApplication.instance.dirty = true;

		// Every material starts as in-atlas; the isolated loop below switches back those listed in
		// export_textures_isolated and any sharing their file name.
		for (ComponentDefinitionAdapter material : mMaterialsTyped) {
			material.getTexture().inAtlas = true;
		}

		FileHandle textureDir = ProjectManager.getTypeDir(ClippedFileType.textures);

		ClippedApplication.log("loader_queue:directory textures is:" + textureDir);

		ClippedApplication.log("loader_queue:atlas");
		if (export_textures_atlas != null) {

			ClippedApplication.log("loader_queue:textures/atlasses size is " + export_textures_atlas.size);

			// Each value is an atlas file name under textures/atlas; the keys are what the spine
			// and particle maps point to.
			for (Entry<String, String> m : export_textures_atlas.entries()) {
				FileHandle textureFileHandle = textureDir.child("/atlas/" + m.value);
				assets.load(textureFileHandle.path(), TextureAtlas.class);
				String pp = textureFileHandle.path();
				ClippedApplication.log("loader_queue:atlas:" + m + " (" + pp + ")");
			}
		}

		ClippedApplication.log("loader_queue:textures/isolated");
		if (export_textures_isolated != null) {

			ClippedApplication.log("loader_queue:textures/isolated size is " + export_textures_isolated.size());

			for (ComponentDefinitionAdapter m : export_textures_isolated) {

				FileHandle textureFileHandle = textureDir.child("/isolated/" + m.getTexture().getTextureKey() + "/" + m.getTexture().getFilename());

				assets.load(textureFileHandle.path(), Texture.class, m.getTexture().createParameter());

				m.getTexture().inAtlas = false;

				findAndReplace(m, false);
			}
		}
		

		ClippedApplication.log("loader_queue:sfx");
		// The stored extension is replaced by the platform's music extension from AudioManager, so
		// hit.wav is loaded as hit plus that extension from the sfx directory.
		for (final PhysicsDefinitionAdapter m : mMaterialsSfx) {
			String ext = AudioManager.getMusicExtension(Gdx.app.getType());
			String sfxFilename = m.getSoundFile().getFilename();
			String originalSFXName = new FileHandle(sfxFilename).nameWithoutExtension();
			String projectFile = originalSFXName + "." + ext;

			FileHandle fileHandle = ProjectManager.getTypeDir(ClippedFileType.sfx).child(projectFile);
			SoundParameter soundParameter = new SoundParameter();
			
			// The Sound is bound to the PhysicsDefinitionAdapter only when the asset manager finishes loading
			// it. Until then the action has no sound instance.
			soundParameter.loadedCallback = new LoadedCallback() {
				
				@Override
				public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
					m.setSoundInst(assetManager.get(fileName, Sound.class));
				}
			};
			assets.load(fileHandle.path(), Sound.class, soundParameter);

		}

		ClippedApplication.log("loader_queue:mfx");
		if (export_mfx != null) {
			for (String s : export_mfx) {
				FileHandle fh = ProjectManager.getTypeDir(ClippedFileType.mfx).child(s);
				assets.load(fh.path(), Music.class);
			}
		}

		ClippedApplication.log("loader_queue:i18n");
		// Bundles load by base name through the I18NBundleLoader with the English locale;
		// bundle.assetinjector is loaded only when it exists.
		assets.setLoader(I18NBundle.class, new I18NBundleLoader(new InternalFileHandleResolver()));

		final I18NBundleParameter parameter3 = new I18NBundleParameter(Locale.ENGLISH);

		FileHandle i18nDir = ProjectManager.getTypeDir(ClippedFileType.i18n);
		assets.load(i18nDir.child("bundle.commons").path(), I18NBundle.class, parameter3);
		if (i18nDir.child("bundle.assetinjector").exists()) {
			assets.load(i18nDir.child("bundle.assetinjector").path(), I18NBundle.class, parameter3);
		}

		// The editor properties map is also filled on this path: commons is always read, asset
		// injector only if present, and an IOException is printed, not rethrown.
		i18nBundlePropertiesEditor.clear();
		try {
			loadProperties(i18nBundlePropertiesEditor, i18nDir.child("bundle.commons.properties"));
			if (i18nDir.child("bundle.assetinjector.properties").exists()) {
				loadProperties(i18nBundlePropertiesEditor, i18nDir.child("bundle.assetinjector.properties"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Gdx.app.debug("I18n", "[ *** Refreshing properties");
		for (Entry<String, String> m : i18nBundlePropertiesEditor) {
			Gdx.app.debug("I18n", "set property " + m.key + " => " + m.value);
		}

		ClippedApplication.log("loader_queue:spines");
		if (export_spines != null) {

			// The spine loader is registered only when there are spines to load.
			assets.setLoader(SkeletonData.class, new SpineSkeletonDataLoader(new InternalFileHandleResolver()));

			for (String s : export_spines) {

				SpineSkeletonDataLoader.SkeletonLoadParameters parameter2 = new SpineSkeletonDataLoader.SkeletonLoadParameters();

				FileHandle f_ = new FileHandle(s);
				String key = f_.nameWithoutExtension();
				// For hero.skel the key is hero; its libKey from export_skeleton_texture_atlas
				// selects an atlas file name in export_textures_atlas, giving
				// data/clipped-data/textures/atlas/<that file> as the atlas path.
				if (export_skeleton_texture_atlas.containsKey(key) == false) {
					throw new GdxRuntimeException("nie mozna odnalezc klucza textury dla szkieletu spine " + s);
				}

				String libKey = export_skeleton_texture_atlas.get(key);
				parameter2.atlasPath = "data/clipped-data/textures/atlas/" + export_textures_atlas.get(libKey);

				ClippedApplication.log("loader_queue:spine:skeleton:" + key + ", (key=:" + libKey + ")  ==> looking in atlas: " + new FileHandle(parameter2.atlasPath).name());

				FileHandle fh = ProjectManager.getTypeDir(ClippedFileType.spine).child(s);
				assets.load(fh.path(), SkeletonData.class, parameter2);
			}
		}

		// Prints the AssetStore diagnostics for the loads queued so far.
		System.out.println(assets.getDiagnostics());

		ClippedApplication.log("loader_queue:fonts");
		if (export_fonts != null) {
			for (String s : export_fonts) {
				FileHandle fh = ProjectManager.getTypeDir(ClippedFileType.fonts).child(s);
				BitmapFontParameter parameter4 = new BitmapFontParameter();
				// Fonts get mipmaps with trilinear minification and linear magnification.
				parameter4.genMipMaps = true;
				parameter4.minFilter = TextureFilter.MipMapLinearLinear;
				parameter4.magFilter = TextureFilter.Linear;
				assets.load(fh.path(), BitmapFont.class, parameter4);
			}
		}

		ClippedApplication.log("loader_queue:particles");
		if (export_particles != null) {
			for (String s : export_particles) {

				// The loader is registered again on each iteration; the subclass returns the
				// parent's dependencies unchanged.
				assets.setLoader(ParticleEffect.class, new ParticleEffectLoader(new InternalFileHandleResolver()) {
					@Override
					public Array<AssetDescriptor> getDependencies(String fileName, FileHandle particleEffectFile, ParticleEffectParameter parameter) {
						Array<AssetDescriptor> assets = super.getDependencies(fileName, particleEffectFile, parameter);

						return assets;
					}
				});

				ParticleEffectParameter particleParameter = new ParticleEffectParameter();
				
				// Each particle name must have an atlas key, else loading stops with
				// GdxRuntimeException.
				if(export_particles_texture_atlas.containsKey(s)==false){
					throw new GdxRuntimeException(" export_particles_texture_atlas nie ma wskazania na klucz tekstury:"+s);
				}
				
				String atlasKey = export_particles_texture_atlas.get(s);
				particleParameter.atlasFile = "data/clipped-data/textures/atlas/" + export_textures_atlas.get(atlasKey);

				// Effects are read from particles/<name>.par.
				FileHandle fh = ProjectManager.getTypeDir(ClippedFileType.particles).child("/" + s + ".par");
				assets.load(fh.path(), ParticleEffect.class, particleParameter);
				// Registers the bare name in the effect cache with a null value.
				ParticleEffectCache.getEffects().put(s, null);
				ClippedApplication.log("loader_queue:particles:" + fh.path() + ":key:" + atlasKey + ":(" + s + ")");
			}
		}
		
		
		ClippedApplication.log("directLoad:datafiles");
		if (export_datafilesClasses != null) {
			
			// Each entry names datafiles/<key>.kryo and the class to read it as; Class.cast throws
			// ClassCastException if the object read is of another class.
			for (final Entry<String, Class<? extends _SharedDefinition>> a : export_datafilesClasses.entries()) {
				
				FileHandle fh2 = ProjectManager.getTypeDir(ClippedFileType.datafiles).child("/" + a.key + ".kryo");
				com.esotericsoftware.kryo.io.Input input = new com.esotericsoftware.kryo.io.Input(fh2.read());
				Object loaded = GameApplication.instance.services.readObject(input, a.value);
				input.close();
				datafile_serializedObject.put(a.key, a.value.cast(loaded));
			}
		}

		ClippedApplication.log("loader_queue:DONE");
	}

	/**
	 * Editor-side asset load driven by directory listings. The steps run in order: JSON data
	 * files, the default material image, typed material textures, fonts, i18n bundles, palettes,
	 * sounds, music, spines, the psh file and particles. Most steps finish loading before the
	 * next, but the particle loads are only queued.
	 */
	public void editor_loadProjectAssets(AssetStore assets) {

		// Shared loop counter for the spine and particle loops below.
		int i = 0;

		/**
		 * load setttings
		 */
		FileHandle[] list = GameApplication.instance.projectHolder.listTypeFiles(ClippedFileType.datafiles);

		Gdx.app.log("PROJECT", "-----reading datafiles found = " + list + "," + list.length);

		// Only .json files are read. A name containing a space throws after parsing, and the
		// object is stored under the name without extension.
		for (FileHandle fh : list) {
			if (fh.extension().equalsIgnoreCase("json")) {

				// Load File
				_SharedDefinition data;

				data = GameApplication.instance.gson.fromJson(fh.readString(), _SharedDefinition.class);
				if (fh.nameWithoutExtension().contains(" ")) {
					throw new GdxRuntimeException("\nINVALID FILENAME:\n" + fh.nameWithoutExtension());
				}

				datafile_serializedObject.put(fh.nameWithoutExtension(), data);

				Gdx.app.log("PROJECT", "-----datafile=" + fh.name() + ",class=" + data.getClass().getSimpleName());
			}
		}

		/**
		 * ************************************************************************* ADD DEFAULT MATERIALS
		 * *************************************************************************
		 */
		FileHandle defaultMaterialFile = ProjectManager.getTypeDir(ClippedFileType.textures).child(EditorSettings.defaultMaterial + ".png");
		// Writes the default pixmap as a PNG when the file is missing, then registers its region
		// under EditorSettings.defaultMaterial; reloadMaterialInstances reads that region back.
		if (defaultMaterialFile.exists() == false) {
			System.out.println("creating default material texture:" + defaultMaterialFile);
			PixmapIO.writePNG(defaultMaterialFile, GameApplication.instance.assets.defaultPixmap);
		}
		GameApplication.instance.assets.put(EditorSettings.defaultMaterial, AtlasRegion.class, GameApplication.instance.assets.loadRegion(EditorSettings.defaultMaterial, null));

		/**
		 * *************************************************************************
		 * * Loading texture properties from project
		 * *************************************************************************
		 */
		editor_reloadMaterialAssets(assets);

		FileHandle[] list2 = GameApplication.instance.projectHolder.listTypeFiles(ClippedFileType.fonts);
		Gdx.app.debug("PROJECT", "-----fonts found = " + list2 + "," + list2.length);

		BitmapFontParameter bitmapFont_Parameters;

		for (FileHandle fh : list2) {

			bitmapFont_Parameters = new BitmapFontParameter();
			bitmapFont_Parameters.genMipMaps = true;
			bitmapFont_Parameters.minFilter = TextureFilter.MipMapLinearLinear;
			bitmapFont_Parameters.magFilter = TextureFilter.Linear;

			// When the initialized flag is set no font is queued, though the parameters are still
			// built.
			if (GameApplication.initialized)
				continue;
			assets.load(fh.path(), BitmapFont.class, bitmapFont_Parameters);

		}
		// Completes the texture and font loads before the bundles are replaced.
		assets.finishLoading();

		editor_reloadI18BundleAssets(assets);

		// Now test bundle
		final I18NBundle bundle = assets.get(ProjectManager.getTypeDir(ClippedFileType.i18n).child("bundle.commons").path(), I18NBundle.class);
		Locale loc = bundle.getLocale();
		loc = Locale.getDefault();
		Gdx.app.debug("I18n", "Default locale for " + bundle + " is " + loc);

		// Every file in the color_palettes directory is queued as a Palette.
		assets.setLoader(Palette.class, new PaletteLoader(new InternalFileHandleResolver()));

		FileHandle[] list3 = GameApplication.instance.projectHolder.listTypeFiles(ClippedFileType.color_palettes);
		for (final FileHandle fh3 : list3) {
			assets.load(fh3.path(), Palette.class);
		}

		assets.finishLoading();

		/**
		 * binding sounds
		 */
		for (final PhysicsDefinitionAdapter m : mMaterialInstancesSound.values()) {
			try {

				if (m.getSoundFile().getFilename() == null) {
					ClippedApplication.log("materialSound filename is null");
					continue;
				}
				FileHandle fh3 = ProjectManager.getTypeDir(ClippedFileType.sfx).child(m.getSoundFile().getFilename());
				SoundParameter parameter = new SoundParameter();
				parameter.loadedCallback = new LoadedCallback() {
					@Override
					public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
						m.setSoundInst(assetManager.get(fileName, Sound.class));
					}
				};

				// With the initialized flag set, the callback is built but nothing is queued, so
				// no sound gets bound.
				if (GameApplication.initialized)
					continue;
				
				assets.load(fh3.path(), Sound.class,parameter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Finishing the load fires the callbacks that bind each Sound to its material.
		assets.finishLoading();

		FileHandle[] list3mfx = GameApplication.instance.projectHolder.listTypeFiles(ClippedFileType.mfx);
		Gdx.app.debug("PROJECT", "-----mfx found = " + list3mfx + "," + list3mfx.length);
		for (final FileHandle fh : list3mfx) {

			// Music is queued only when the initialized flag is clear.
			if (GameApplication.initialized)
				continue;

			assets.load(fh.path(), Music.class);

		}

		assets.finishLoading();

	    // Spines are read synchronously with EditorAttachmentLoader and registered on the world
	    // manager under the file name without extension.
	    FileHandle[] list4 = GameApplication.instance.projectHolder.listTypeFiles(ClippedFileType.spine);
			SpineSkeletonBinaryLoader skeletonReader = new SpineSkeletonBinaryLoader(new EditorAttachmentLoader());
			Gdx.app.debug("SPINE", "-----SPINE Skeletons found = " + list4.length);
	    
			// Only logs the names found.
			for (i = 0;i < list4.length;i++) {
				Gdx.app.debug("SPINE", list4[i].name());
			}
			
	    for( i=0;i<list4.length;i++){
	    	
	    	Gdx.app.debug("SPINE", "registering spine for :" + list4[i].nameWithoutExtension()+" -> "+list4[i].path());
	    	
	    	// A failing skeleton shows an error dialog and the loop continues with the next file.
	    	try{
	    		SkeletonData sData = skeletonReader.readSkeletonData(list4[i]);
					
					GameApplication.instance.worldManager.addSkeletonData(list4[i].nameWithoutExtension(), sData);

					Gdx.app.debug("SPINE", "SUCCESS -> spine loaded :" + list4[i].nameWithoutExtension()+" -> "+list4[i].path());
					
	    	}catch(Exception e){

				Gdx.app.debug("SPINE", "error creating spine :" + list4[i].nameWithoutExtension()+" -> "+list4[i].path());
				StageEditor.instance.showErrorDialog("ERROR_CREATING SPINE\n" + e + ":\n" + list4[i]);
	    	}
	    	
	    }

		// Entries parsed from texture0.psh are appended to assets.pshInfos, not replacing what is
		// there.
		FileHandle fh = ProjectManager.getTypeDir(ClippedFileType.textures_psh).child("texture0.psh");
		if (fh.exists()) {
			PshTextureLoader loader_psh = new PshTextureLoader();

			assets.pshInfos.addAll(loader_psh.parse(fh));

		}

		// Particles take images from the textures directory and are cached under the full file
		// name with extension, unlike the bare name used on the player path.
		FileHandle[] particleList = GameApplication.instance.projectHolder.listTypeFiles(ClippedFileType.particles);
		Gdx.app.debug("PROJECT", "-----Particle projects found = " + particleList.length);

		for (i = 0; i < particleList.length; i++) {
			Gdx.app.debug("PROJECT", "registering particle project: " + particleList[i].nameWithoutExtension());
			ParticleEffectParameter parameter = new ParticleEffectParameter();
			parameter.imagesDir = ProjectManager.getTypeDir(ClippedFileType.textures);
			assets.load(particleList[i].path(), ParticleEffect.class, parameter);
			ParticleEffectCache.getEffects().put(particleList[i].name(), null);
		}

		Gdx.app.debug("PROJECT", "editor_loadProjectAssets - DONE");

		Gdx.app.debug("PROJECT", "ready.");
	}

	/**
	 * Unloads every I18NBundle asset, queues both bundles again and rereads both properties files
	 * into the static map, finishing the load at the end.
	 */
	private void editor_reloadI18BundleAssets(AssetStore assets) {
		assets.getAll(I18NBundle.class, new Array<I18NBundle>());
		// Unloading before loading makes the load below reread the files, not reuse the loaded
		// bundle.
		for (String s : assets.getAssetNames()) {
			if (assets.getAssetType(s).equals(I18NBundle.class)) {
				assets.unload(s);
			}
		}
		for (String s : assets.getAssetNames()) {
			if (assets.getAssetType(s).equals(I18NBundle.class)) {
				assets.unload(s);
			}
		}
		assets.finishLoading();

		assets.setLoader(I18NBundle.class, new I18NBundleLoader(new InternalFileHandleResolver()));

		final I18NBundleParameter parameter3 = new I18NBundleParameter(Locale.ENGLISH);

		FileHandle i18nDir = ProjectManager.getTypeDir(ClippedFileType.i18n);
		assets.load(i18nDir.child("bundle.commons").path(), I18NBundle.class, parameter3);
		if (i18nDir.child("bundle.assetinjector").exists()) {
			assets.load(i18nDir.child("bundle.assetinjector").path(), I18NBundle.class, parameter3);
		}

		i18nBundlePropertiesEditor.clear();
		try {
			if (i18nDir.child("bundle.assetinjector.properties").exists() == false) {
				// Appending an empty string creates the file, so the two reads below always find
				// both files.
				i18nDir.child("bundle.assetinjector.properties").writeString("", true);
			}
			loadProperties(i18nBundlePropertiesEditor, i18nDir.child("bundle.commons.properties"));
			loadProperties(i18nBundlePropertiesEditor, i18nDir.child("bundle.assetinjector.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Gdx.app.debug("I18n", "[ *** Refreshing properties");
		for (Entry<String, String> m : i18nBundlePropertiesEditor) {
			Gdx.app.debug("I18n", "set property " + m.key + " => " + m.value);
		}

		// Completes the bundle loads queued above.
		assets.finishLoading();

		// Logs the translation of three fixed keys through LocalizedStrings.
		Gdx.app.debug("I18n", "[ *** TEST ]");
		Gdx.app.debug("I18n", "takiego brak test => " + LocalizedStrings.translate("takiego brak test"));
		Gdx.app.debug("I18n", "project.name => " + LocalizedStrings.translate("project.name"));
		Gdx.app.debug("I18n", "project.to_cos_mozna_usunac => " + LocalizedStrings.translate("project.to_cos_mozna_usunac"));

	}

	/**
	 * Reloads typed material textures in passes: lowercase file names, unload attached textures,
	 * finish, queue fresh loads, finish, then rebuild the UUID maps. Unless the initialized flag
	 * is set, it then fills zero base sizes from the loaded texture.
	 */
	public void editor_reloadMaterialAssets(AssetStore assets) {
		Gdx.app.log("Loader", "editor_reloadMaterialAssets, loaded materials:" + mMaterialsTyped.size());

		for (ComponentDefinitionAdapter m : mMaterialsTyped) {
			if (m.getTexture() == null) {
				continue;
			}
			if (m.getTexture().getFilename() == null) {
				continue;
			}
			// Later paths use the lowercased name, so Wall.PNG is looked for as wall.png.
			m.getTexture().setFilename(m.getTexture().getFilename().toLowerCase());
		}

		for (ComponentDefinitionAdapter m : mMaterialsTyped) {

			if (m.getTexture() == null) {
				continue;
			}
			if (m.getTexture().getFilename() == null) {
				continue;
			}

			// Only textures already attached are unloaded, and each attachment is cleared so a
			// stale texture is not kept.
			if (m.getTexture().getTextureInstanceNoCheck() != null) {
				String fName = ProjectManager.getTypeDir(ClippedFileType.textures).child(m.getTexture().getFilename()).path();
				Gdx.app.log("Loader", "UNLOADING MATERIAL:" + m.toString());
				if (assets.isLoaded(fName)) {
					assets.unload(fName);
				}

				m.getTexture().setTextureInstance(null);
			}

		}

		// Lets the unloads complete before the same paths are queued again.
		assets.finishLoading();

		for (final ComponentDefinitionAdapter m : mMaterialsTyped) {

			if (m.getTexture() == null) {
				continue;
			}

			if (m.getTexture().getFilename() == null) {
				continue;
			}

			String filename = m.getTexture().getFilename();

			String filename0 = ProjectManager.getTypeDir(ClippedFileType.textures).child(filename).path();

			// A path still loaded is not queued again.
			if (assets.isLoaded(filename0)) {
				continue;
			}
			TextureParameter t = new TextureParameter();
			t.loadedCallback = new LoadedCallback() {

				@Override
				public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
				}
			};
			t.magFilter = TextureFilter.Linear;
			t.minFilter = TextureFilter.Linear;
			// With the initialized flag set, nothing is queued and textures stay detached.
			if (GameApplication.initialized)
				continue;
			assets.load(filename0, Texture.class, m.getTexture().createParameter(t));

		}

		assets.finishLoading();

		Gdx.app.log("Loader", "finished - queued into asset manager, editor_reloadMaterialAssets, loaded materials:" + mMaterialsTyped.size());
		// Maps are rebuilt after the loads and before base sizes are read.
		reloadMaterialInstances();

		// With the initialized flag set, base sizes keep their stored values.
		if (GameApplication.initialized) {
			return;
		}

		for (ComponentDefinitionAdapter material : mMaterialsTyped) {

			if (material.getTexture() == null) {
				continue;
			}

			DefinitionFileSourceTexture texture = material.getTexture();

			/**
			 * try set baseTexSize to it's properties in editor
			 */
			if (texture.getBaseTextureWidth() == 0) {
				// Only a zero size is filled, so a stored size wins; a 0 by 0 base with a 256 by
				// 128 texture becomes 256 by 128.
				if (texture.getTextureInstance() != null) {
					texture.setBaseTextureWidth(texture.getTextureInstance().getWidth());
				}
			}

			if (texture.getBaseTextureHeight() == 0) {
				if (texture.getTextureInstance() != null) {
					texture.setBaseTextureHeight(texture.getTextureInstance().getHeight());
				}
			}

		}

	}

	/**
	 * Completes project loading: resolves platform settings, loads ad units, creates the logic
	 * listener, fills the collision table, notifies the listener, then runs the editor or player
	 * asset path and registers project callbacks. GameApplication.instance.ready is set before the
	 * listener and assets exist.
	 */
	public void onFinishedLoadingProjectFile() {
		/**
		 * create missing platform options
		 */
		FileHandle assets_path = ClippedApplication.instance.player ? ProjectManager.resolveTypeDir(ClippedFileType.config, projectID) : ProjectManager.resolveTypeDir(ClippedFileType._assetInjector, projectID);

		// With the player flag false, any Platforms value missing from platformProject gets a
		// fresh entry. Only the Global entry is seeded from this project's own orientation, world
		// bounds and autostart index. Every other new entry starts with overrideSettings false, so
		// it follows Global.
		if (GameApplication.instance.player == false) {
			Platforms p[] = Platforms.values();
			for (int i = 0; i < p.length; i++) {
				if (platformProject.containsKey(p[i].name()) == false) {
					/**
					 * default settings come from Global platform setting
					 */
					platformProject.put(p[i].name(), new DefinitionProjectPlatform());

					if (p[i] == Platforms.Global) {
						platformProject.get(p[i].name()).project_orientation = this.project_orientation;

						platformProject.get(p[i].name()).baseMinWorldHeight = (int) this.baseMinWorldHeight;
						platformProject.get(p[i].name()).baseMaxWorldHeight = (int) this.baseMaxWorldHeight;

						platformProject.get(p[i].name()).baseMinWorldWidth = (int) this.baseMinWorldWidth;
						platformProject.get(p[i].name()).baseMaxWorldWidth = (int) this.baseMaxWorldWidth;

						platformProject.get(p[i].name()).autostartScenarioIndex = getAutostartScenarioIndex();
					} else {
						platformProject.get(p[i].name()).overrideSettings = false;
					}
				}
			}
		} else {
			// mPlatformCache is the Global entry object itself, so setFrom below writes the
			// platform's values into that map entry, not a copy.
			mPlatformCache = export_platformProject.get(Platforms.Global.name());
			System.out.println("platformCache = " + mPlatformCache);

			for (Entry<String, DefinitionProjectPlatform> entry : export_platformProject) {
				DefinitionProjectPlatform pp = entry.value;
				System.out.println("Platform Options = " + entry.key + " = override=" + pp.overrideSettings + ",autostart=" + pp.autostartScenarioIndex + "," + pp.project_orientation);
			}

			/**
			 * override cache when override platform setings are marked as defined
			 */

			String appplatform = Gdx.app.getType().name();
			// Requires an entry named after Gdx.app.getType(); with override set, for example on
			// Android, Global takes the Android values.
			if (export_platformProject.get(appplatform).overrideSettings) {
				System.out.println("using cached override " + Gdx.app.getType().name());
				mPlatformCache.setFrom(export_platformProject.get(Gdx.app.getType().name()));
			} else {
				System.out.println(" deinition project per platform not override " + Gdx.app.getType().name());
			}
		}

		// Ad units come from the config directory on the player and from the asset-injector
		// directory in the editor.
		ProjectManager.loadAdUnits(assets_path);

		GameApplication.instance.ready = true;

		// Only an index past the last class is reset; with three logic classes, index 5 becomes 0.
		if (projectLogicIndex > GameApplication.instance.gameLogicClasses.size - 1) {
			projectLogicIndex = 0;
		}

		Class<? extends ZaltaRo> logicClass = GameApplication.instance.gameLogicClasses.get(projectLogicIndex);

		try {
			// Needs a public no-argument constructor; a reflection failure is printed and leaves
			// the listener as it was, so a first load then throws below. A class that is not a
			// GameListener throws ClassCastException, which is not caught.
			mGameListener = (GameListener) logicClass.getConstructor().newInstance();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}
		if (mGameListener == null) {

			throw new NullPointerException("gameListener cannot be null");

		}

		// Runs before onLoadProjectKryo, so the listener sees the 16 default categories when the
		// project had none.
		generateCollisionTable();

		mGameListener.onLoadProjectKryo(GameApplication.instance.services);

		// Both editor branches load editor assets and rebuild maps; prefabs are loaded only when
		// the initialized flag is clear.
		if (!GameApplication.instance.player) {
			if (GameApplication.initialized) {
				System.out.println("skipping project assets loading, cannot use in command line");
				editor_loadProjectAssets(GameApplication.instance.assets);
				reloadMaterialInstances();
			} else {
				Gdx.app.debug("PROJECT", "DefinitionProject.editor_loadProjectAssets");
				editor_loadProjectAssets(GameApplication.instance.assets);
				editor_loadPrefabInstances();
				reloadMaterialInstances();
			}
		} else {
			// Player path: queue assets, load prefabs, then take psh info from the export array.
			Gdx.app.debug("PROJECT", "DefinitionProject.game_loadProjectAssets");
			game_loadProjectAssets(GameApplication.instance.assets);
			game_loadPrefabInstances();

			//load psh info from export array
			GameApplication.instance.assets.pshInfos = GeneralUtils.toArrayFromList(export_pshArray);

		// On the player path the lookup maps are rebuilt here from the typed and sound lists, with
		// no default material.
		mMaterialInstances.clear();

		for (ComponentDefinitionAdapter mat : mMaterialsTyped) {
			mMaterialInstances.put(mat.getUUID(), mat);
		}

		mMaterialInstancesSound.clear();

		for (PhysicsDefinitionAdapter mat : mMaterialsSfx) {
			mMaterialInstancesSound.put(mat.getUUID(), mat);
		}
		}

		// Particle cache failures show a system message and loading continues.
		if (GameApplication.instance.player == false) {
			try {
				ParticleEffectCache.loadEffects(GameApplication.instance.assets);
			} catch (Exception e) {
				StageEditor.instance.showSystemMessage("Problem onCreateInitializeAdapters particle manager:" + e.getMessage());
			}
		}

		if (GameApplication.instance.player == false) {

			if (GameApplication.initialized == false) {
				// Each psh entry with more than six triangulated values becomes a region named
				// "pixmap_psh_" plus its file name, so rock gives pixmap_psh_rock; createRegion
				// gets a copy, not the entry's own array.
				for (final pshInfo o : GameApplication.instance.assets.pshInfos) {
					if (o.texture_triangulated.length > 6) {

						TextureRegion info = AssetStore.createRegion(o.texture_triangulated.clone());

						GameApplication.instance.assets.put("pixmap_psh_" + o.filename, TextureRegion.class, info);
					} else {
						Gdx.app.log("Loader", "missing vertices in psh:" + o.filename);
					}
				}

				// The editor stage is told about the project only when the initialized flag is
				// clear.
				StageEditor.instance.onLoadProject(this);
			}
		}

		// Runs on every path as the last step.
		GameApplication.registerProjectCallbacks(this);
	}

	/**
	 * Empties both lists and the matrix; a later generateCollisionTable refills the lists, while
	 * the matrix stays all false.
	 */
	public void clearCollisionTable() {
		this.mCollisionSourceTable.clear();
		this.mCollisionSourceAliases.clear();
		mCollisionMatrix = new boolean[16][16];
	}

	/**
	 * Fills sixteen single-bit categories, 1, 2, 4 up to 0x8000, which as a short is -32768, with
	 * aliases undefined(0) to undefined(15); aliases are added only when the table itself is
	 * empty.
	 */
	private void generateCollisionTable() {

		if (this.mCollisionSourceTable.size() == 0) {
			this.mCollisionSourceTable.add((short) 0x1);
			this.mCollisionSourceTable.add((short) (0x1 << 1));
			this.mCollisionSourceTable.add((short) (0x1 << 2));
			this.mCollisionSourceTable.add((short) (0x1 << 3));
			this.mCollisionSourceTable.add((short) (0x1 << 4));
			this.mCollisionSourceTable.add((short) (0x1 << 5));
			this.mCollisionSourceTable.add((short) (0x1 << 6));
			this.mCollisionSourceTable.add((short) (0x1 << 7));
			this.mCollisionSourceTable.add((short) (0x1 << 8));
			this.mCollisionSourceTable.add((short) (0x1 << 9));
			this.mCollisionSourceTable.add((short) (0x1 << 10));
			this.mCollisionSourceTable.add((short) (0x1 << 11));
			this.mCollisionSourceTable.add((short) (0x1 << 12));
			this.mCollisionSourceTable.add((short) (0x1 << 13));
			this.mCollisionSourceTable.add((short) (0x1 << 14));
			this.mCollisionSourceTable.add((short) (0x1 << 15));

			for (int i = 0; i < 16; i++) {
				this.mCollisionSourceAliases.add("undefined(" + i + ")");
			}
		}
	}

	/**
	 * Clears both static maps and rebuilds them from mMaterialsTyped and mMaterialsSfx; a
	 * duplicate UUID keeps the last material.
	 */
	public void reloadMaterialInstances() {
		mMaterialInstances.clear();
		mMaterialInstancesSound.clear();

		// With the player flag false, a default material is registered under
		// EditorSettings.defaultMaterial. A typed material with that same UUID replaces it in the
		// loop below.
		if (GameApplication.instance.player == false) {

			DefinitionMaterial material = new DefinitionMaterial();

			// The default material gets a texture only when the initialized flag is clear, using
			// the region registered by editor_loadProjectAssets.
			if (!GameApplication.initialized) {
				AtlasRegion t = GameApplication.instance.assets.get(EditorSettings.defaultMaterial, AtlasRegion.class);
				material.getTexture().setTextureInstance(t.getTexture());
				material.getTexture().setBaseTextureWidth(t.getRegionWidth());
				material.getTexture().setBaseTextureHeight(t.getRegionHeight());
			}
			material.setUUID(EditorSettings.defaultMaterial);
			mMaterialInstances.put(EditorSettings.defaultMaterial, material);
		}

		for (ComponentDefinitionAdapter mat : mMaterialsTyped) {
			mMaterialInstances.put(mat.getUUID(), mat);
		}

		for (PhysicsDefinitionAdapter mat : mMaterialsSfx) {
			mMaterialInstancesSound.put(mat.getUUID(), mat);
		}

	}

	@Override
	public String toString() {
		// Reads through the getters, so it throws NullPointerException while mPlatformCache is
		// null and platformProject has no entry for EditorSettings.platform.
		return super.toString() + ", title:" + projectID + "/" + projectName + " Autostart=" + getAutostartScenarioIndex() + ", orientation=" + getProject_orientation();
	}

	/**
	 * Handles each changed file by type: an i18n change reloads all bundles once per file, and a
	 * texture change reloads every attached material texture whose file name matches, ignoring
	 * case and directory.
	 */
	public void onFileSystemChange(ClippedFileType t, Array<FileHandle> files) {
		for (final FileHandle f : files) {

			System.out.println("WatchDog.onFileSystemChange type is " + t + " filename is" + f.name());

			if (f == null)
				continue;
			if (f.path() == null)
				continue;

			switch (t) {

			case skin:
				editor_reloadAssets(t, ClippedApplication.instance.assets);
				break;
			case i18n:
				editor_reloadI18BundleAssets(ClippedApplication.instance.assets);
				break;
			case textures:
				for (final ComponentDefinitionAdapter material : mMaterialInstances.values()) {
					String fnameTexFile = material.getTexture().getFilename();

					if (fnameTexFile == null)
						continue;

					if (fnameTexFile.equalsIgnoreCase(f.name())) {
						final String originalFileName = material.getTexture().getFilename();

						/**
						 * only textures non atlas will reload on edited
						 */
						if (material.getTexture().getTextureInstance() != null) {
							// The texture data is reloaded through Gdx.app.postRunnable, so the
							// upload runs on the rendering thread.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									material.getTexture().getTextureInstance().load(material.getTexture().getTextureInstance().getTextureData());
								}
							});
						}

						System.out.println("Material:" + material);
						System.out.println(originalFileName + " : " + f.path());
					}
				}

				break;
			default:
				break;
			}

		}

	}

	/**
	 * Reads Java properties into the map, overwriting existing keys, and closes the reader even
	 * when loading throws.
	 */
	private static void loadProperties(ObjectMap<String, String> map, FileHandle file) throws IOException {
		Reader reader = file.reader();
		try {
			PropertiesUtils.load(map, reader);
		} finally {
			StreamUtils.closeQuietly(reader);
		}
	}

	private void editor_reloadAssets(ClippedFileType skin, AssetStore assets2) {
	}

	/**
	 * Returns a material from the shared map whose file name matches f's name, ignoring case, and
	 * whose texture is attached, or null when none does; with several matches, which one is
	 * returned depends on the map's iteration order.
	 */
	public static ComponentDefinitionAdapter findMaterialByTextureName(FileHandle f) {

		for (final ComponentDefinitionAdapter material : DefinitionProject.mMaterialInstances.values()) {
			String fnameTexFile = material.getTexture().getFilename();

			if (fnameTexFile == null)
				continue;

			if (fnameTexFile.equalsIgnoreCase(f.name())) {
				if (material.getTexture().getTextureInstance() != null) {
					return material;
				}

			}
		}
		return null;
	}

	public Input.Orientation getProject_orientation() {
		// On the player this reads the merged platform cache; in the editor it reads the entry for
		// EditorSettings.platform.
		return mPlatformCache != null ? mPlatformCache.project_orientation : platformProject.get(EditorSettings.platform.name()).project_orientation;
	}

	public void setProjectOrientation(Input.Orientation project_orientation) {
		// Setters always write the editor entry, even while mPlatformCache is set and the getters
		// read the cache instead.
		platformProject.get(EditorSettings.platform.name()).project_orientation = project_orientation;
	}

	public void setBaseMinWorldWidth(int baseMinWorldWidth) {
		platformProject.get(EditorSettings.platform.name()).baseMinWorldWidth = baseMinWorldWidth;
	}

	public int getBaseMinWorldWidth() {
		// Width getters return int and height getters return float, both from the same platform
		// entry.
		return (mPlatformCache != null ? mPlatformCache.baseMinWorldWidth : platformProject.get(EditorSettings.platform.name()).baseMinWorldWidth);
	}

	public void setBaseMaxWorldWidth(int baseMaxWorldWidth) {
		platformProject.get(EditorSettings.platform.name()).baseMaxWorldWidth = baseMaxWorldWidth;
	}

	public int getBaseMaxWorldWidth() {
		return (mPlatformCache != null ? mPlatformCache.baseMaxWorldWidth : platformProject.get(EditorSettings.platform.name()).baseMaxWorldWidth);
	}

	public void setBaseMaxWorldHeight(int baseMaxWorldHeight) {
		platformProject.get(EditorSettings.platform.name()).baseMaxWorldHeight = baseMaxWorldHeight;
	}

	public float getbaseMaxWorldHeight() {
		// Same choice of source as the other getters: the cache first, then the editor's platform
		// entry.
		return (mPlatformCache != null ? mPlatformCache.baseMaxWorldHeight : platformProject.get(EditorSettings.platform.name()).baseMaxWorldHeight);
	}

	public void setBaseMinWorldHeight(int baseMinWorldHeight) {
		platformProject.get(EditorSettings.platform.name()).baseMinWorldHeight = baseMinWorldHeight;
	}

	public float getbaseMinWorldHeight() {
		return (mPlatformCache != null ? mPlatformCache.baseMinWorldHeight : platformProject.get(EditorSettings.platform.name()).baseMinWorldHeight);
	}

	public int getAutostartScenarioIndex() {
		// Index of the scenario to start, taken from the cache or the selected platform entry.
		return (mPlatformCache != null ? mPlatformCache.autostartScenarioIndex : platformProject.get(EditorSettings.platform.name()).autostartScenarioIndex);
	}

	public void setAutostartScenarioIndex(int autostartScenarioIndex) {
		// Changes only the entry for the platform selected in EditorSettings.
		platformProject.get(EditorSettings.platform.name()).autostartScenarioIndex = autostartScenarioIndex;
	}
}
