/*
 * Property panel that edits a world definition in place: its name fields, its material and
 * settings, and its list of levels. Every level change is made on world.levels first. The List
 * widget is then refilled from it and WorldManagerDialog is asked to refresh, so the widget keeps
 * the backing list's order. Delete relies on that order to map the selected row back to an index.
 */
package app.editor;

import game.core.GameApplication;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.ProjectFileDialog;
import game.stages.StageEditor;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.gdx.extension.ui.list.ListRow;

import export.base.adapters.api.FileListAdapter;

import java.util.ArrayList;

@SuppressWarnings({"rawtypes","unchecked"})
public final  class WorldSettingsPanel extends PropertyTable{
transient DefinitionProjectWorldItem world;
 
	public WorldSettingsPanel(Skin skin, DefinitionProjectWorldItem world) {
		super(skin);
		this.world=world;
		defaults().align(Align.left).pad(1f);
	 
		add(new Label("UUID:"+world.getUUID(),skin)).colspan(3).minWidth(250).maxWidth(250);
		row();
		
		// Read-only: onSetValue only calls super and never writes back to the world.
		new TextValueField("UUID( read only )", this, skin) {

			@Override
			protected final  String getValue() {
			 
				return world.getUUID();
			}

			@Override
			protected final  void onSetValue(String value) {
				super.onSetValue(value);
			}
		};
		row();
		
		new TextValueField("World Name", this, skin) {

			@Override
			protected final  String getValue() {
			 
				return ""+world.worldName;
			}

			@Override
			protected final  void onSetValue(String value) {
				super.onSetValue(value);
				world.worldName=""+value;
			}
		};
		row();
		
		new TextValueField("World subName", this, skin) {

			@Override
			protected final  String getValue() {
			 
				return ""+world.worldSubName;
			}

			@Override
			protected final  void onSetValue(String value) {
				super.onSetValue(value);
				world.worldSubName=""+value;
			}
		};
		row();
		// The material and the world each append their own rows to this table, in this order.
		this.world.material.onCreateUI(this, skin, true);
		this.world.onCreateUI(this, skin,false);
	
		new SectionHeader("Level list", this, skin);
		
		final List levelList = new List<DefinitionProjectLevel>(skin);
		// A null or empty level list is replaced by one default level, so the list is never empty
		// when shown; this changes the world itself.
		if (world.levels==null||world.levels.size()==0) {
			world.levels=new ArrayList<DefinitionProjectLevel>();
		 	world.levels.add(new DefinitionProjectLevel("default", null));
		}
		levelList.setItems(GeneralUtils.toArrayFromList(world.levels));
		
		
		row();
		final ListRow row = new ListRow(skin);
		 
		TextButton b=new TextButton("New", skin);
		b.addListener(new ChangeListener() {
			// Kept on the listener so that the adapter's onFile, called later, can hide the dialog
			// it belongs to.
			private ProjectFileDialog fileDialog;

			
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
			  
				FileListAdapter adapter=new FileListAdapter() {
					
					@Override
					public final void onFile(FileHandle handle)
					{
						 
						// A chosen scene file becomes a level built from its base name and full
						// name, so intro.scene gives intro and intro.scene.
						world.levels.add(new DefinitionProjectLevel(handle.nameWithoutExtension(), handle.name()));
						levelList.setItems(GeneralUtils.toArrayFromList(world.levels));
						fileDialog.hide();
						WorldManagerDialog.requestRefresh();
					}
					
					@Override
					public final FileHandle[] getFiles() {
				  
						// Offers only project files of the scenes type.
						return  GameApplication.instance.projectHolder.listTypeFiles(ClippedFileType.scenes);
					
					}
				};
				 fileDialog=new ProjectFileDialog(skin, adapter, ClippedFileType.scenes);
				 fileDialog.show(getStage());
			}
		});
		TextButton b2=new TextButton("Delete", skin);
		b2.addListener(new ChangeListener() {

			@Override
			public final void changed(ChangeEvent event, Actor actor) {
			  
				// Enter confirms and Escape cancels. Removal happens only on Yes with a row
				// selected, using that row's index in world.levels.
				Dialog dialog=new Dialog(" ", skin, "dialog") {
					protected final  void result (Object object) {
						if ((Boolean)object && levelList.getSelectedIndex()>=0) {
							world.levels.remove(levelList.getSelectedIndex());
							levelList.setItems(GeneralUtils.toArrayFromList(world.levels));
							WorldManagerDialog.requestRefresh();
						}
						hide();
					}
				}.text("Delete selected level ? This cannot be undone!").button("Yes",true).button("No",false).key(Keys.ENTER, true).key(Keys.ESCAPE, false);
			  dialog.show(StageEditor.instance);
			}
		});
		TextButton b3=new TextButton("Rename Level", skin);
		b3.addListener(new ChangeListener() {

			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				// There is nothing to rename without a selection; the dialog opens prefilled with
				// the current id.
				if (levelList.getSelected()==null) {
					return;
				}
			  
				new NameInputDialog("Rename Level", skin, ((DefinitionProjectLevel)levelList.getSelected()).levelID) {
					
					@Override
					public final void onConfirm() {
					  super.onConfirm();
					  ((DefinitionProjectLevel)levelList.getSelected()).levelID=nameField.getText();
					  levelList.setItems(GeneralUtils.toArrayFromList(world.levels));
					  WorldManagerDialog.requestRefresh();
					}
				}.show(getStage());
			}
		});
		row.add(b);
		row.add(b2);
		row.add(b3);
		add(row).colspan(3);
		row();
		// Fixed 400 by 300 scroll area spanning all three columns.
		add(new ScrollPane(levelList, skin)).colspan(3).minHeight(300).maxHeight(300). minWidth(400).maxWidth(400);
		row();
	}
	
	
}
