/*
 * Builds and runs the editor's own scene2d stage, which holds the editing UI and overlays it on a
 * separate scenario view kept in currentView. Each input override first lets the UI actors handle
 * the event, and only when they leave it unhandled does it act on the current view: selecting,
 * rubber-band selection, dragging, panning, zooming and passing touches and keys to the selected
 * actor's components. act() lays out the docked windows and moves the selected actors with the
 * keyboard. draw() renders the world frames, the actor labels and the component overlays, and then
 * draws the UI on top. Selection is shared through static fields (selectedActor, selectedTool,
 * selectedJoint, selectedPath) and the selectedActors array, while modalDepth counts open dialogs
 * so that refreshUI does not tear the UI down beneath them.
 */
package game.stages;

import axl.actors.ActorType;
import axl.actors.EditorActor;
import axl.actors.Event;
import axl.actors.GroupActor;
import axl.actors.InputEvent;
import axl.components.ComponentGeometry;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.SavefileLoader;
import app.editor.ClippedFileType;
import app.editor.EDIT_MODE;
import app.editor.EditorContext;
import app.editor.EditorSettings;
import app.editor.FloatFormat;
import app.editor.BrushWindow;
import app.editor.ComponentVisibility;
import app.editor.FocusWindow;
import app.editor.GeometryEditor;
import app.editor.InspectorPanel;
import app.editor.JointPanel;
import app.editor.LayeredWindow;
import app.editor.LoginDialog;
import app.editor.MainMenu;
import app.editor.NameInputDialog;
import app.editor.PathPanel;
import app.editor.PrefabSourceField;
import app.editor.ProjectStructureWindow;
import app.editor.SceneTreePanel;
import app.editor.ScenarioFileDialog;
import app.editor.StatusBar;
import app.editor.TweenEditorDialog;
import app.editor.ToolHandle;
import app.editor.UiTabsTable;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.DefinitionPath;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionTween;
import axl.editor.io.ProjectFileDialog;
import game.render.ClippedBatchStatus;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.gdx.extension.ui.menu.MenuBar;

import export.base.adapters.api.FileListAdapter;

import java.util.Comparator;

/**
 * Singleton stage: the constructor stores itself in instance, and dispose() clears that field
 * again.
 */
public   final class StageEditor   extends Stage {

	public static boolean enabled = true;
	/** cleared by PhysicsWorld at the start of every physics step */
	public static boolean stepFlag;

	/**
	 * Set first in the constructor so that dialogs, anonymous listeners and static helpers can
	 * reach the editor; null after dispose().
	 */
	public static StageEditor instance;

	/**
	 * Raised by each message dialog's show() and lowered by its hide(); refreshUI returns at once
	 * while it is above zero, so the stage is never cleared beneath an open dialog.
	 */
	protected int modalDepth = 0;
	private boolean reloading;
	
	/**
	 * Last message shown by showErrorDialog, compared case-insensitively so the same error is not
	 * stacked into repeated dialogs.
	 */
	private String lastError;
	/**
	 * Armed by a left click on empty space in OBJECT mode; touchDragged turns it into a real
	 * rubber-band selection once the pointer has moved more than 10 units from selectionStart.
	 */
	private boolean selectionPending;

	public   ScenarioFileDialog fileDialog;
	private   ScenarioStage currentView;

	private  ProjectStructureWindow toolbar;
	public  MainMenu mainMenu; 
	public  StatusBar topBar; 
	private LoginDialog loginDialog; 

	/**
	 * Removed from the root and set to null by clearSelection.
	 */
	public Actor leftPanel;
	public ComponentVisibility propertiesPanel;
	public TweenEditorDialog tweenWindow;
	public BrushWindow brushWindow;
	public GeometryEditor vertexEditor;
	public InspectorPanel inspector;
	public PathPanel pathPanel;
	public Skin skin;
	public SceneTreePanel toolPanel;

	public JointPanel jointPanel;
	public PrefabSourceField prefabPanel;

	/**
	 * A 64x64 RGBA pixmap drawn in the constructor; it is kept alongside gridTexture and disposed
	 * with it.
	 */
	Pixmap gridPixmap;
	public Texture gridTexture;
	public EditorActor hoverActor;
	public FrameBuffer frameBuffer;

	/**
	 * True while a rubber-band rectangle is being dragged; touchUp reads it to pick the actors
	 * inside, and drawEditorOverlay reads it to paint the rectangle.
	 */
	public boolean selecting;
	/**
	 * Seconds since the summary text was last refreshed; act() resets it after 0.5 s.
	 */
	private float statusTimer;

	/**
	 * Last drag position in the current view's stage coordinates; touchUp resets it to the origin.
	 */
	private Vector2 stageMouse = new Vector2();
	private Vector2 tmpVector= new Vector2();

	public boolean  dialogOpen =false;

	/**
	 * Status text fetched from the current view at most twice a second.
	 */
	public String summary   = "";

	/**
	 * Set to the position of the actor being selected; touchDragged also overwrites it when
	 * panning.
	 */
	public Vector2 cameraOffset = new Vector2(0,0);

	/**
	 * Multi-selection. The primary selectedActor is merged into it while keyboard nudging runs,
	 * and DEL deletes whatever the view editor's own selection holds.
	 */
	public Array<EditorActor> selectedActors = new Array<EditorActor>() {};

	/**
	 * Primary selection. It is static, so every caller sees the same actor, and only selectActor
	 * sets it together with the properties panel.
	 */
	public static EditorActor selectedActor;
	private Slider zoomSlider;
	/**
	 * Both corners are in the current view's stage coordinates. selectionEnd is only assigned once
	 * the drag passes the 10-unit threshold, which is also when selecting becomes true.
	 */
	public Vector2 selectionStart;
	public Vector2 selectionEnd;
	
	/**
	 * Cleared together with selectedActor in clearSelection and resetEditor.
	 */
	public static ToolHandle selectedTool;
	public static DefinitionJoint  selectedJoint;
	public static DefinitionPath selectedPath;
	/**
	 * In PATHS mode a left drag moves this point to the mouse on every drag event; touchUp sets it
	 * back to null.
	 */
	public Vector2 pathPoint;
	MenuBar menuBar;

	/**
	 * Starts far above the 0.01 s layout threshold, so the first act() with a loaded project and
	 * no dialog lays the windows out at once.
	 */
	private float refreshTimer = 3.4028233E32f;

	/**
	 * Reused buffer: screenToStageCoordinates converts the vector in place and returns it, so
	 * touchDownPos ends up as this same object.
	 */
	private Vector2 touchStage = new Vector2();
	/**
	 * Pan anchor: touchDown converts it in place, so after a right press dragOffset refers to this
	 * same vector, holding the stage point under the cursor.
	 */
	private Vector2 screenStart  = new Vector2(0,0);
	private Vector2 dragOffset  = new Vector2(0,0);

	private Vector2 touchDownPos = new Vector2();

	/**
	 * Index into the eight test viewports; the first Shift+V moves it from 0 to 1 (FillViewport).
	 */
	private  int viewportIndex = 0;

	/**
	 * Last mouse position in screen pixels, recorded by mouseMoved and used by scrolled() to zoom
	 * around the cursor.
	 */
	private Vector3 mouseScreen = new Vector3();
	/**
	 * Set back to 0 on release of a hovered actor and in clearSelection.
	 */
	public static int dragFlag;
	private UiTabsTable debugPanel;

	/**
	 * One-frame labels: draw() renders every entry and then clears the array, so anything that
	 * wants a label must add it again each frame.
	 */
	public static Array<EditorLabel> labels = new Array<EditorLabel>();
	
	
	/**
	 * mainMenu and topBar are created before refreshUI(true), which calls build() and rebuild() on
	 * them, clears the stage and adds them back.
	 */
	public StageEditor(Viewport viewport) {
		super(viewport);
		Gdx.app.log("CLIP.2D", "creating stageEditor");
		
		StageEditor.instance = this;
		// Draws three white lines on the pixmap (a top edge and two sides meeting at (32, 64))
		// before uploading it as a linear-filtered texture.
		this.gridPixmap = new Pixmap( 64, 64, Pixmap.Format.RGBA8888);
		this.gridPixmap.setColor(1.0f, 1.0f, 1.0f,1f);
		this.gridPixmap.drawLine(0, 0, 64, 0);
		this.gridPixmap.drawLine(0, 0, 32, 64);
		this.gridPixmap.drawLine(64, 0, 32, 64);
		this.gridTexture = new Texture(gridPixmap);
		this.gridTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		
		this.skin = GameApplication.createEditorSkin();
		
		this.mainMenu = new MainMenu(skin);

		this.topBar = new StatusBar(skin);
		// onStart is true here, so a configured autoLoad project is loaded during construction.
		this.refreshUI(true);
		this.mainMenu.build();
		this.topBar.rebuild();
		// ENTER makes the dialog result true and ESCAPE makes it false; because the dialog is
		// modal, input to the actors behind it is blocked while it is shown.
		this.fileDialog = new ScenarioFileDialog("filelist", skin);
		this.fileDialog.key(Keys.ENTER, true);
		this.fileDialog.key(Keys.ESCAPE, false);
		this.fileDialog.setModal(true);
		this.debugPanel = new UiTabsTable(skin); 
	}

