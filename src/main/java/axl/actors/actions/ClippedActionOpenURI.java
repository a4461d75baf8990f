/*
 * Opens a URL typed in the editor through the libGDX network interface, then ends.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.TextValueField;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionOpenURI extends ActorAction {

	/**
	 * Passed unchanged to openURI; it defaults to empty until a value is typed.
	 */
	public String uri = "";

	@Override
	public String getGroupName() {
		return "Network";
	}

	@Override
	public void createUI(final Table content, final Skin skin, EditorActor caller, EditorContext context) {
		super.createUI(content, skin, caller, context);

		///// URI 
		new TextValueField("URL", content,skin){
			@Override
			protected final String getValue() {
				return uri;
			}
			@Override
			protected final void onSetValue(final String newValue) {
				super.onSetValue(newValue);
				uri = newValue;
			}
		};

	}

	@Override
	public boolean act(float delta) {
		// The boolean result of openURI is ignored, so the action ends whether or not the URL
		// opened.
		Gdx.net.openURI(uri);
		return true;
	}
}
