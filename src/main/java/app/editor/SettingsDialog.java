/*
 * Lets the user edit settings that each read from and write directly into the ProjectConfig passed
 * in. Every edit takes effect in that object immediately, with no separate apply step. The dialog
 * is modal, and Enter and Escape close it with results true and false.
 */
package app.editor;

import game.core.ProjectConfig;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Dialog used for setting and changing most essential developer rules
 * 
 */
public final class SettingsDialog extends Dialog {

	public SettingsDialog( Skin skin,ProjectConfig projectConfig) {
		super("Editor settings", skin, "dialog");

		key( Input.Keys.ENTER, true );
		key( Input.Keys.ESCAPE, false );

		setModal(true);

		// This first row has two cells 150 wide and a free third cell, which sets the column
		// widths used by the rows below it.
		add().width(150);
		add().width(150);
		add();

		row();

		CheckBoxProperty checkBoxProperty = new CheckBoxProperty(this,skin,"Autoload last project"){

			@Override
			public boolean getValue() {

				return projectConfig.autoLoad;
			}
			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				projectConfig.autoLoad = value;
			}
		};

		new TextValueField("last_workspace", this,skin){
			
			@Override
			protected void onSetValue(String str) {
				super.onSetValue(str);
				projectConfig.workspacePath = str;
			}
			@Override
			protected String getValue() {
				return projectConfig.workspacePath;
			}
		};
		new TextValueField("last_projectname", this,skin){
			@Override
			protected void onSetValue(String str) {
				super.onSetValue(str);
				projectConfig.projectFileName = str;
			}
			@Override
			protected String getValue() {
				return projectConfig.projectFileName;
			}
		};

	
		pack();

	}

}
