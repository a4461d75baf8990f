package game.core;

import app.editor.EDIT_MODE;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The editor's settings kept in ~/_Clipped/editor.ini: the current workspace, the project to load
 * on start, the known workspaces and the user's paths and login. Text settings start empty, not
 * null, so an .ini written by an older editor still reads.
 */
public class ProjectConfig {

	/** the current workspace path, stored as it was chosen (see workspaceType) */
	public String workspace = "";
	/** how workspace is resolved: LOCAL_DIRS (absolute) or USER_DIRS (relative to the home folder) */
	public String workspaceType = "";
	/** name of the project type (ProjectManager.type) */
	public String projectType = "";
	public EDIT_MODE editMode;
	public boolean flag;

	/** load the project below on start */
	public boolean autoLoad;
	/** workspace of the project loaded on start */
	public String workspacePath = "";
	/** project file loaded on start, relative to workspacePath, e.g. "demo.clippedProject" */
	public String projectFileName = "";

	public HashMap<String, ArrayList<String>> recentLocations = new HashMap<String, ArrayList<String>>();
	/** workspace paths by type key (LOCAL_DIRS, USER_DIRS, REMOTE_DIRS) */
	public HashMap<String, ArrayList<String>> workspaces = new HashMap<String, ArrayList<String>>();

	public String extraPath = "";
	public String extraName = "";

	/** root of the engine sources */
	public String sourcesPath = "";
	/** folder the asset builder reads the source assets from */
	public String sourcePath = "";
	/** root of the game sources; scene classes are opened from its core/src */
	public String sourceRoot = "";
	/** folder holding spineExportJson.json and spineExportBin.json */
	public String spineExportSettingsDir = "";
	/** the Spine command Tools > spineReExport runs on each spine/*.spine */
	public String spineExecutable = "C:/Program Files (x86)/Spine/Spine.com";
	/** the launchers of the polygon editor (PE) and the particle editor (PA), run in the project folder */
	public String polygonEditor = "Z:\\Dysk Google\\Studio\\_Clipped\\clipped-bin\\runPolygonEditor.bat";
	public String particleEditor = "Z:\\Dysk Google\\Studio\\_Clipped\\clipped-bin\\runParticleEditor.bat";

	/** the logged-in user */
	public String name = "";
	public String email = "";

	public ProjectConfig() {
	}

	public ProjectConfig(String workspace, String projectType, String projectFileName, boolean flag, HashMap<String, ArrayList<String>> recentLocations, String workspaceType, String extraPath, String extraName) {
		this.workspace = workspace;
		this.projectType = projectType;
		this.projectFileName = projectFileName;
		this.flag = flag;
		this.recentLocations = recentLocations;
		this.workspaceType = workspaceType;
		this.extraPath = extraPath;
		this.extraName = extraName;
	}

}