	@Override
	public final void act(float delta) {
		
		// Exceptions from actors are swallowed; the stack trace is printed only once a project is
		// ready, so errors raised before loading are silent.
		try {
			super.act(delta);
		} catch (Exception e) {
			if(ProjectManager.isProjectReady()) {
				e.printStackTrace();
			}
		}
		
		statusTimer+=   delta;

		final DestructibleStage view = this.getCurrentView();
		
		// Everything below needs both a current view and a loaded project; otherwise only the
		// status timer advances.
		if(view!=null && GameApplication.isProjectLoaded()){
			
			this.refreshTimer+=delta;

			if( this.statusTimer>0.5f) {
				this.summary = (view.getSummary());
				this.statusTimer = 0;
			}

			if(this.mainMenu!=null){
			
				// Layout runs whenever more than 0.01 s has built up and no dialog is open. At 60
				// fps each delta (about 0.0167 s) passes on its own, so layout runs every frame.
				if(this.refreshTimer>0.01f  && !this.dialogOpen){
					this.refreshTimer = 0;

					//layered windows: right side
					float y = this.getCamera().viewportHeight - this.mainMenu.getHeight()*2;
					final Array<LayeredWindow> all = new Array<LayeredWindow>();
					for (final Actor a : this.getActors()) {

						if(a instanceof LayeredWindow) {
							all.add((LayeredWindow) a);
						}
					}

					// Ascending layer, so the window with the lowest layer is placed highest.
					all.sort(new Comparator<LayeredWindow>() {
						@Override
						public int compare(LayeredWindow o1, LayeredWindow o2) {
							return  o1.layer - o2.layer;
						}
					});
					for(LayeredWindow w : all) {
						w.setWidth(420);
						y-=w.getHeight();
						w.setY(y);
						w.setX(this.getCamera().viewportWidth - w.getWidth());
					}

					final Array<FocusWindow> all2 = new Array<FocusWindow>();
					for (final Actor a: this.getActors()) {
						if(a instanceof FocusWindow) all2.add((FocusWindow) a);
					}
					all2.sort(new Comparator<FocusWindow>() {
						@Override
						public int compare(FocusWindow o1, FocusWindow o2) {
							return o1.scale - o2.scale;
						}
					});

					float h = this.getCamera().viewportHeight - this.mainMenu.getHeight()*2f;

					// Every focus window gets the same width, bottom edge and height (the space
					// above the top bar minus two menu heights); their x is left unchanged.
					for(FocusWindow w : all2) {
						w.setWidth(270f);
						w.setHeight(this.getHeight()- this.mainMenu.getHeight()*2 - this.topBar.height);
						w.setY(this.topBar.height);
					}
					
					//bottom : view slider
					this.zoomSlider.setPosition(283f, (h- this.zoomSlider.getHeight())-25.0f);
					zoomSlider.setColor(1, 1, 1, 0.5f);
				}
				
				//move the selected actors with the keyboard (J/L horizontally, I/K vertically)
				if(GameApplication.strictProject && !GameApplication.instance.player ){
					
					// Merges the primary selection into selectedActors so that it moves together
					// with the rest of the group.
					if(StageEditor.selectedActor!=null &&  !this.selectedActors.contains(StageEditor.selectedActor, true)) {
						this.selectedActors.add(StageEditor.selectedActor);
					}
					getKeyboardFocus();
						
					// Nudging is skipped while any widget holds keyboard focus, so typing J/L/I/K
					// into a text field does not move actors.
					if(this.getKeyboardFocus()==null && this.selectedActors.size>0){
				 
						for(EditorActor ac : this.selectedActors){
							if(ac!=null ){
					
								// Speed is 30 units per second, or 250 with left Shift, scaled by
								// frame time and view zoom. At 60 fps with zoom 2 and Shift held,
								// each frame moves 1/60 × 250 × 2 ≈ 8.33 units.
								float m = 30.f;
								if(Gdx.input.isKeyPressed(Keys.SHIFT_LEFT )){
									m = 250;
								}
								
								final float step = Gdx.graphics.getDeltaTime()*m * ((OrthographicCamera)view.getCamera()).zoom;

								float x;
								if(Gdx.input.isKeyPressed(Keys.J)){
									x = -step;
								}else if(Gdx.input.isKeyPressed(Keys.L)){
									x = step;
								}else{
									x = 0;
								}

								float y;
								if(Gdx.input.isKeyPressed(Keys.I)){
									y = step;
								}else if(Gdx.input.isKeyPressed(Keys.K)){
									y = -step;
								}else{
									y = 0;
								}
								 
								// Movement runs when either offset is non-zero, so J with I moves
								// diagonally.
								if((x!=0 || y!=0) && ac.mExplosionSaveable!=null && ac.mExplosionSaveable.mComponentMain!=null){
									switch(EditorSettings.getEditMode()){
										
										case OBJECT:{
											
											// Groups are not moved in OBJECT mode. For other
											// actors the saved transform and the actor position
											// are both moved, which keeps the save data in step
											// with the scene.
											if(!(ac instanceof GroupActor)){
												ac.mExplosionSaveable.mComponentMain.transform.add(x, y, 0);
												ac.translate(x, y);
											}
											
										}break;
										
										// In VERTICES mode the keys move the selected anchors of
										// the primary actor's geometry component, relative to that
										// actor's position, instead of moving actors.
										case VERTICES:{
											view.getEditor();
											final EditorActor object = StageEditor.selectedActor;

											if(object!=null && object.mExplosionSaveable.findComponent(ComponentGeometry.class)!=null){
												((ComponentGeometry)object.mExplosionSaveable.findComponent(ComponentGeometry.class))
												.repositionAnchorsSelected(x, y, object.getPosAsVector(this.tmpVector), view);
											}
												
										}break;
										
										default:{}break;
									}}}}}}}}
	}
	
	
	public static void resetState() {
	}


	/**
	 * Rebuilds the whole UI from scratch. It returns early while a message dialog is counted in
	 * modalDepth.
	 */
	public final void refreshUI( boolean onStart) {
		
		if(this.modalDepth > 0) {
			return;
		}
		
		Gdx.app.log("CLIP.2D", "refreshing stageEditor (createUI)");
		// clear() removes every actor, including panels and dialogs; the panel fields keep their
		// old references until they are recreated.
		this.clear();

		this.mainMenu.build();
		this.topBar.rebuild();
		this.addActor(this.topBar);
		this.addActor(this.mainMenu);
		// Only the static primary selection is reset; selectedActors is left as it was.
		selectedActor = null;
		// Rebuilds the scene tree panel, but only when a current view exists.
		this.createToolPanel();
		SceneTreePanel.rebuildTree=true;

		if(GameApplication.instance.getExportAdapter().getAccount()!=null && EditorSettings.projectConfig!=null && EditorSettings.projectConfig.name!=null && EditorSettings.projectConfig.name.length()>2 ){
		}

		//not logged in
		if(GameApplication.instance.getExportAdapter().getAccount()!=null && GameApplication.instance.getExportAdapter().getAccount().getUserId()<0) {
			
			// dialogOpen stops act() from relaying out windows while the login dialog is up.
			this.dialogOpen = true;

			this.loginDialog = new LoginDialog(skin);
			this.setKeyboardFocus(this.loginDialog.email);
			this.setScrollFocus(this.loginDialog.email);
			 
			this.loginDialog.show(this);			 
		}
		else	{

			//starting without project loaded
			if(!GameApplication.isProjectLoaded()) {
				
				// Auto-loading happens only on the starting call; any later refresh without a
				// project shows the load dialog instead.
				if(EditorSettings.projectConfig!=null && EditorSettings.projectConfig.autoLoad && onStart) {
					((ClippedApplication)GameApplication.instance).loadProject();
				} else {
					this.mainMenu.showLoadProjectDialog();
				}
			}

			this.dialogOpen = false;

			// Vertical slider from 0.05 to 8 in steps of 0.001, set to the current camera zoom
			// when a view exists.
			this.zoomSlider = new Slider(0.05f, 8f, 0.001f, true, skin);

			if(this.getCurrentView()!=null){
				final OrthographicCamera cam = (OrthographicCamera) this.getCurrentView().getCamera();
				if(cam!=null)this.zoomSlider.setValue(cam.zoom);
			}
			
			// Writes the slider value straight into the view camera's zoom and updates the camera,
			// so dragging the slider zooms the scene.
			this.zoomSlider.addListener(new ChangeListener() {
				
				@Override
				public void changed(ChangeEvent event, Actor actor) {
			 
					if(StageEditor.this.getCurrentView()!=null){
				 
						final OrthographicCamera cam = (OrthographicCamera) StageEditor.this.getCurrentView().getCamera();
						if(cam!=null){
							cam.zoom = StageEditor.this.zoomSlider.getValue();
							cam.update();
						}
					}
				}
			});
			
			this.zoomSlider.setHeight(150);
			this.toolbar = new ProjectStructureWindow(skin);
			this.addActor(this.zoomSlider);
			this.addActor(this.toolbar);
			
			//bottom menu bar
			this.menuBar = new MenuBar(skin);

			this.menuBar.bottom();
			this.addActor(this.menuBar);
			
			this.debugPanel = new UiTabsTable(skin);
			this.addActor(this.debugPanel);
		}
		
	}


