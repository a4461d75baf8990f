/*
 * Shows a modal sign-in dialog with the editor logo, an email field and a masked password field.
 * The email is prefilled from the loaded project config when there is one. Pressing Login calls
 * the stage editor's refreshUI(true), and so does every hide of the dialog.
 */
package app.editor;

import game.core.GameApplication;
import game.stages.StageEditor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public final class LoginDialog extends Dialog {

	public TextField email;
	final TextField password;
	/**
	 * Holds the value returned by the last show(), which Dialog.show returns as this same dialog.
	 */
	private Dialog activeDialog;

	public LoginDialog(Skin skin) {
		super("Welcome @ cloud.example", skin.get("dialog",
                Window.WindowStyle.class));
		TextButton login = new TextButton("Login", skin);
		row();
		add(new Image(GameApplication.instance.editorLogo)).colspan(2).fill();
		row();
		Label emailLbl = new Label("Email", skin);
		add(emailLbl).align(Align.right);

		if (EditorSettings.projectConfig != null) {
			// When a project config is loaded, the email is prefilled from it. A null email
			// leaves the field empty.
			email = new TextField(EditorSettings.projectConfig.email == null ? ""
					: EditorSettings.projectConfig.email + "", skin);
		} else {
			email = new TextField("", skin);

		}
		add(email).minWidth(200);
		row();
		Label passwordLbl = new Label("Password", skin);
		add(passwordLbl).align(Align.right);

		password = new TextField("", skin);
		password.setPasswordMode(true);
		add(password).fill();
		row();
		add(login).align(Align.center).colspan(2).fill();

		// Enter passes true to result() and then hides the dialog, which runs the overridden
		// hide().
		key(Keys.ENTER, true);
		// Modal, so the rest of the stage receives no input until the dialog is hidden.
		setModal(true);

		class MyChange extends ChangeListener {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String emial = email.getText();
				String pass = password.getText();

				StageEditor.instance.refreshUI(true);

			}

		}

		login.addListener(new MyChange());

		pack();
	}

	@Override
	public Dialog show(Stage stage) {
		activeDialog = super.show(stage);
		return activeDialog;

	}

	@Override
	public void hide() {
		super.hide();
		// Runs on every hide, including the one triggered by Enter, and refreshes the editor UI
		// after the dialog begins closing.
		StageEditor.instance.refreshUI(true);
	}

	@Override
	protected void result(Object object) {
		if (object instanceof Boolean && (Boolean) object) {
			String emial = email.getText();
			String pass = password.getText();
		}
		super.result(object);
	}

}
