/*
 * Window that shows a tree of the current editor view, with a button row above it. The tree holds
 * a stage-group branch, a listeners header and a list of non-default actors. The tree is rebuilt
 * in act only while the static rebuildTree flag is set, so any code can request a refresh. Picking
 * a node passes its actor to the editor's selection. Each rebuild reselects the first
 * editor-selected actor found in the new tree. The selection listener is detached during a rebuild
 * so these programmatic changes do not feed back into the editor.
 */
package app.editor;

import axl.actors.ActorType;
import axl.actors.EditorActor;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.ui.Tree.Node;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Selection;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.gdx.extension.ui.list.ListRow;

public final  class SceneTreePanel extends FocusWindow {

	protected EditorActor selectedActor;
	long lastUpdate=0;
	 private Array<EditorActor> tempActors=new Array<>();
	private Skin skin;
	private Array<EditorActor> actors;
	private Tree tree;
	private ChangeListener selectionListener;
	/**
	 * Static and shared by every panel: the first panel whose act runs after it is set rebuilds
	 * and then clears it, so other panels acting later in that frame skip the rebuild.
	 */
	public static  boolean rebuildTree=true;
 	DestructibleStage editorStage;
 
	
	public SceneTreePanel(final DestructibleStage stage, Skin skin) {
		super("[WHITE]"+stage.mInstanceLocalSaveFile.filename, skin, Align.center);
		this.skin=skin;
		this.editorStage=stage;
		actors=new Array<>();
		defaults().pad(0).align(Align.left);
		 tree=new Tree(skin);
		 
		  tree.setYSpacing(0);
		 
		  tree.setPadding(0);
		  tree.setIconSpacing(0, 0);
		// Single selection, so the listener forwards one node at a time.
		tree.getSelection().setMultiple(false);
		 
		tree.invalidate();
		tree.pack();
		 
		 ListRow buttons=new ListRow(skin);
		 buttons.defaults().padRight(1).padBottom(4).padTop(4);
		TextButton addButton = new TextButton(" + ", skin);
		
		buttons.add(addButton);

		TextButton removeButton = new TextButton(" - ", skin);
		 
		buttons.add(removeButton);

		TextButton settingsButton = new TextButton("Settings", skin);
		settingsButton.addListener(new ChangeListener() {

			@Override
			public final  void changed(ChangeEvent event, Actor actor) {
			new SettingsDialog(skin, EditorSettings.projectConfig).show(StageEditor.instance);	
				 
			}
		});
		buttons.add(settingsButton);
		
		TextButton sourceButton = new TextButton("[GREEN]Source", skin);
		buttons.add(sourceButton);
		 
		// Maps the stage's runtime class to a source path by turning dots into backslashes, so
		// a.b.MyStage becomes a\b\MyStage under sourceRoot/core/src. It then launches an external
		// process with that path plus .java, working in the project directory.
		sourceButton.addListener(new ChangeListener() {

			@Override
			public final  void changed(ChangeEvent event, Actor actor) {
				 Class clss=stage.getClass();
				 
				 String fullTypeName=stage.getClass().getName();
				 String path=fullTypeName.replace(".", "\\");
				FileHandle javaFile = new FileHandle(EditorSettings.projectConfig.sourceRoot).child("core").child("src").child(path);
				 
				 System.out.println(clss.getName()+" ("+clss.getSimpleName()+")"+	 " is loaded from "+javaFile+".java");
				
				 
				 String ecpath="D:\\eclipse\\eclipse.exe";
						ClippedApplication.runProcess( new String[] { ecpath, javaFile.toString()+".java"  }, ProjectManager.projectDir); 
				 	}
		});
		buttons.pack();
		add(buttons).align(Align.left); row();
		
		
		
		// Passes the selected node's value, cast to EditorActor, to the editor. Header nodes are
		// built without a value, and only actor nodes get one. Returns early once the selection is
		// empty.
		selectionListener = new ChangeListener() {

			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				Selection<Tree.Node> selection = tree.getSelection();

				tree.addListener(selectionListener);

				if (selection.isEmpty())
					return;

				Tree.Node node = selection.first();

				System.out.println("selecting :" + node.getValue());
				stage.getEditor().selectActor(  (EditorActor) node.getValue());
				stage.getEditor().selectedActors.clear();
				selectedActor = (EditorActor) node.getValue();
			}

		};
		
		 
 
		row();

