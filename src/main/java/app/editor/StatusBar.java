/*
 * Bottom status strip that shows account, project, scenario and scene details in one label. act
 * refreshes the label at most every 0.1 seconds. rebuild re-creates the label and re-attaches the
 * bar to the editor stage.
 */
package app.editor;

import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.Savefile;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

public final  class StatusBar extends Table{
private float elapsed;
private Skin skin;
public float height=24;
 StatusLabel label;
 
 /**
  * Appends the separator to the initial text only; later setText calls replace the whole text
  * without it.
  */
 final  class StatusLabel extends Label {

	 
	public StatusLabel(CharSequence text, Skin skin) {
		super(text+"  |  ", skin);
	 
	}
	
 }
	public StatusBar(Skin skin) {
		super(skin);
		this.skin=skin;
		setBackground(this.skin.get("dialog",  Window.WindowStyle.class).stageBackground);
		label=new StatusLabel("status bar", this.skin); 
		rebuild();
	}
	/**
	 * Until a project is loaded, elapsed is never reset, so after the first 0.1 seconds the bar is
	 * resized to the stage width and pinned at the origin every frame. Once a project is loaded,
	 * size, position and text update about ten times a second.
	 */
	@Override
	public final  void act(float delta) {
	  super.act(delta);
	  elapsed+=delta;
	  
	  if (elapsed>0.1f) {
		  setSize(StageEditor.instance.getWidth(), height);
		  setPosition(0,0);
		 if(!GameApplication.isProjectLoaded()) {
			 return;
		 }
		elapsed=0;   
	  label.setText(buildStatusText());
	}
	}
	
	/**
	 * remove runs before addActor, so the bar leaves any parent and is added back as the editor
	 * stage's last actor. The old label is discarded.
	 */
	public final  void rebuild() {
		StageEditor stage=StageEditor.instance;
		remove();clearChildren();
		defaults().align(Align.left).pad(4);
		
		String text=buildStatusText();
		 label=new StatusLabel(text, skin);
		 
		  
		 add(label);
		align(Align.left);
		stage.addActor(this);
	}
	/**
	 * Joins the parts as remote | project | scenario | scene, each with a placeholder. Scene
	 * details need a loaded project and a current view. The remote part is only [GRAY] when there
	 * is no export adapter.
	 */
	private static String buildStatusText() {
		int globalAnim=GameApplication.instance.worldManager.getActiveCount();
		String scene="scene:none";
		 String pro="Project not loaded";
		String scenario="no scenario";
		
		
		if(GameApplication.isProjectLoaded()) {
			pro="[WHITE]"+ProjectManager.project.projectID+"."+ProjectManager.project.projectName;
			
		 	Savefile fn=null;
			if (StageEditor.instance.getCurrentView()!=null) {
				fn=StageEditor.instance.getCurrentView().mInstanceLocalSaveFile;
			}
			
			scene=fn==null?scene:("Filename: "+fn.filename+" [ Logic:"+GameApplication.instance.gameLogicClasses.get(ProjectManager.project.projectLogicIndex).getSimpleName()+"] "+StageEditor.instance.getCurrentView().getSummary()+":,save "+fn+", global animations :"+globalAnim+", multiplexers: "+GameApplication.instance.inputRouter.getMultiplexerCount());
		}
		if (ScreenScenarioManager.getCurrentScenario()!=null) {
			scenario="[GRAY]scenario:[WHITE] "+ScreenScenarioManager.getCurrentScenario().name+" | world "+ScreenScenarioManager.getCurrentWorld()+" | level "+ScreenScenarioManager.getCurrentLevel();
		}
		
		
		 String remote=GameApplication.instance.getExportAdapter()!=null?("[GRAY]U:"+GameApplication.instance.getExportAdapter().getAccount().getName()):"[GRAY]";
		 return remote+" | "+pro+" | "+scenario+" | "+scene;
	}
	
}
