/*
 * Holds the editor's global state as static fields: edit and cut modes, debug-draw switches,
 * workspace location, UI colours and workflow flags. initialize runs at start-up on desktop,
 * locates the _Clipped folder in the user's home and loads editor.ini into projectConfig, creating
 * a default file when it is absent; saveEditorIni later writes the workspace, project type and
 * edit mode back. setWorkspace parses a "type|path" key into workspacePath, which the file-handle
 * helpers resolve, and those helpers throw when the application runs as a player. setEditMode
 * swaps the StageEditor panels to match the chosen mode.
 */
package app.editor;

import game.core.GameApplication;
import game.core.ProjectConfig;
import game.core.ProjectManager;
import axl.editor.io.DefinitionPath;
import axl.enums.CUT_MODE;
import axl.enums.Platforms;
import game.stages.StageEditor;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

public final class EditorSettings{
    public static CUT_MODE     cutMode = CUT_MODE.DIFFERENCE;
    public static EDIT_MODE    editMode    = EDIT_MODE.BRUSH;
    public static int         cursor      = 0;
    public static boolean dirty = false;
    public static boolean drawTileBounds      = true;
    public static boolean drawPolygonVertices = true;
    public static boolean drawPhysicsDebug   = true;
    public static boolean drawActors    = true;
    // settings related
    private static String     workspacePath;
    public static FileHandle iniFile;
    public static FileHandle clippedDir;
    public static FileHandle tempFile;
    public static ProjectConfig    projectConfig;
    public static String      workspaceType;
    /**
     * Has the form type|path, matching the id passed to setWorkspace.
     */
    public static String      workspaceKey;
    public static InetAddress localAddress;
    public static FpsCounter     frameStats= new FpsCounter();
    // ui
    public static final Color        lightGray  = new Color(0.7f, 0.7f, 0.7f, 1);
    public static final Color        warmGray   = new Color(0.7f, 0.7f, 0.6f, 1);
    public static final FileHandle autoFile = new FileHandle("<automatic>");
    // workflow
    public static Platforms platform = Platforms.Global;
    /**
     * Maps a project ID to its recent paths, newest first; the OrderedMap keeps keys in insertion
     * order.
     */
    public static ObjectMap<String,Array<String>>recentProjects = new OrderedMap<>();
    public static boolean      showDebugWindow= false;
    public static String       defaultMaterial = "material_default";
    public static String       defaultFont = "default.fnt";
    public static boolean cullingEnabled = true;
    public static boolean clipScissors  = false;
    public static boolean slowMotion   = false;
    public static boolean showLabels  = true;
    public static boolean enableBuilds = true;
    /** platform of the launcher picked in the top bar: 0 desktop, 1 android */
    public static int currentLauncherPlatform = 0;

    /**
     * Splits the id on a literal '|' (the backslashes escape it for the regex) and takes the part
     * after it as the path. Only USER_DIRS changes the path, prefixing user.home, so
     * "USER_DIRS|/work" becomes the home directory followed by "/work". Type names match ignoring
     * case, and any other type keeps the path as given. An id with no '|' or nothing after it has
     * no second part and throws ArrayIndexOutOfBoundsException.
     */
    public static void setWorkspace(String id) {
        String[] parts = id.split("\\|");
        workspacePath = parts[1];
        if(parts[0].equalsIgnoreCase("LOCAL_DIRS")){
            workspacePath = parts[1];
        }
        if(parts[0].equalsIgnoreCase("USER_DIRS")){
            String userDirs =System.getProperty("user.home");
            workspacePath   = userDirs+parts[1];
        }
        if(parts[0].equalsIgnoreCase("REMOTE_DIRS")){
            workspacePath = parts[1];
        }
        // Type and key are stored only after the path is resolved, so a failed split leaves all
        // three fields unchanged.
        workspaceType = parts[0];
        EditorSettings.workspaceKey = id;
        System.out.println("setting workspace to:"+workspacePath+", type:"+workspaceType+" key:"+ EditorSettings.workspaceKey);
    }