	/**
	 * Keys go first to the UI, then to the selected actor's components, and only then to the
	 * editor's own shortcuts.
	 */
	@Override
	public final boolean keyDown(final int keyCode) {

		boolean isProcessed = super.keyDown(keyCode);
		
		if(!isProcessed){
				
			if(StageEditor.selectedActor!=null){
				
				//in vertices mode the edited geometry component gets the key first
				for( final DefinitionComponent comp : StageEditor.selectedActor.mExplosionSaveable.getAllComponentsRegistered()){
					// In VERTICES mode the geometry component whose UUID matches the open geometry
					// editor takes the key exclusively, and its result is returned even when it is
					// false.
					if(EditorSettings.getEditMode()== EDIT_MODE.VERTICES && comp instanceof ComponentGeometry && comp.getUUID().equalsIgnoreCase(GeometryEditor.uuid)){
						return comp.keyDownEditor(keyCode, this.getCurrentView());
					}
				}

				// Non-geometry components are tried in registration order, and the first one that
				// handles the key ends the search.
				for( final DefinitionComponent comp : StageEditor.selectedActor.mExplosionSaveable.getAllComponentsRegistered()){
					
					if(!isProcessed && !(comp instanceof ComponentGeometry)) {
						isProcessed = comp.keyDownEditor(keyCode, this.getCurrentView());
			
						if(isProcessed){
							return isProcessed;
						}
					}
				}
				
				if(isProcessed){
					return true;
				}
			}
			
			//cycle through test viewports
			if(keyCode== Keys.V && Gdx.app.getInput().isKeyPressed(Keys.SHIFT_LEFT)){
				final Array<Viewport> viewports = new Array<Viewport>();
				viewports.add(new StretchViewport(480, 640));
				viewports.add(new FillViewport(480, 640));
				viewports.add(new FitViewport(480, 640));
				viewports.add(new ExtendViewport(480, 640));
				viewports.add(new ExtendViewport(480, 640, 480, 800));
				viewports.add(new ScreenViewport());
				final ScreenViewport screenViewport = new ScreenViewport();
				screenViewport.setUnitsPerPixel(0.75f);
				viewports.add(screenViewport);
				viewports.add(new ScalingViewport(Scaling.none, 480, 640));
				this.viewportIndex = (this.viewportIndex + 1) % viewports.size;
				final Viewport viewport = viewports.get(this.viewportIndex);
				final Array<String> names = new Array<String>();
				names.add("StretchViewport");
				names.add("FillViewport");
				names.add("FitViewport");
				names.add("ExtendViewport: no max");
				names.add("ExtendViewport: max");
				names.add("ScreenViewport: 1:1");
				names.add("ScreenViewport: 0.75:1");
				names.add("ScalingViewport: none");
				System.out.println(names.get(this.viewportIndex));
				this.getCurrentView().setViewport(viewport);
				// The editor's own viewport takes the GL viewport back, as after a resize, so the UI keeps the screen.
				this.getViewport().apply();
				isProcessed = true;
			}
			//on/off physics
			else if(keyCode== Keys.SPACE){
				if(GameApplication.instance.stageManager!=null){
					if(Gdx.app.getInput().isKeyPressed(Keys.SHIFT_LEFT)){
						for(final ScenarioStage stage : GameApplication.instance.stageManager.stages){
							stage.physicsSwitchOnOff();
						}
					}else if(this.getCurrentView()!=null){
						this.getCurrentView().physicsSwitchOnOff();
					}
				}else if(this.getCurrentView()!=null){
					this.getCurrentView().physicsSwitchOnOff();
				}
				isProcessed = true;
			}
			else if(keyCode== Keys.LEFT_BRACKET){
				
				if(Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)){
					// Shift+[ asks for an exact z index. Parsing errors and a missing selection
					// are swallowed, so invalid input changes nothing.
					new NameInputDialog("new ZIndex", instance.skin, "(int)"){
						@Override
						public final void onConfirm() {
							super.onConfirm();
							try{
								StageEditor.getSelectedActor().zAt(Integer.parseInt(this.nameField.getText()));
							}catch(Exception ex){
							}
						}}.show(StageEditor.instance);
					
					isProcessed = true;
				}else{
					// Plain [ moves the selected actor up one step in z order and ] moves it down;
					// both keys count as handled even with nothing selected.
					if(StageEditor.selectedActor!=null){
						StageEditor.selectedActor.zUp( this.getCurrentView());
					}
					isProcessed = true;
				}
			}else if(keyCode== Keys.RIGHT_BRACKET){
			 
				if(this.getCurrentView()!=null) this.getCurrentView().getEditor();
				if(StageEditor.selectedActor!=null && this.getCurrentView()!=null){
					this.getCurrentView().getEditor();
					StageEditor.selectedActor.zDown( this.getCurrentView());
				}
				isProcessed = true;
			}
			else{
				//delete the selected actors
				if(keyCode== Keys.DEL && EditorSettings.getEditMode()== EDIT_MODE.OBJECT
						&& (StageEditor.selectedActor!=null || this.selectedActors.size>0)){
					for(final EditorActor ac : this.getCurrentView().getEditor().selectedActors){
						Gdx.app.log("Editor", "Editor.delete , indexOf:"+this.getCurrentView().mInstanceLocalSaveFile.getExplosions().indexOf(ac.mExplosionSaveable));
						if(this.getCurrentView().mInstanceLocalSaveFile.getExplosions().remove(ac.mExplosionSaveable)){
							this.getCurrentView().removeActorSafely(ac);
						}
					}
					this.getCurrentView().getEditor().selectActor((EditorActor) null);
				}
				// The joint panel, when present, gets the key last, and its result replaces
				// isProcessed, so for DEL as well the returned value is the joint panel's answer.
				isProcessed = this.jointPanel!=null ? this.jointPanel.handleKeyDown(keyCode, this.getCurrentView()) : isProcessed;
			}
		}

