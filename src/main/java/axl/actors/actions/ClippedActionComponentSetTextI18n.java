/*
 * Sets the actor's i18n text component to the project bundle entry chosen in the editor, with
 * "undefined" passed as the fallback text. Failures are logged and the action still ends after one
 * run.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import axl.components.Component_TextI18n;
import axl.editor.io.DefinitionProject;
import axl.editor.io.I18nBundleLink;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionComponentSetTextI18n extends ActorAction {

	@Override
	public String getGroupName() {
		return "Components";
	}

	/**
	 * Link to a bundle entry; its k value is the key looked up at run time.
	 */
	public I18nBundleLink nameKey  = new I18nBundleLink();
	
	@Override
	public boolean act (float delta) {
		// The lookup happens on each run, so the text follows the current bundle contents.
		try {
			((Component_TextI18n)getActor().mExplosionSaveable.findComponent(Component_TextI18n.class)).setText(DefinitionProject.i18nBundlePropertiesEditor.get(nameKey.k, "undefined"), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void createUI(Table content, Skin skin, EditorActor caller, EditorContext context) {
		super.createUI(content, skin, caller, context);
		// The link builds its own key picker labelled "Text".
		nameKey.onCreateUI("Text", content, skin,false);
	}
}
