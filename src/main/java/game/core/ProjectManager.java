package game.core;

import app.editor.ClippedFileType;
import app.editor.EditorSettings;
import app.editor.ProjectRuntimeConfig;
import axl.editor.io.AdUnitConfig;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectPlatform;
import axl.editor.io.ProjectBuildMode;
import axl.enums.ADS_NETWORKS;
import axl.enums.ADS_TYPES;
import axl.utils.OsCheck;
import clipped.desktop.DesktopLauncher;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StreamUtils;
import com.esotericsoftware.kryo.io.Input;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProjectManager {

  
  public static DefinitionProject project = null;
  
  public static Array<AdUnitConfig> adUnits = new Array<AdUnitConfig>();
  public static FileHandle repoDir;
  public static FileHandle projectDir;
  public FileHandle projectFile = null;

  /** what this holder opens; written to editor.ini as the project type */
  public ClippedFileType type = ClippedFileType.project;

  /** folder the player reads, relative to where it is started */
  public static final String EXPORT_DIR = "data/clipped-data/";

  /**
   * Files every project carries, shipped as plain placeholders under the resources' project/ folder
   * and put into a project that has none: the loader the player shows while its assets load
   * (loaders/loader0: "a0" firing its event, then "a1" and "a2") and the stage loader of the
   * PAUSED_LOADER scenarios (spine/pepe-stageloader: "enter", "loop", "exit"). A project's own Spine
   * exports of the same names replace them.
   */
  private static final String[] PLACEHOLDER_LOADERS = { "loaders/loader0.skel", "loaders/loader0.atlas", "loaders/loader0.png", "spine/pepe-stageloader.skel" };

  /** options of the exports made by export, build and run */
  public AssetBuildSettings buildSettings = new AssetBuildSettings();

  /** data/clipped-data folder written by the last export */
  public FileHandle exportDir = null;


  /**
   * Writes the project as JSON over the current project file. prepareProjectFile throws outside
   * the editor before anything is written, and it also resets repoDir and projectDir.
   */
  public void saveProject() {
	projectFile.nameWithoutExtension();
	resolveTypeDir(ClippedFileType._history, project);
	project.editor_reloadMaterialAssets(GameApplication.instance.assets);
	DefinitionProject savedProject = project;
	FileHandle file = projectFile;
	file.nameWithoutExtension();
	resolveTypeDir(ClippedFileType._history, savedProject);
	prepareProjectFile(file);
	System.out.println("Path to local:" + file);
	file.nameWithoutExtension();
	resolveTypeDir(ClippedFileType._history, project);
	project.editor_reloadMaterialAssets(GameApplication.instance.assets);
	file.writeString(GameApplication.instance.gson.toJson(savedProject), false);
  }

  

  /**
   * Editor only. Writes the loaded project for the player into target, a data/clipped-data
   * folder (null: data/clipped-data/ of the working directory): app.bin and the asset folders
   * (see ProjectExporter). With inject, the files of _assetInjector go into config.
   */
  public void export(boolean inject, FileHandle target) {
    if (target == null) {
      target = Gdx.files.local(EXPORT_DIR);
    }
    new ProjectExporter(project, buildSettings, target).export(inject);
    exportDir = target;
  }

  /**
   * Builds the launcher of the launcher platform (EditorSettings.currentLauncherPlatform: 0
   * desktop, 1 android) in the folder holding the last export.
   */
  public void build() {
    if (exportDir == null) {
      Gdx.app.error("BUILD", "nothing exported yet, cannot build");
      return;
    }
    buildLauncher(EditorSettings.currentLauncherPlatform == 1 ? "android" : "desktop", "debug", launcherRoot(exportDir));
  }

  /**
   * Runs a runtime config: exports into location/data/clipped-data, builds its launcher, then
   * starts it. The desktop player (launcherIndex 1) is started in location with this editor's
   * class path; android (launcherIndex 2) is installed with the gradle wrapper in location.
   */
  public void run(String location, ProjectRuntimeConfig config, boolean export, boolean build, boolean launch, int launcherIndex) {
    FileHandle root = new FileHandle(location);
    if (export) {
      export(true, root.child(EXPORT_DIR));
    }
    if (build) {
      buildLauncher(config.platform, config.build_type, root);
    }
    if (launch) {
      if (launcherIndex == 2) {
        gradle(root, "android:install" + (config.build_type.equals("release") ? "Release" : "Debug"));
      } else {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(DesktopLauncher.class.getName());
        command.add("player");
        start(command, root);
      }
    }
  }

  private static FileHandle launcherRoot(FileHandle exportDir) {
    return new FileHandle(exportDir.file().getAbsoluteFile().getParentFile().getParentFile());
  }

  /**
   * The desktop player runs from this editor's classes, so only android is built: with the
   * gradle wrapper of root, e.g. android:assembleDebug.
   */
  private void buildLauncher(String platform, String buildType, FileHandle root) {
    if (platform.equals("android")) {
      gradle(root, "android:assemble" + (buildType.equals("release") ? "Release" : "Debug"));
    } else {
      Gdx.app.log("BUILD", "desktop player uses the editor's classes, export in " + root.child(EXPORT_DIR).path());
    }
  }

  private void gradle(FileHandle root, String task) {
    FileHandle wrapper = root.child(OsCheck.getOperatingSystemType() == OsCheck.OSType.Windows ? "gradlew.bat" : "gradlew");
    if (!wrapper.exists()) {
      Gdx.app.error("BUILD", "no gradle wrapper in " + root.path() + ", cannot run " + task);
      return;
    }
    List<String> command = new ArrayList<String>();
    command.add(wrapper.file().getAbsolutePath());
    command.add("-p");
    command.add(root.file().getAbsolutePath());
    command.add(task);
    start(command, root);
  }

  /**
   * Starts the command in folder on its own thread, so the editor keeps running, and logs its
   * output when it ends.
   */
  private static void start(final List<String> command, final FileHandle folder) {
    Gdx.app.log("BUILD", "starting " + command + " in " + folder.path());
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          ProcessBuilder builder = new ProcessBuilder(command).directory(folder.file().getAbsoluteFile()).redirectErrorStream(true);
          Process process = builder.start();
          String output = new String(StreamUtils.copyStreamToByteArray(process.getInputStream()));
          Gdx.app.log("BUILD", command.get(command.size() - 1) + " ended with " + process.waitFor() + "\n" + output);
        } catch (Exception e) {
          Gdx.app.error("BUILD", "cannot run " + command, e);
        }
      }
    }, "clipped-launcher").start();
  }

  /**
   * Directory of the given file type in the loaded project, e.g textures.
   */
  public static FileHandle getTypeDir(ClippedFileType clippedFileType) {
		return resolveTypeDir(clippedFileType, project);
  }

  /**
   * In the player every platform uses the bundled internal data/clipped-data/<type>. Otherwise the
   * path is workspace/<projectID>/<type>, and project must be non-null.
   */
  private static FileHandle resolveTypeDir(ClippedFileType type, DefinitionProject project) {
    FileHandle handle;
    if (GameApplication.instance.player) {
      switch (Gdx.app.getType()) {
        case Android:
          handle = Gdx.files.internal("data/clipped-data/").child(type.toString());
          break;
        case iOS:
          handle = Gdx.files.internal("data/clipped-data/").child(type.toString());
          break;
        case WebGL:
          handle = Gdx.files.internal("data/clipped-data/").child(type.toString());
          break;
        default:
          handle = Gdx.files.internal("data/clipped-data/").child(type.toString());
          break;
      }
    } else {
      handle = EditorSettings.getWorkspaceHandle().child(project.projectID).child(type.toString());
    }
    return handle;
  }

  /**
   * Same resolution as above, but from a project ID, so it works before any project is loaded.
   */
  public static FileHandle resolveTypeDir(ClippedFileType type, String projectId) {
    FileHandle handle;
    if (GameApplication.instance.player) {
      switch (Gdx.app.getType()) {
        case Android:
          handle = Gdx.files.internal("data/clipped-data/").child(type.toString());
          break;
        case iOS:
          handle = Gdx.files.internal("data/clipped-data/").child(type.toString());
          break;
        case WebGL:
          handle = Gdx.files.internal("data/clipped-data/").child(type.toString());
          break;
        default:
          handle = Gdx.files.internal("data/clipped-data/").child(type.toString());
          break;
      }
    } else {
      handle = EditorSettings.getWorkspaceHandle().child(projectId).child(type.toString());
    }
    return handle;
  }
  
  /**
   * simply list files in dir resolved by type
   */
  public FileHandle[] listTypeFiles(final ClippedFileType type) {
    FilenameFilter fileterz = new FilenameFilter() {
      public boolean accept(File dir, String name) {
        switch (type) {
        case _history:
          return false;
        case datafiles:
          // contains, not endsWith, so a name like a.json.bak also matches.
          return (name.contains(".json") || name.contains(".kryo"));
        case loaders:
          return (name.contains(".skel") || name.contains(".atlas") || name.contains(".png"));
        case mfx:
          return (name.contains(".mp3") || name.contains(".ogg"));
        case sfx:
          return (name.contains(".mp3") || name.contains(".ogg"));
        case fonts:
          return name.contains(".fnt");
        case color_palettes:
          return name.contains(".ase");
        case spine:
          return name.contains(".skel");
        case i18n:
          break;
        case scenes:
          return name.contains(".json");
        case particles:
          return name.contains(".par");
      
        }
        return false;

      }

    };

    
    if (!GameApplication.instance.player) {
      /* Make sure directory exists */
      EditorSettings.getWorkspaceHandle().child(project.projectID).child(type.toString()).mkdirs();
    }
    File[] files = EditorSettings.getWorkspaceHandle().child(project.projectID).child(type.toString()).file().listFiles(fileterz);
    System.out.println("projectLoader:" + EditorSettings.getWorkspaceHandle().child(project.projectID).child(type.toString()).file());
    FileHandle[] cachefiles = new FileHandle[files.length];
    int index = 0;
    for (File f : files) {
      cachefiles[index] = new FileHandle(f);
      index++;
    }

    return cachefiles;

  }

  /**
   * Loads the project binary written with Kryo.
   * 
   * @param projectFileName
   */
  public void loadKryoProject(String projectFileName) {
    Gdx.app.log("CLIP.2D", "encoded filename:" + projectFileName);
    switch (Gdx.app.getType()) {
      case Android:
      case iOS:
      case WebGL:
        projectFile = Gdx.files.internal("data/clipped-data/" + projectFileName);
        break;
      default:
        projectFile = Gdx.files.internal("data/clipped-data/" + projectFileName);
        break;

    }


    ProjectKryo kryo = new ProjectKryo();

    System.out.println("projekt:=>>" + projectFile.path() + ", exists:" + projectFile.exists() + ", kryo registers:" + GameApplication.instance.services.classes.size);


    
    Input input = new Input(projectFile.read());
   
    DefinitionProject readProject;
    try {
      readProject = (DefinitionProject) kryo.readClassAndObject(input);
    } finally {
      input.close();
    }
    
    System.out.println("done..." + readProject);
    System.out.println("Platform Options listing....");
    
    for (ObjectMap.Entry<String, DefinitionProjectPlatform> e:readProject.export_platformProject) {
    	DefinitionProjectPlatform pp = e.value;
    	System.out.println("Platform Options = "+e.key+" = override="+pp.overrideSettings+",autostart="+pp.autostartScenarioIndex+","+pp.project_orientation);
    }

    
    // Assigned only after a full read, so a failed read leaves the previous project in place. It
    // is set before the callback, which may read the static project.
    ProjectManager.project = readProject;
    project.onFinishedLoadingProjectFile();

  }



  /**
   * Editor only. Treats the handle as a directory and returns the project file inside it, for
   * example demo → demo/demo.clippedProject.
   */
  private static FileHandle prepareProjectFile(FileHandle projectDataFileHandle) {
    if (GameApplication.instance.player) {
      throw new GdxRuntimeException("metoda tylko edytor");
    }
    Gdx.app.debug("PROJECT", "loading project : " + projectDataFileHandle.nameWithoutExtension());
    repoDir = EditorSettings.getWorkspaceHandle();
    projectDir = repoDir.child(projectDataFileHandle.nameWithoutExtension());

    Gdx.app.debug("PROJECT", "project dir is :" + projectDir);
    return projectDataFileHandle.child(projectDataFileHandle.nameWithoutExtension().concat(".clippedProject"));
  }

  public void openProject(FileHandle projectDataFileHandle) {
    repoDir = EditorSettings.getWorkspaceHandle();
    projectDir = repoDir.child(projectDataFileHandle.nameWithoutExtension());

    projectDataFileHandle.child(projectDataFileHandle.nameWithoutExtension() + ".clippedProject");

    this.projectFile = prepareProjectFile(projectDataFileHandle);

    // project must be set before checkRepository, which resolves the i18n directory from the
    // static project.
    project = GameApplication.instance.gson.fromJson(projectFile.readString(), DefinitionProject.class);
    checkRepository(projectDataFileHandle.nameWithoutExtension());
    Gdx.app.debug("PROJECT", "done loading project :" + projectDataFileHandle.nameWithoutExtension());
    
    project.onFinishedLoadingProjectFile();

  }

  /**
   * Replaces the static list each call. A missing file yields an empty list. Keys must match the
   * file exactly. A missing key or unknown enum name stops the rest of the entries, but units
   * added before it are kept.
   */
  public static Array<AdUnitConfig> loadAdUnits(FileHandle root) {
    adUnits = new Array<AdUnitConfig>();
    try {
      FileHandle adsConfigFileHandle = root.child("adunits.config.json");
      if (adsConfigFileHandle.exists()) {
        JsonValue jv = new JsonReader().parse(adsConfigFileHandle);

        JsonValue keyTable = jv.get("keyTable");
        JsonValue valueTable = jv.get("valueTable");

        try {
          Iterator<JsonValue> vs = valueTable.iterator();
          while (vs.hasNext()) {
            JsonValue v = vs.next();
            // valueTable is the map's hash table, so its empty slots are null.
            if (v.isNull()) {
              continue;
            }
            String adType = v.getString("type");
            String adPlacement = v.getString("unitLocation");
            String phoneUnitID = v.getString("phoneAdUnitID");
            String tabletUnitID = v.getString("tabletAdUnitID");
            String networkCode = v.getString("newtorkCode");

            // Entries with neither a phone nor a tablet ID are skipped.
            if (phoneUnitID.length() == 0 && tabletUnitID.length() == 0) {
              continue;
            }
            AdUnitConfig cfg = new AdUnitConfig(ADS_NETWORKS.valueOf(networkCode), ADS_TYPES.valueOf(adType), adPlacement, phoneUnitID, tabletUnitID);
            adUnits.add(cfg);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return adUnits;
  }

  /**
   * Creates any missing per-type directories. The default bundle and the placeholder loaders are
   * written only when absent, so edits to them survive.
   */
  private static void checkRepository(String projectName) {
    FileHandle repo = EditorSettings.getWorkspaceHandle();
    Gdx.app.debug("REPO", "Checking Asset repository structure:" + repo.child(projectName));
    if (repo.child(projectName).exists()) {
      FileHandle p = repo.child(projectName);
      for (ClippedFileType c : ClippedFileType.values()) {
        if (!p.child(c.name()).exists()) {
          p.child(c.name()).mkdirs();
        }
        Gdx.app.debug("REPO", "dir for [ClippedFileType." + c + "] => /" + c.name() + " exists " + p.child(c.name()).exists());
      }
      /* Create default bundle.commons.properties */
      FileHandle defi18 = ProjectManager.resolveTypeDir(ClippedFileType.i18n, project);
      if (!defi18.child("bundle.commons.properties").exists()) {
        defi18.child("bundle.commons.properties").writeString("project.name=" + projectName, false);
      }
      /* Placeholder loading screens the player plays: the loader and the stage loader */
      for (String placeholder : PLACEHOLDER_LOADERS) {
        if (!p.child(placeholder).exists()) {
          Gdx.files.internal("project/" + placeholder).copyTo(p.child(placeholder));
        }
      }

    } else {
      Gdx.app.debug("REPO", "Problem with repository, cant find:" + repo.child(projectName));
    }
  }

  /**
   * Spaces become underscores, for example "my game" → "my_game". An existing directory shows an
   * error and returns false without touching it.
   */
  public static boolean createProject(String projectName) {
    boolean success = false;
    projectName = projectName.replace(" ", "_");

    FileHandle repo = EditorSettings.getWorkspaceHandle();

    /* Create new directory in default workspace */
    if (!repo.child(projectName).exists()) {
      repo.child(projectName).mkdirs();

    } else {
      StageEditor.instance.showErrorDialog("Already exists");
      return success;

    }
    FileHandle projectDir = repo.child(projectName);

    /* CREATE PROJECT STRUCTURE */
    ClippedFileType[] createDirsFor = ClippedFileType.values();
    for (ClippedFileType fileType : createDirsFor) {
      projectDir.child(fileType.name()).mkdirs();
    }
    DefinitionProject project = new DefinitionProject(projectDir.path(), projectName);
    String json = GameApplication.instance.gson.toJson(project);
    FileHandle projectFile = new FileHandle(projectDir.path() + "/" + projectName + ".clippedProject");
    projectFile.writeString(json, false);
    System.out.println(json);

    System.out.println("reading");
    DefinitionProject readProject = GameApplication.instance.gson.fromJson(projectFile.readString(), DefinitionProject.class);
    System.out.println("success - project created in:" + projectFile.path());
    success = true;
    return success;
  }

  /**
   * May return null; the dialog appears only when strictProject is set.
   */
  public static DefinitionProject getProject() {
    if (project == null && GameApplication.strictProject) {
    	StageEditor.instance.showErrorDialog("Project not loaded");
    
    }

    return project;
  }

  public static boolean isProjectReady() {
    // In the player only a DEVELOPMENT build counts as ready; in the editor any build mode does.
    boolean isProj = ProjectManager.project != null && GameApplication.instance != null && (project.mProjectBuildMode == ProjectBuildMode.DEVELOPMENT || !GameApplication.instance.player);

    return isProj;
  }

  /**
   * Disposes the loaded project.
   */
  public static void unloadProject() {
    Gdx.app.debug("PROJECT", "unloading project " + project.projectID + " (" + project.projectName + ")");
    GameApplication.instance.ready = false;
    Gdx.app.debug("PROJECT", "clear collision table");
    GameApplication.instance.stageManager.clearAllStages();
    project.dispose();
    project = null;

  }

 

}