		// The tree scrolls inside a cell with a fixed height of 600.
		add(new ScrollPane(tree, skin)).
		top()      
		.height(600).fill().expand(); 
		 row().expand();
		 
	}
	
	@Override
	public final  void act(float delta) {
		super.act(delta);
		
		if (rebuildTree) {
		
			// Detached first so that clearing the tree and setting the restored selection below do
			// not call selectActor; it is re-added at the end of the rebuild.
			tree.removeListener(selectionListener);
			
			Selection<Tree.Node>selection=new Selection<>();
			selection.setActor(tree);;
			if (tree.getSelection().toArray().size>0) {
				selection.addAll(tree.getSelection().toArray());
			}
			 
			
			// Drops every node, so the tree is rebuilt from scratch rather than patched.
			tree.clearChildren();
			 Array<EditorActor>roots=new Array<>();
			 Array<EditorActor>real=new Array<>();
			 
			tempActors.clear();
			Array<com.badlogic.gdx.scenes.scene2d.ui.Tree.Node> nodes=new Array<>();
			// The stage root's own node subtree, placed under the stage-group header.
			nodes.add(editorStage.getRoot().createNode(skin)); 
			// begin/end gives a snapshot that stays valid if the child list changes during the
			// loop. Non-DEFAULT actors go to real, and DEFAULT actors are collected only when
			// loaded from a prefab.
			SnapshotArray<EditorActor> actors2 = StageEditor.instance.getCurrentView().getRoot().getChildren();
			EditorActor[] actors3 = actors2.begin();
			for (int i = 0, n = actors2.size; i < n; i++) {
				EditorActor ca = actors3[i];
			 
				 
				if (ca.type==ActorType.DEFAULT){
					if (ca.mExplosionSaveable.loadedFromPrefab) {
					 roots.add(ca);
						}
				}else {
					real.add(ca);
				}
				}
			actors2.end();

		
			 
			 // The header reports the flattened child count and whether the stage is enabled, for
			 // example Stage Group (cached actors=12) | run.
			 Node animationList=new Node(new Label("Stage Group (cached actors="+editorStage.getRoot().getFlatChildren().size+")  | "+(editorStage.isEnabled()?"[GREEN]run":"[RED]stopped"), skin)) {};
			 Label plabel = new Label("Actors virtual ("+real.size+")", skin);
			 
				plabel.setColor(Color.GRAY);
			 Node actorsList=new Node(plabel) {};
			 Node activeCamera=new Node(new Label("Active Camera",skin)) {};
			 Node listeners=new Node(new Label("Listeners",skin)) {};
			 
			 
			 animationList.expandAll();
			 for (com.badlogic.gdx.scenes.scene2d.ui.Tree.Node n:nodes) {
			animationList.add(n);
				}
			tree.add(animationList);
			tree.add(listeners);
			
			// Each virtual actor gets a gray node whose value is the actor; findNode and the
			// selection listener both rely on that value.
			for (EditorActor a:real) {
			plabel = new Label(""+a, skin);
			plabel.setColor(Color.GRAY);
				Tree.Node actorNode=new Tree.Node(plabel) {};
				actorNode.setValue(a);
				actorsList.add(actorNode);
			}
			tree.add(actorsList);
			
			// Appended last to the stage group, naming the current view's viewport class and
			// camera class.
			animationList.add(new Tree.Node(new Label("Camera "+StageEditor.instance.getCurrentView().getViewport().getClass().getSimpleName()+" - "+StageEditor.instance.getCurrentView().getViewport().getCamera().getClass().getSimpleName(),skin)) {});		
		 
			tree.expandAll();
			 Array<com.badlogic.gdx.scenes.scene2d.ui.Tree.Node>toSelect=new Array<>();
			// Restores the highlight. Because the tree is single-select, only the first
			// editor-selected actor that has a node in the new tree gets selected.
			for (EditorActor a:StageEditor.instance.selectedActors) {
				if(a!=null && tree.findNode(a)!=null) {
					toSelect.add(tree.findNode(a));
				}
			}
			if (toSelect.size>0) {
				tree.getSelection().set(toSelect.first());
			}
				
			 tree.setPadding(4);
			 tree.pack();
			 tree.addListener(selectionListener);
		}
		rebuildTree=false;
		
	}
 
	
	

 /**
  * Returns the editor's first selected actor, or null when nothing is selected; it reads
  * StageEditor's list, not this panel's tree.
  */
 public static EditorActor getFirstActor() {
	if (StageEditor.instance.selectedActors.size==0) { 
	return null;
	} else {
	 
	 return StageEditor.instance.selectedActors.get(0);
		 
	}
	}

 
}
