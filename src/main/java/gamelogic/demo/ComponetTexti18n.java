/*
 * Text component whose shown text comes from the project's i18n bundle. On every draw it looks up
 * the key chosen in the editor UI and calls setText when the result differs from the current
 * value.
 */
package gamelogic.demo;

import axl.actors.EditorActor;
import axl.components.Component_Text;
import app.editor.PropertyTable;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.I18nBundleLink;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * Text component whose text is looked up from the i18n bundle by key.
 */

public class ComponetTexti18n extends Component_Text
{
	public I18nBundleLink nameKey = new I18nBundleLink();

	@Override
	public void onCreateComponentUI(PropertyTable propertyTable, Skin skin, EditorActor owner)
	{
		super.onCreateComponentUI(propertyTable, skin, owner);
		nameKey.onCreateUI("Text", propertyTable, skin, false);
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements()
	{
		// Returns null instead of a list of required component classes.
		return null;
	}

	@Override
	public void onPostLoadAllComponents(ExplosionSaveable rootContainer, DestructibleStage stage)
	{
		super.onPostLoadAllComponents(rootContainer, stage);
	}

	@Override
	public void draw(float dt, ShapeRenderer shapeRenderer, Camera camera)
	{
		super.draw(dt, shapeRenderer, camera);

		String value = DefinitionProject.i18nBundlePropertiesEditor.get(nameKey.k);
		// The comparison is by reference, so setText is skipped only when the bundle returns the
		// same String instance already shown.
		if (text.getCurrentValue() != value)
		{
			setText(value, true);
		}
	}
}