		return  isProcessed;
	}


	/**
	 * After the UI declines the release, it is converted to view coordinates, passed to the
	 * selected actor's components in every mode, and then any rubber-band selection is resolved.
	 */
	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
			
		boolean isProcessed =  super.touchUp(screenX, screenY, pointer, button);

		if( this.getCurrentView()!=null && !isProcessed){

			if(!isProcessed ){
			 
				// touchStage is converted in place, so components receive the release position.
				this.getCurrentView().screenToStageCoordinates(this.touchStage.set(screenX,screenY));

				if(StageEditor.selectedActor!=null){
					for( final DefinitionComponent comp : StageEditor.selectedActor.mExplosionSaveable.getAllComponentsRegistered()){
						comp.touchUpEditor(screenX, screenY, this.touchStage, pointer, button);
					}
				}

				// Releasing ends any drag of the hovered actor and resets dragFlag.
				if(this.hoverActor!=null ){
					this.hoverActor = null;
					StageEditor.dragFlag = 0;
				}
			}
				
			if(EditorSettings.getEditMode() == EDIT_MODE.PATHS && StageEditor.selectedPath!=null){
				this.pathPoint =null;
			}

			// The rectangle is normalised to its minimum corner and absolute size, so a drag in
			// any direction works. Start (100, 50) and end (40, 80) give x 40, y 50, width 60,
			// height 30.
			if (this.selecting) {

				this.selectedActors.clear();
				final float w = Math.abs(this.selectionEnd.x - this.selectionStart.x);
				final float h = Math.abs(this.selectionEnd.y - this.selectionStart.y);
				
				final float minX=Math.min(this.selectionStart.x,this.selectionEnd.x);
				final float minY=Math.min(this.selectionStart.y,this.selectionEnd.y);
				
				final Rectangle bounds = new Rectangle(minX, minY, w, h);
				
				if (EditorSettings.getEditMode() == EDIT_MODE.OBJECT) {
					final Array<EditorActor> a = new Array<EditorActor>();
					// Each actor is tested as a 1×1 box at its own position plus its parent's
					// position, so only its origin has to fall inside the rectangle, not its
					// bounds.
					for (EditorActor ac : this.getCurrentView().getRoot().getFlatChildren()) {
						final Rectangle acRect = new Rectangle();

						if (ac.getParent() != null && Intersector.intersectRectangles(new Rectangle(ac.getX() + ac.getParent().getX(), ac.getY() + ac.getParent().getY(), 1, 1), bounds, acRect)) {
							a.add(ac );
							// Prefab-owned parts and virtual actors are taken out again right
							// after being added.
							if(ac.mExplosionSaveable!=null && ac.mExplosionSaveable.actorPrefabOwner!=null || ac.type == ActorType.VIRTUAL ){
								a.removeValue(ac, true);
							}
						}
					}
					// A single hit goes through selectActor, which opens its panels. Several hits
					// are only added to selectedActors, and the primary selection stays unchanged.
					if(a.size  == 1) {
						this.selectActor(a.get(0));
						if(StageEditor.selectedActor.type != ActorType.VIRTUAL) {
							this.selectedActors.add(StageEditor.selectedActor);
						}
					}else if( a.size>  0 ) {
						this.selectedActors.addAll(a);
					}
					
					System.out.println("selected :"+a.size);
					
					SceneTreePanel.rebuildTree=true;
				}
			}
			
			// The rubber-band state is reset on every release the UI did not consume, and the
			// touch is then reported as unhandled.
			this.selecting = false;
			this.selectionPending = false;
			this.stageMouse.set(0, 0);
			isProcessed = false;
		}
		return isProcessed;
	}


	/**
	 * Drags are sent to the selected actor's components first. A left drag in OBJECT mode then
	 * moves the hovered actor or grows the rubber band, a left drag in PATHS mode moves the path
	 * point, and a right drag pans the camera.
	 */
	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {

		boolean isProcessed =  super.touchDragged(screenX, screenY, pointer);
	
		if(!isProcessed && this.getCurrentView()!=null){
	 
			this.stageMouse.x=(screenX);
			this.stageMouse.y=(screenY);
			// screenToStageCoordinates converts in place and returns the same vector, so this
			// assignment keeps the same object.
			this.stageMouse = this.getCurrentView().screenToStageCoordinates(this.stageMouse);
			 
			if(StageEditor.selectedActor!=null){
				for( final DefinitionComponent comp : StageEditor.selectedActor.mExplosionSaveable.getAllComponentsRegistered()){
					comp.touchDraggedEditor(screenX, screenY, this.stageMouse);
				}
			}
			
			if (Gdx.input.isButtonPressed(Buttons.LEFT) && EditorSettings.getEditMode() == EDIT_MODE.OBJECT) {
		 
				if(StageEditor.selectedActor!=null){
					
					// hoverActor is set only when the already-selected actor is clicked again, so
					// a drag that starts elsewhere does not move the selection.
					if(this.hoverActor!=null){
						
						final Vector2 hoverPos = this.hoverActor.localToStageCoordinates(new Vector2(0,0));
						
						float diffX = (this.stageMouse.x - hoverPos.x);
						float diffY = (this.stageMouse.y - hoverPos.y);
						  
						// The threshold is on |diffX| + |diffY|, so any offset over one unit
						// starts a drag.
						if(Math.abs(diffX)+Math.abs(diffY)>1  ){
							selectedActor.dragActorFromEditor(diffX,diffY, screenX, screenY, this.stageMouse  );
						}
					}
					// The drag is consumed whenever something is selected, even if nothing moved,
					// so no rubber band can start over a selection.
					return true;
				}
							
				//start rectangle selection
				if(this.selectionPending && this.stageMouse.dst(this.selectionStart)>10){
					this.selecting = true;
					this.selectionEnd = this.stageMouse.cpy();
				}
			}else if(Gdx.input.isButtonPressed(Buttons.LEFT) && EditorSettings.getEditMode() == EDIT_MODE.PATHS){
				if(StageEditor.selectedPath!=null && this.pathPoint!=null){
					this.pathPoint.set(this.stageMouse);
				}
				if(this.selectionPending && this.stageMouse.dst(this.selectionStart)>10){
					this.selecting = true;
					this.selectionEnd = this.stageMouse.cpy();
				}
			}
			//right button pans the camera
			else if(Gdx.input.isButtonPressed(Buttons.RIGHT)){
				
				Vector2 neoPos  =new Vector2(((OrthographicCamera)this.getCurrentView().getCamera()).position.x, ((OrthographicCamera)this.getCurrentView().getCamera()).position.y);
				neoPos.add(this.dragOffset);
				neoPos.sub(this.stageMouse);
				
				this.getCurrentView().getCamera().position.set(neoPos.x, neoPos.y, 0);
				this.getCurrentView().getCamera().update();
			
				this.cameraOffset = Vector2.Zero;
			}
			
			isProcessed = false;
		}
	
		return isProcessed;
	}


	/**
	 * The press position in the view is recorded and counted even when the UI consumes the touch;
	 * editing and selection only run when it does not.
	 */
	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {

		boolean isProcessed = super.touchDown(screenX, screenY, pointer, button);

		if(this.getCurrentView()!=null){

			EditorContext.getInstance().stats.touchDownCount++;
			this.touchDownPos = this.getCurrentView().screenToStageCoordinates(this.touchStage.set(screenX, screenY));

			if(!isProcessed){

				if(StageEditor.selectedActor!=null){
					for( final DefinitionComponent comp : StageEditor.selectedActor.mExplosionSaveable.getAllComponentsRegistered()){
						// Components receive touchDown only in VERTICES mode, and geometries (whose
						// vertices are the points of their path) in PATHS mode.
						if(EditorSettings.getEditMode() == EDIT_MODE.VERTICES || EditorSettings.getEditMode() == EDIT_MODE.PATHS && comp instanceof ComponentGeometry){
							comp.touchDownEditor(screenX, screenY, this.touchDownPos, pointer, button);
						}
					}
				}

				// Each unhandled press cancels any rubber band; it is armed again below only for
				// an empty left click.
				this.selectionPending = false;
				this.selecting = false;

				// A right press stores the view point under the cursor as the pan anchor used by
				// touchDragged.
				if(button == Buttons.RIGHT){
					this.screenStart.set(screenX, screenY);
					this.dragOffset = this.getCurrentView().screenToStageCoordinates(this.screenStart);
				}

				if(EditorSettings.getEditMode() == EDIT_MODE.OBJECT){

					// The pick is done at the press position in view coordinates, with the value
					// 30 passed as given.
					final Array<EditorActor> hits = GeneralUtils.findClickedActors(this.touchDownPos.x, this.touchDownPos.y, this.getCurrentView(), 30);

					//only virtual actors and prefab parts are dropped
					for(int i = hits.size - 1; i >= 0; i--){
						final EditorActor ac = hits.get(i);
						if(ac.type != ActorType.VIRTUAL && !ac.mExplosionSaveable.loadedFromPrefab){
							continue;
						}
						hits.removeIndex(i);
					}

					// Only the left button changes the selection.
					if(button != Buttons.RIGHT && button == Buttons.LEFT){

						final EditorActor hit = hits.size > 0 ? hits.get(0) : null;

						// A new hit replaces the whole selection, a miss clears everything, and a
						// hit on the already-selected actor makes it the hover actor for dragging
						// while keeping it in selectedActors.
						if(hit != null && StageEditor.selectedActor != hit){
							this.selectActor(hit);
							this.selectedActors.clear();
							this.selectedActors.add(hit);
						}else if(hits.size == 0){
							this.selectActor((EditorActor) null);
							this.hoverActor = null;
							this.selectedActors.clear();
							System.out.println("null");
						}else{
							this.hoverActor = hit;
							if(!this.selectedActors.contains(hit, true)) this.selectedActors.add(hit);
						}

						// Only a click on empty space, with no hover actor, arms a rubber-band
						// selection starting at the press point.
						if(hit == null && this.hoverActor == null){
							this.selectionPending = true;
							this.selectionStart = this.getCurrentView().screenToStageCoordinates(new Vector2(screenX, screenY));
							System.out.println("init test for multiselection");
						}
					}
					SceneTreePanel.rebuildTree=true;
				}
				// The press is always reported as unhandled once it has reached the view.
				isProcessed = false;
			}
		}
		return isProcessed;
	}


	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		// Stored for scrolled(), which gets no cursor position of its own.
		this.mouseScreen.set(screenX, screenY, 0);
		return super.mouseMoved(screenX, screenY);
	}


	/**
	 * Scrolling is handled only after the UI declines it, and its effect depends on the edit mode.
	 */
	@Override
	public final boolean scrolled(float amountX, float amountY) {

		boolean isProcessed = super.scrolled(amountX, amountY);

		if(!isProcessed && this.getCurrentView()!=null){

			switch(EditorSettings.getEditMode()){

				case OBJECT:
				case PATHS:
				case JOINTS:{
					//zoom towards the mouse cursor
					final float step = Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) ? 0.1f : 0.01f;
					// Each notch scales zoom by 1 ± 1%, or 1 ± 10% with left Shift; scrolling up
					// (negative amountY) zooms in. From zoom 1, one notch down without Shift gives
					// 1.01.
					final float newZoom = ((amountY < 0 ? -step : step) + 1) * ((OrthographicCamera) this.getCurrentView().getCamera()).zoom;
					final float x = this.mouseScreen.x;
					final float y = this.mouseScreen.y;
					// The world point under the cursor is unprojected before and after the zoom
					// change, and the camera is moved by the difference, so that point stays fixed
					// on screen.
					final Vector3 before = new Vector3(x, y, 0);
					final OrthographicCamera cam = (OrthographicCamera) this.getCurrentView().getCamera();
					cam.unproject(before);
					// The zoom is clamped to 0.05–40 and copied to the slider so the two stay in
					// step.
					final float zoom = cam.zoom = MathUtils.clamp(newZoom, 0.05f, 40f);
					cam.update();
					final Vector3 after = new Vector3(x, y, 0);
					cam.unproject(after);
					cam.translate(before.x - after.x, before.y - after.y, 0);
					this.zoomSlider.setValue(zoom);
				}break;

				case VERTICES:{
					// In VERTICES mode the wheel rotates the selected actor with Shift held and
					// scales it otherwise, by amountY / 30 per event.
					if(StageEditor.selectedActor!=null){
						if(Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)){
							StageEditor.selectedActor.rotateActorCommon_editor(amountY / 30f);
						}else{
							StageEditor.selectedActor.scaleActorCommon(amountY / 30f);
						}
						isProcessed = true;
					}
				}break;

				// In BRUSH mode the wheel grows the brush size by 4 per notch with Shift held, or
				// scales it by amountY / 10 without Control; with Control held the scroll stays
				// unhandled.
				case BRUSH:{
					if(Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)){
						this.getCurrentView().mCurrentBrush.size = this.getCurrentView().mCurrentBrush.size + amountY * 4;
						isProcessed = true;
					}else if(!Gdx.input.isKeyPressed(Keys.CONTROL_LEFT)){
						this.getCurrentView().mCurrentBrush.scale(amountY / 10f, amountY / 10f);
						isProcessed = true;
					}
				}break;

				default:{}break;
			}
		}
		return isProcessed;
	}
	
	public final static EditorActor getSelectedActor(){
		return selectedActor;
	}

	/**
	 * Unselects previously selected actor
	 * and removes all related panels
	 */
	private void clearSelection() {
		selectedActor = null;
		selectedTool = null;
		StageEditor.dragFlag = 0;
		this.getRoot().removeActor(this.leftPanel);
		this.getRoot().removeActor(this.propertiesPanel);
		this.getRoot().removeActor(this.tweenWindow);
		 
		this.leftPanel = null;
		this.propertiesPanel = null;
		this.tweenWindow = null;
	}

	/**
	 * Does nothing without a current view. null clears focus, panels and the selection;
	 * re-selecting the current actor changes nothing.
	 */
	public final void selectActor(final EditorActor actor) {
		
		if(this.getCurrentView()!=null){
			
			if(actor==null) {
				this.unfocusAll();
				this.clearSelection();
			}
 
			if(selectedActor!= actor  && actor!=null ){
				
				if(actor.mExplosionSaveable!=null ){
 
					selectedActor = actor;
					
					// A normal actor becomes the primary selection, switches the editor to OBJECT
					// mode, gets onSelect(), and gets a fresh properties panel; with either Shift
					// held the camera also centres on it.
					if(actor!=null && !actor.mExplosionSaveable.loadedFromPrefab){
						this.cameraOffset =   new Vector2(actor.getX(),actor.getY());
						EditorSettings.setEditMode(EDIT_MODE.OBJECT);
						actor.onSelect();
						this.createPropertiesPanel(actor);
						this.propertiesPanel.setActor(actor, this.skin);
						if(Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
							instance.getCurrentView().getCamera().position.set(actor.getX(),actor.getY(),0);
							instance.getCurrentView().getCamera().update();
						}
					
					}else if(actor !=null && actor.mExplosionSaveable.loadedFromPrefab && actor.mExplosionSaveable.actorPrefabOwner!=null ) {
						this.selectActor(actor.mExplosionSaveable.actorPrefabOwner);
					}
					
				}else{
					
					// An actor without save data is still selected and gets a panel, but without
					// the prefab check or the Shift centring.
					selectedActor = actor;
					this.cameraOffset =   new Vector2(actor.getX(),actor.getY());
					EditorSettings.setEditMode(EDIT_MODE.OBJECT);
					actor.onSelect();
					this.createPropertiesPanel(actor);
					this.propertiesPanel.setActor(actor, this.skin);
				}
			}

			// Any path that leaves no primary selection ends with the panels removed.
			if(selectedActor ==null){
				this.clearSelection();
			}
		}
	}


	/**
	 * An existing tween window is replaced by a new one at the old window's position; without one,
	 * the fixed default position is used.
	 */
	public final void showTweenOptions(final DefinitionTween tween, final EditorActor actor) {

		final Vector2 pos = new Vector2(0,12400);
		
		if(this.tweenWindow!=null){
			pos.set(this.tweenWindow.getX(), this.tweenWindow.getY());
			this.getRoot().removeActor(this.tweenWindow);
			this.tweenWindow=null;
		}
		
		this.tweenWindow=  new TweenEditorDialog(actor, "Tween options", this.skin,tween);
		this.addActor(this.tweenWindow);
		this.tweenWindow.setPosition(pos.x, pos.y);
	}


	public static void markToolPanelDirty() {
		SceneTreePanel.rebuildTree=true;
	}
	
	/**
	 * Same replace-in-place pattern as the other panels: the old panel's position is kept, and a
	 * new panel is created only when a current view exists.
	 */
	private void createToolPanel(){
		
		final Vector2 pos = new Vector2(0,12400);
		
		if(this.toolPanel!=null){
			pos.set(this.toolPanel.getX(), this.toolPanel.getY());
			this.getRoot().removeActor(this.toolPanel);
			this.toolPanel=null;
		}
		if(this.getCurrentView()!=null){
			this.toolPanel=  new SceneTreePanel(this.getCurrentView(), this.skin);
			this.addActor(this.toolPanel);
			this.toolPanel.setPosition(pos.x, pos.y);
		}
	}

	/**
	 * A properties panel is created only for a non-null actor; with null the old panel is just
	 * removed.
	 */
	private void createPropertiesPanel(EditorActor actor) {
		
		final Vector2 pos = new Vector2(1280,400);
		
		if(this.propertiesPanel!=null){
			pos.set(this.propertiesPanel.getX(), this.propertiesPanel.getY());
			this.getRoot().removeActor(this.propertiesPanel);
			this.propertiesPanel=null;
		}
		if(actor !=null){
			this.propertiesPanel=  new ComponentVisibility(this.skin);
			this.addActor(this.propertiesPanel);
			this.propertiesPanel.setPosition(pos.x, pos.y);
		}
	}

	/**
	 * Needs a loaded project; the new brush window is sent to the back so other windows stay on
	 * top of it.
	 */
	public  final void createBrushPanel() {
		
		if(!GameApplication.instance.checkProjectLoaded()){
			return;
		}
		
		final Vector2 pos = new Vector2(1280,400);
		
		if(this.brushWindow!=null){
			this.brushWindow.clear();
			pos.set(this.brushWindow.getX(), this.brushWindow.getY());
			this.getRoot().removeActor(this.brushWindow);
			this.brushWindow=null;
		}
		if(this.getCurrentView()!=null){
			this.brushWindow=  new BrushWindow(this.getCurrentView(), "Brush", this.skin);
			this.addActor(this.brushWindow);
			this.brushWindow.setPosition(pos.x, pos.y);
			this.brushWindow.toBack();
		}
	}

	/**
	 * Replaces the main menu's file dialog with one listing the project's scene files; choosing a
	 * file loads that scene and hides the dialog. The project argument is only logged.
	 */
	public final void onLoadProject(final DefinitionProject project){
		
		System.out.println("onLoadProject. -> "+project);
		
		this.mainMenu.fileDialog = new ProjectFileDialog(StageEditor.instance.skin,   
				
				new FileListAdapter(){
					
					@Override
					public final FileHandle[] getFiles() {
						return ProjectManager.getTypeDir(ClippedFileType.scenes ).list();
					}

					@Override
					public final void onFile(FileHandle fl) {
						ScreenScenarioManager.loadStageFromSave(fl.name(),true,null,-1);
						StageEditor.this.mainMenu.fileDialog.hide();
					}
				},ClippedFileType.scenes);
		
		this.mainMenu.fileDialog.show(StageEditor.instance);
	}
	
	/**
	 * Clears every kind of selection and, when asked, rebuilds the tool and brush panels, then
	 * marks the tree, inspector and path panels dirty.
	 */
	public final void resetEditor( boolean rebuildPanels){
		this.selectActor(null);
		selectedTool = null;
		selectedActor = null;
		selectedJoint =null;
		selectedPath = null;
		
		this.reloading = true;
		this.reloading = false;
		  
		// The edit mode is captured before the panels are rebuilt and written back afterwards, so
		// the rebuild leaves the mode as it was.
		final EDIT_MODE editMode = EditorSettings.getEditMode();
		
		if(rebuildPanels){
			this.createToolPanel();		
			this.createBrushPanel();
		}
		
		EditorSettings.setEditMode( editMode);
		
		SceneTreePanel.rebuildTree=true;
		InspectorPanel.dirty=true;
		PathPanel.dirty=true;
	}
	
	/**
	 * A null joint clears the selection but leaves any open joint panel in place. Otherwise the
	 * panel is recreated at its old position, with a title taken from the joint definition's class
	 * name.
	 */
	public final void selectJoint(final DefinitionJoint findJoint) {
		selectedJoint = findJoint;
		
		if(findJoint!=null){
			
			final Vector2 pos = new Vector2(1280,600);
			
			if(this.jointPanel!=null){
				pos.set(this.jointPanel.getX(), this.jointPanel.getY());
				this.getRoot().removeActor(this.jointPanel);
				this.jointPanel=null;
			}
			this.jointPanel =  new JointPanel(this.skin, selectedJoint, "Joint:"+selectedJoint.mJointDef.getClass().getSimpleName()   );
			this.addActor(this.jointPanel);
			this.jointPanel.setPosition(pos.x, pos.y);
			JointPanel.refresh();
		}
	}
	
	/**
	 * The path panel is marked dirty only when a selection is being cleared; selecting a different
	 * path does not mark it.
	 */
	public static void selectPath(final DefinitionPath path) {
		if(StageEditor.selectedPath!= path && path==null){
			PathPanel.dirty=true;
		}
		selectedPath = path;
	}
	

	/**
	 * Needs a current view. It draws every actor's outline, then debug shapes for each loaded
	 * component, then the tools of the current mode.
	 */
	public final void drawEditorOverlay(final SpriteBatch p_batch, final ShapeRenderer p_shape_renderer) {

		for(final EditorActor actor : this.getCurrentView().getActors()){
			
			if(actor instanceof EditorActor){
				actor.drawEditorOutline(GameApplication.instance.shapeRenderer, this.getCurrentView());
			}
		}
		 
		ClippedBatchStatus.endBatch();
		
		final Array<EditorActor> items = this.getCurrentView().getRoot().getFlatChildren();
		for (int i = 0, n = items.size; i < n; i++) {
			final EditorActor a = items.get(i);
			
			//draw debug comps
			if(a.mExplosionSaveable!=null ){
				for( final DefinitionComponent component : a.mExplosionSaveable.getAllComponentsRegistered()){
					if(component.mLoaded ) {
						component.drawComponentDebug(this.getCurrentView(), p_shape_renderer, new Color(1, 1, 1, 1) , 1);
					}
				}
			}
		}
		
		//component dependent editor tools
		switch(EditorSettings.getEditMode()){
			
			case OBJECT:
			case VERTICES:
			case PATHS:{
				
				if (selecting) {
					
					//draw selection
					GameApplication.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
					final float w = this.selectionEnd.x-this.selectionStart.x;
					final float h = this.selectionEnd.y-this.selectionStart.y;
					GameApplication.instance.shapeRenderer.setColor(1, 1, 1, 0.3f);
					GameApplication.instance.shapeRenderer.rect(this.selectionStart.x, this.selectionStart.y, w,h);
					GameApplication.instance.shapeRenderer.end();
					ClippedBatchStatus.beginBatch();
				
					p_batch.enableBlending();
					p_batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
					
					GameApplication.instance.smallFont.setColor(1, 1, 1, 0.5f);
					p_batch.setProjectionMatrix(this.getCurrentView().getCamera().combined);
					GameApplication.instance.smallFont.draw(p_batch, this.selectionStart.x+","+this.selectionStart.y, this.selectionStart.x, this.selectionStart.y);
					GameApplication.instance.smallFont.draw(p_batch, this.selectionEnd.x+","+this.selectionEnd.y, this.selectionEnd.x+20, this.selectionEnd.y+20);
				}
				
				ClippedBatchStatus.endBatch();
			}break;
			
			// JOINTS mode draws debug shapes for every joint defined in the view's save file.
			case JOINTS:{
				for(final DefinitionJoint jointDef : this.getCurrentView().mInstanceLocalSaveFile.mDefinedJoints ){
					jointDef.drawDebug(this.getCurrentView(), p_batch, p_shape_renderer);
				}
			}break;
			
			default:{}break;
		}
	}


	@Override
	public final void draw() {
		
		// The overlay and stage are drawn only when the player flag of GameApplication is false.
		if(!GameApplication.instance.player){
			
			SpriteBatch batch = GameApplication.instance.spriteBatch;
			
			if(this.getCurrentView()!=null  ){
				
				final ShapeRenderer shape = GameApplication.instance.shapeRenderer;
				 
				final OrthographicCamera cam = (OrthographicCamera) this.getCurrentView().getCamera();
				final float zoom = cam.zoom;
			 	
				// The project's base and max world sizes are used for the two frames and for the
				// ratio in the status line.
				final float baseBoxW = ProjectManager.getProject().getBaseMinWorldWidth();
				final float baseBoxH = ProjectManager.getProject().getbaseMinWorldHeight();
				final float maxBoxW = ProjectManager.getProject().getBaseMaxWorldWidth();
				final float maxBoxH = ProjectManager.getProject().getbaseMaxWorldHeight();
				final float ratio = baseBoxW / baseBoxH;
				double diff = Double.MAX_VALUE;
				int bestDen = 0, bestNum=0;
				int den = 1, num = 1;
				
				//approximate the aspect ratio with a simple fraction num/den
				for (int iterations = 0; iterations < 100; iterations++) {
					if ((double) num / den - ratio < 0) {
						num++;
					} else {
						den++;
					}
					// get the difference
					double newDiff = Math.abs((double) num / den - ratio);
					// record the best difference so far
					if (newDiff < diff) {
						diff = newDiff;
						bestDen = den;
						bestNum = num;
					}
				}

				// The text here uses the editor's own camera: an "0,0" marker at the origin and
				// the status line at (9, 50).
				ClippedBatchStatus.beginBatch();
				batch.setProjectionMatrix(this.getCamera().combined);
				batch.setColor(1,1,1,1f);
				batch.flush();
				
				GameApplication.instance.smallFont.setColor(1,1,1,.8f);
				GameApplication.instance.smallFont.draw(batch, "0,0"    , 0, 0);
				
				GameApplication.instance.smallFont.draw(batch, "mouse pos:"+this.getCurrentView().mMouseVectorStageCoords+",cam pos:["+( (int)cam.position.x )+","+( (int)cam.position.y )+"] zoom :"+zoom+" | Viewport:closest ratio "+bestNum+"/"+bestDen +" ("+ratio+")", 9, 50);
				
				//zoom level
				String label = ""+(Math.round(((OrthographicCamera)this.getCurrentView().getCamera()).zoom*100)/100f);

				GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, label+" x", 275f, this.getHeight() - 205f - this.mainMenu.getHeight() - 7f);
				
				ClippedBatchStatus.endBatch();
				
				// The frame spans -width/2..+width/2 around the camera. With baseBoxW 480 and zoom 2 the
				// world frame is 960 wide, and the zoom-divided copy is 480.
				this.drawGrid(baseBoxW*zoom, baseBoxH*zoom, cam, shape, 0, 1, 1, 0.08f, true);
				this.drawGrid(maxBoxW*zoom, maxBoxH*zoom, cam, shape, 1, 1, 1, 0.08f, false);
			}

			ClippedBatchStatus.endBatch();
			
			if(this.getCurrentView()!=null){
 			
				// Labels are placed in editor coordinates: the view point is taken to screen
				// pixels, whose y grows downwards, and -y + height flips it back. A screen y of
				// 100 with a height of 720 gives 620.
				if(EditorSettings.showLabels){
					
					GameApplication.instance.shapeRenderer.setProjectionMatrix(this.getCamera().combined);
					GameApplication.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
					GameApplication.instance.shapeRenderer.setColor(0,0,0,1);
					
					for (final EditorActor ac : this.getCurrentView().getActors()) {
						final Vector2 a = this.getCurrentView().stageToScreenCoordinates(new Vector2(ac.getX(),ac.getBoundsClipped().getHeight()+ac.getY()));
						GameApplication.instance.shapeRenderer.rect(a.x-5- (105+5), -(a.y)+this.getHeight() + (15+5) ,110*2,25*2);
					}
					
					GameApplication.instance.shapeRenderer.end();
					
					GameApplication.instance.shapeRenderer.setProjectionMatrix(this.getCurrentView().getCamera().combined);
				}
				
				GameApplication.instance.spriteBatch.setProjectionMatrix(this.getViewport().getCamera().combined );
				ClippedBatchStatus.beginBatch();
				 
				final Array<EditorActor> arr = new Array<EditorActor>();
				arr.addAll(this.getCurrentView().getActors());
				
				//sort in this order: furthest dist, closest dist
				arr.sort(new Comparator<EditorActor>() {
					@Override
					public int compare(final EditorActor o1, final EditorActor o2) {
						float dist1f = o1.localToStageCoordinates(new Vector2(0,0)).dst(StageEditor.this.getCurrentView().mMouseVectorStageCoords );
						return Float.compare(o2.localToStageCoordinates(new Vector2(0,0)).dst(StageEditor.this.getCurrentView().mMouseVectorStageCoords ), dist1f) ;
					}
				});
				
				for (final EditorActor actor : arr) {

					// The pooled vector is converted in place, so dupa3 is the same object; it is
					// only read before Pools.free below.
					final Vector2 dupa = Pools.obtain(Vector2.class);
					dupa.setZero();
					final Vector2 dupa3  = actor.localToStageCoordinates(dupa);

					final Vector2 poss = this.getCurrentView().stageToScreenCoordinates(new Vector2(actor.getX(), actor.getY() + actor.getBoundsClipped().getHeight()));
					
					if(EditorSettings.showLabels){
						
						GameApplication.instance.spriteBatch.setColor(0, 0, 0, 0.3f);
						
						// Labels within 30 units of the mouse get a darker background, and below
						// their text is drawn in full white.
						if(dupa3.dst(this.getCurrentView().mMouseVectorStageCoords )<30){
							GameApplication.instance.spriteBatch.setColor(0, 0, 0, 0.9f);
						}
						
						GameApplication.instance.spriteBatch.draw(GameApplication.instance.backgroundRegion, poss.x - 5 - (105+5), -(poss.y)+this.getHeight() + (15+5) , 110*2    ,25*2);
						GameApplication.instance.spriteBatch.draw(GameApplication.instance.backgroundRegion, poss.x, -(poss.y)+this.getHeight(), 0, 0,  25, 25,  1, 1,45);
						
						GameApplication.instance.smallFont.setColor( 1, 1, 1, 0.3f) ;
					}
					 
					// The selected actor's text is green unless the mouse is within 30 units, in
					// which case the white below wins.
					if(StageEditor.selectedActor==actor){
						GameApplication.instance.smallFont.setColor( 0, 1, 0, 1) ;
					}
					
					// Uses the font's colour markup tags such as [GRAY].
					String info= "\n[GRAY]V:"+actor.isVisible()+",xy:"+(int)actor.getX()+" x "+(int)actor.getY()+",z:"+actor.getZIndex()+",t="+actor.getTouchable();
					String phys = actor.getBody() != null
							? "\nb2d:[G="+ actor.getBody().getGravityScale()+"],[Act="+actor.getBody().isActive() +"],\n[Awa="+actor.getBody().isAwake()+"],"
							: "";
					
					if(dupa3.dst(this.getCurrentView().mMouseVectorStageCoords )<30){
						GameApplication.instance.smallFont.setColor(1, 1, 1, 1);
					}
					
					Pools.free(dupa);
					if(EditorSettings.showLabels){
						final String text = actor.mExplosionSaveable.name+"  [ORANGE]["+actor.getClass().getSimpleName()+"]\n[GRAY]"+phys +info;
						final GlyphLayout gl = new GlyphLayout();
						gl.setText(GameApplication.instance.smallFont, text, Color.WHITE, 220, 8, true);
						GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, gl, poss.x - gl.width/2, -(poss.y)+this.getHeight()+(15+45));
					}
					GameApplication.instance.smallFont.setColor(1, 1, 1, 1f) ;
				}
				
				//labels
				for (final EditorLabel l : StageEditor.labels){
					
					GlyphLayout gl = new GlyphLayout();
					gl.setText(GameApplication.instance.smallFont, l.text, Color.WHITE, 220, 8, true);
					
					GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, gl , l.position.x - gl.width/2, -l.position.y+this.getHeight()+(15+45) );
				}
				// Cleared after drawing, which makes each queued label last one frame.
				StageEditor.labels.clear();
				ClippedBatchStatus.endBatch();

				this.getCurrentView().getRenderContext();
				this.drawEditorOverlay(GameApplication.instance.spriteBatch, ClippedApplication.instance.shapeRenderer);
			}
			
			// The UI is drawn last so it stays above the scene overlays.
			super.draw();
		}
	}

	/**
	 * Draws a world bounds frame around the camera position and again in screen space.
	 */
	private void drawGrid(float width, float height, final OrthographicCamera cam,final ShapeRenderer s, final float red,final float chc, float cha, float maxA, boolean cross){
		
		final Color c = new Color(1,1,1,0.1f);
		
		// The renderer's transform is moved to the camera position and moved back afterwards; the
		// two translate calls have to balance, or every later shape would be offset.
		s.translate( this.getCurrentView().getCamera().position.x    , this.getCurrentView().getCamera().position.y   , 0);
		s.begin(ShapeRenderer.ShapeType.Line);
		
		if(cross){
			s.setColor(red,1f,1f,0.1f);
			s.line(-width/2f,-height/2f, width/2f, height/2f);
			s.line(-width/2f,height/2f, width/2f, -height/2f);
		}

		// Three dark rectangles shifted by +1..+3 and three tinted ones shifted by -1..-3 give the
		// frame a soft double edge.
		s.setColor(0,0,0,0.1f);
		s.rect(-width/2f+(1),-height/2f+(1), width, height);
		s.rect(-width/2f+(2),-height/2f+(2), width, height);
		s.rect(-width/2f+(3),-height/2f+(3), width, height);
		s.end();
		
		s.setColor(red,1f,1f,0.08f);
		s.begin(ShapeRenderer.ShapeType.Line);
		s.rect(-width/2f+(-1),-height/2f+(-1), width, height);
		s.rect(-width/2f+(-2),-height/2f+(-2), width, height);
		s.rect(-width/2f+(-3),-height/2f+(-3), width, height);
		s.end();
		
		s.translate( -this.getCurrentView().getCamera().position.x    , -this.getCurrentView().getCamera().position.y   , 0);
		
		// The second pass divides the size by the zoom and draws around the origin without the
		// camera translation, using the renderer's current projection.
		width = width/cam.zoom;
		height = height/cam.zoom;
		
		s.begin(ShapeRenderer.ShapeType.Line);
		
		if(cross){
			s.setColor(red,1f,1f,0.1f);
			s.line(-width/2f,-height/2f, width/2f, height/2f);
			s.line(-width/2f,height/2f, width/2f, -height/2f);
		}
		
		s.setColor(0,0,0,0.1f);
		s.rect(-width/2f+(1),-height/2f+(1), width, height);
		s.rect(-width/2f+(2),-height/2f+(2), width, height);
		s.rect(-width/2f+(3),-height/2f+(3), width, height);
		s.end();
		
		s.setColor(red,1f,1f,0.08f);
		s.begin(ShapeRenderer.ShapeType.Line);
		s.rect(-width/2f+(-1),-height/2f+(-1), width, height);
		s.rect(-width/2f+(-2),-height/2f+(-2), width, height);
		s.rect(-width/2f+(-3),-height/2f+(-3), width, height);
		s.end();
	}

	 
	/**
	 * The same text (ignoring case) is not shown twice in a row, even after the first dialog was
	 * closed; a different error in between allows it again.
	 */
	public final void showErrorDialog(String error){
		
		if(this.lastError==null || !this.lastError.equalsIgnoreCase(error)){
			this.lastError = error;
		
			new Dialog("Error occured", skin, "dialog") {
				@Override
				protected final void result (Object object) {
					System.out.println("Chosen: " + object);
				}
				
				@Override
				public final Dialog show (Stage stage, Action action) {
					StageEditor.this.modalDepth++;
					return super.show(stage, action);
				}
				
				@Override
				public final void hide(Action action) {
					super.hide(action);
					StageEditor.this.modalDepth--;
				}
				
			}.text(error).button("OK", true).key(Keys.ENTER, true).key(Keys.ESCAPE, false).show(this).setSize(500,140);
		}
	}
	
	/**
	 * Unlike showErrorDialog, it shows the message every time, with no repeat check.
	 */
	public final void showSystemMessage(String error){
		
		new Dialog("System message", skin, "dialog") {
			@Override
			protected final void result (Object object) {
				System.out.println("Chosen: " + object);
			}
			
			@Override
			public final Dialog show (Stage stage, Action action) {
				StageEditor.this.modalDepth++;
				return super.show(stage, action);
			}
			
			@Override
			public final void hide(Action action) {
				super.hide(action);
				StageEditor.this.modalDepth--;
			}
			
		}.text(error).button("OK", true).key(Keys.ENTER, true).key(Keys.ESCAPE, false).show(this);
	}
	
	public final void showMessageDialog(final String title, final String message){
		
		new Dialog(title, skin, "dialog") {
			@Override
			protected final void result (Object object) {
				System.out.println("Chosen: " + object);
			}
			
			@Override
			public final Dialog show (Stage stage, Action action) {
				StageEditor.this.modalDepth++;
				return super.show(stage, action);
			}
			
			@Override
			public final void hide(Action action) {
				super.hide(action);
				StageEditor.this.modalDepth--;
			}
			
		}.text(message).button("OK", true).key(Keys.ENTER, true).key(Keys.ESCAPE, false).show(this)
			.setSize(300, 140);
	}

	/**
	 * Reloads the current scene from its save file and restores the selection by its index among
	 * the flattened children, not by identity. If the index is now out of range, the selection is
	 * cleared.
	 */
	public final void reloadScene() {
		
		if(instance.getCurrentView()==null){
			this.showSystemMessage("Select scene to reload");
		}else if ( GameApplication.instance.checkProjectLoaded()) {
			final int oldSelection = selectedActor!=null?this.getCurrentView().getRoot().getFlatChildren().indexOf(StageEditor.getSelectedActor(),true): -1;
			
			EditorContext.getInstance().stats.reloadCount++;
			
			// Joint copies and actor handles are released before the save file is applied again.
			for(final DefinitionJoint d :this.getCurrentView().backStageJointsCopies){
				d.releaseHandles();
			}
			
			this.getCurrentView().backStageJointsCopies.clear();
			
			for(final EditorActor a : this.getCurrentView().getRoot().getFlatChildren()){
				a.releaseHandlesActor() ;
			}
			
			this.getCurrentView().applyFromSaveFile(SavefileLoader.loadSavefile(this.getCurrentView().mInstanceLocalSaveFile.filename, false));
			
			if(oldSelection != -1){
				if(oldSelection<this.getCurrentView().getRoot().getFlatChildren().size){
					this.selectActor(this.getCurrentView().getRoot().getFlatChildren().get(oldSelection));
				}else{
					this.selectActor((EditorActor)null);
				}
			}
		}
	}
	
	/**
	 * Frees the frame buffer, grid texture and pixmap after the stage's own resources, then clears
	 * the singleton.
	 */
	@Override
	public final void dispose () {
		super.dispose();
		 
		if(this.frameBuffer!=null){
			this.frameBuffer.dispose();
			this.frameBuffer=null;
		}
		if(this.gridTexture!=null){
			this.gridTexture.dispose();
			this.gridTexture=null;
		}
		if(this.gridPixmap!=null){
			this.gridPixmap.dispose();
			this.gridPixmap=null;
		}
		 
		instance =null;
	}
	 
	public final void setCurrentView(final ScenarioStage stage){
	 
		// Setting the same stage again does nothing.
		if( this.currentView !=  stage ){
			this.currentView = stage;

			// Losing the view rebuilds the whole UI, while switching views rebuilds the scene tree
			// panel and, in BRUSH mode, the brush panel, whose brushes are the new view's.
			if(this.currentView==null){
				this.refreshUI(true);
			}else{
				this.createToolPanel();
				if(EditorSettings.getEditMode()==EDIT_MODE.BRUSH) this.createBrushPanel();
				SceneTreePanel.rebuildTree=true;
			}
		}
	}
	
	public final DestructibleStage getCurrentView(){
		return (DestructibleStage) this.currentView;
	}

	/**
	 * Shown at most once per run, guarded by a static flag. ENTER gives the result true, which
	 * exits the application; the method always returns false.
	 */
	public final boolean showFatalError(final String message){
		if(!ClippedApplication.fatalErrorShown){

			ClippedApplication.fatalErrorShown = true;

			final Dialog dialog = new Dialog("Fatal error", this.skin, "dialog") {
				@Override
				protected final void result(Object object) {
					super.result(object);
					if(object instanceof Boolean && (Boolean) object){
						Gdx.app.exit();
					}
				}
			};
			dialog.setWidth(450);
			dialog.setModal(true);
			dialog.add(new Label("error:"+message+"\napplication will now exit()\n\npress ENTER to continue", this.skin));
			dialog.key(Keys.ENTER, true);
			dialog.show(this);
		}
		return false;
	}
	
	/**
	 * Shows a floating label for an event on an actor. Mouse-move and drag events are skipped
	 * because they arrive on almost every frame.
	 */
	public final void showEventLabel(final Event event,final EditorActor parent){

		if(event instanceof InputEvent && (((InputEvent)event).getType() == InputEvent.Type.mouseMoved || ((InputEvent)event).getType() == InputEvent.Type.touchDragged)){
			return;
		}

		new StringBuilder().append(event).append(" at ").append(parent);
		
		// The label passes delta 0 to act() while the view's simulation is disabled, so its rise
		// and fade pause with the physics.
		final Label l = new Label(event +"\n[WHITE]at [GREEN]"+parent,this.skin){
			@Override
			public final void act(final float delta) {
				//the label stays frozen while the simulation is stopped
				super.act(StageEditor.this.getCurrentView()!=null && !StageEditor.this.getCurrentView().box2dworld.simulationEnabled ? 0 : delta);
			}
		};
		
		// The actor's origin is taken from its own stage to screen pixels and then into this
		// stage, since the two stages use different cameras.
		final Vector2 pos = parent.localToStageCoordinates(new Vector2(0,0));
		
		if(parent.getStage() !=null ) {
			final Vector2 screen = parent.getStage().stageToScreenCoordinates(pos);
			
			final Vector2 stage = this.screenToStageCoordinates(screen);
	 	 
			l.setPosition(stage.x-l.getWidth()/2,stage.y);
			 
			// Over 3 s the label rises 330 units and fades to zero alpha at the same time; the
			// sequence then removes it from the stage.
			final SequenceAction a = new SequenceAction();
			a.addAction(Actions.moveBy(0, 330, 3, Interpolation.circle));
			a.addAction(new RemoveActorAction());
			
			final ParallelAction tween = new ParallelAction();
			tween.addAction(Actions.alpha(0,3f));
			
			l.addAction(tween);
			l.addAction(a);
			
			this.addActor(l);
			
			// z index 0 puts the label behind the other editor actors.
			l.setZIndex(0);
		} 
	}
}