    public static void cycleCutMode(){
        cutMode = cutMode.next();
    }

    public static EDIT_MODE getEditMode(){ return editMode; }

    /**
     * Always records the mode, but touches the stage only when the project is strict and loaded.
     * It then clears the path selection, detaches each of the seven panels it knows from the stage
     * root, and re-attaches or rebuilds only those the new mode uses; a mode without a case below
     * leaves them all detached.
     */
    public static void setEditMode(EDIT_MODE mode){
        Gdx.app.debug("CLIP.2D", "editorMode set to " + mode);
        editMode = mode;
        if(GameApplication.strictProject && GameApplication.instance.checkProjectLoaded()){
            // disable panels by mode
                StageEditor.selectPath((DefinitionPath)null);
                if(StageEditor.instance.vertexEditor !=null)      StageEditor.instance.getRoot().removeActor(StageEditor.instance.vertexEditor);
            if (StageEditor.instance.propertiesPanel != null) {
                StageEditor.instance.getRoot().removeActor(StageEditor.instance.propertiesPanel);
            }
            if (StageEditor.instance.leftPanel != null) {
                StageEditor.instance.getRoot().removeActor(StageEditor.instance.leftPanel);
            }
            if (StageEditor.instance.brushWindow != null) {
                StageEditor.instance.getRoot().removeActor(StageEditor.instance.brushWindow);
            }if (StageEditor.instance.inspector != null) {
                StageEditor.instance.getRoot().removeActor(StageEditor.instance.inspector);
            }if (StageEditor.instance.pathPanel != null) {
                StageEditor.instance.getRoot().removeActor(StageEditor.instance.pathPanel);
            }if (StageEditor.instance.jointPanel != null) {
                StageEditor.instance.getRoot().removeActor(StageEditor.instance.jointPanel);
                // The joint panel is dropped, not just detached, and nothing in this method
                // re-creates it.
                StageEditor.instance.jointPanel = null;
            }
            switch (mode){
                case OBJECT:
                    if (StageEditor.instance.propertiesPanel != null) {
                        StageEditor.instance.getRoot().addActor(StageEditor.instance.propertiesPanel);
                    }
                    if (StageEditor.instance.leftPanel != null) {
                        StageEditor.instance.getRoot().addActor(StageEditor.instance.leftPanel);
                    }
                    break;
                case BRUSH:
                    if (StageEditor.instance.brushWindow != null) {
                        StageEditor.instance.createBrushPanel();
                    } else {
                        StageEditor.instance.createBrushPanel();
                    }
                    break;
                case JOINTS:
                    // Keeps the old inspector's position for the new one; the first inspector
                    // appears at (0, 12400).
                    Vector2 temp = new Vector2(0, 12400);
                    if (StageEditor.instance.inspector != null) {
                        temp.set(StageEditor.instance.inspector.getX(),StageEditor.instance.inspector.getY());
                        StageEditor.instance.getRoot().removeActor(StageEditor.instance.inspector);
                        StageEditor.instance.inspector = null;
                    }
                    if (StageEditor.instance.getCurrentView() != null) {
                        // The inspector is rebuilt for the current view each time JOINTS is
                        // entered; with no view there is no inspector.
                        StageEditor.instance.inspector = new InspectorPanel(StageEditor.instance.getCurrentView(), "Joints", StageEditor.instance.skin);
                        StageEditor.instance.addActor(StageEditor.instance.inspector);
                        StageEditor.instance.inspector.setPosition(temp.x, temp.y);
                    }
                    if (StageEditor.instance.inspector != null) {
                        StageEditor.instance.getRoot().addActor(StageEditor.instance.inspector);
                    }
                    break;
                case PATHS :
                    Vector2 temp2 = new Vector2(0, 12400);
                    if (StageEditor.instance.pathPanel != null) {
                        temp2.set(StageEditor.instance.pathPanel.getX(),StageEditor.instance.pathPanel.getY());
                        StageEditor.instance.getRoot().removeActor(StageEditor.instance.pathPanel);
                        StageEditor.instance.pathPanel = null;
                    }
                    // Unlike in JOINTS, the path panel is created even when the current view is
                    // null.
                    StageEditor.instance.pathPanel = new PathPanel(StageEditor.instance.getCurrentView(), "Paths", StageEditor.instance.skin);
                    StageEditor.instance.addActor(StageEditor.instance.pathPanel);
                    StageEditor.instance.pathPanel.setPosition(temp2.x, temp2.y);
                    if (StageEditor.instance.pathPanel != null) {
                        StageEditor.instance.getRoot().addActor(StageEditor.instance.pathPanel);
                    }
                    break;
                case VERTICES:
                    // Vertex editing needs a selected actor; otherwise an error dialog asks for
                    // one and no editor is made.
                    if (StageEditor.getSelectedActor() != null) {
                       try{
                            if (StageEditor.instance.vertexEditor == null) {
                                StageEditor.instance.vertexEditor = new GeometryEditor("Vertices", StageEditor.instance.skin);
                                StageEditor.instance.addActor(StageEditor.instance.vertexEditor);
                            } else {
                                StageEditor.instance.vertexEditor.remove();
                                StageEditor.instance.vertexEditor = null;
                                StageEditor.instance.vertexEditor = new GeometryEditor("Vertices", StageEditor.instance.skin);
                            }
                            if (StageEditor.instance.vertexEditor != null) {
                                StageEditor.instance.getRoot().addActor(StageEditor.instance.vertexEditor);
                            }
                        }catch(Exception e){
                            StageEditor.instance.showErrorDialog("Vertices  unavailable.");
                        }
                    } else {
                        StageEditor.instance.showErrorDialog("Select Actor first ( in OBJECT mode )");
                    }
                    break;
            }
        }
    }

    /**
     * Throws whenever GameApplication.instance.player is true. The handle is returned only when
     * the flag is false. The two methods below follow the same rule.
     */
    public static FileHandle getWorkspaceHandle(){
        if(GameApplication.instance.player){
            throw new GdxRuntimeException("for editor only ");
        }
        return getAbsoluteHandle(workspacePath);
    }
    public static FileHandle getUserHomeHandle(){
        if(GameApplication.instance.player){
            throw new GdxRuntimeException("for editor only ");
        }
        return new FileHandle(System.getProperty("user.home"));
    }


    /**
     * A null path yields a relative handle named "debugFileHandle" instead of an error, so outside
     * player mode callers always get a non-null handle.
     */
    public static FileHandle getAbsoluteHandle(String path){
        if(GameApplication.instance.player){
            throw new GdxRuntimeException("for editor only ");
        }
        FileHandle fh;
        if(path!=null) {
            fh = Gdx.files.absolute(path);
        }else{
            fh = new FileHandle("debugFileHandle");
        }
        return fh;
    }

    // get settings
    public static void initialize(GameApplication instance) {
        // Only desktop runs do anything here; on other platforms this method leaves iniFile,
        // clippedDir and projectConfig untouched.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Gdx.app.log("CLIP.2D","Welcome user:"+System.getProperty("user.name"));
            try {
                // A host-name lookup failure is logged and skipped, and localAddress then stays
                // unset.
                EditorSettings.localAddress = InetAddress.getLocalHost();
                Gdx.app.log("CLIP.2D","machine name:" + EditorSettings.localAddress.getHostName());
                Gdx.app.log("CLIP.2D","ip:" + EditorSettings.localAddress.getHostAddress());
                Gdx.app.log("CLIP.2D","canonical name:" + EditorSettings.localAddress.getCanonicalHostName());
            } catch (UnknownHostException e) {
                Gdx.app.log("CLIP.2D","error reading machine name!");
                e.printStackTrace();
            }
            // This block and the editor branch below both point clippedDir at _Clipped in the
            // user's home, so it is set whenever either condition holds.
            if(GameApplication.initialized) {
                EditorSettings.clippedDir = new FileHandle(System.getProperty("user.home") + "/_Clipped/");
                EditorSettings.tempFile   = EditorSettings.clippedDir.child("temp");
            }
            // .ini file
            if (!instance.player) {
                Gdx.app.log("CLIP.2D","Initializing .ini file ( reading )");
                try {
                    EditorSettings.clippedDir = new FileHandle(System.getProperty("user.home")+"/_Clipped/");
                    EditorSettings.tempFile   = EditorSettings.clippedDir.child("temp");
                    EditorSettings.iniFile = new FileHandle(System.getProperty("user.home")+"/_Clipped/editor.ini");
                    Json json = new Json();

                    // The ini holds a JSON ProjectConfig read here with libGDX Json, while
                    // saveEditorIni writes it with the application's gson, so its fields have to
                    // suit both.
                    if (EditorSettings.iniFile.exists()) {
                        EditorSettings.projectConfig = json.fromJson(ProjectConfig.class, EditorSettings.iniFile);
                        // attempt to get workspace
                        if(EditorSettings.projectConfig.workspace.length()>0){
                            String workspace=EditorSettings.projectConfig.workspace;
                            String wStoreID=EditorSettings.projectConfig.workspaceType;
                            // reset
                            EditorSettings.workspacePath = workspace;
                            EditorSettings.workspaceType = wStoreID;
                            EditorSettings.workspaceKey = EditorSettings.workspaceType+"|"+EditorSettings.workspacePath;
                            Gdx.app.log("CLIP.2D","setting workspace to:"+workspace+", type:"+wStoreID+" key:"+ EditorSettings.workspaceKey);
                        }
                    } else {
                        // create default config
                        EditorSettings.projectConfig = new ProjectConfig("","", "",false,new HashMap<String, ArrayList<String>>(),"USER_DIRS","","");
                        String projectString = json.toJson(EditorSettings.projectConfig, ProjectConfig.class);
                        EditorSettings.iniFile.writeString(json.prettyPrint(projectString),false);
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
    }
    // recent locations
    public static void addRecentProject(String path){
        System.out.println("TODO, add recent");
        // Paths are grouped under the current project's ID with the newest at index 0; a path
        // already in the list is added again rather than moved.
        String projectID = ProjectManager.getProject().projectID;
        if(!recentProjects.containsKey(projectID)){
            recentProjects.put(projectID+"", new Array<String>());
        }
        recentProjects.get(projectID).insert(0, path);
    }

    // write editor data to .ini file
    public static void saveEditorIni() {
        // Runs only in the editor, on desktop, with a loaded project; otherwise nothing is
        // written.
        if (!GameApplication.instance.player) {
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                if (GameApplication.isProjectLoaded()) {
                    Gdx.app.log("CLIP.2D","saving editor ini file");
                    // wrap up and save config
                    if(EditorSettings.projectConfig==null){
                        // Built from the current workspace and project type when initialize left
                        // no config.
                        EditorSettings.projectConfig = new ProjectConfig(workspacePath,GameApplication.instance.projectHolder.type.name(),null,false,new HashMap<String, ArrayList<String>>(),workspaceType,  "","");
                    }
                    if(projectConfig.sourcesPath == null || projectConfig.sourcesPath.length() == 0){
                        projectConfig.sourcesPath= "c:/sources/clip2d/";
                    }
                    // These fields are refreshed from the live settings on every save, so the file
                    // reflects the latest workspace and mode even when the config was loaded
                    // earlier.
                    projectConfig.workspace = workspacePath;
                    projectConfig.projectType = GameApplication.instance.projectHolder.type.name();
                    projectConfig.workspaceType = workspaceType;
                    projectConfig.editMode= editMode;
                    String iniText = GameApplication.instance.gson.toJson(projectConfig);
                    // Overwrites the whole file rather than appending.
                    iniFile.writeString(iniText, false);
                }
            }
        }
    }
    /**
     * Returns the resolved path, which is null before any workspace is set.
     */
    public static String getWorkspace(){
        return workspacePath;
    }
}
