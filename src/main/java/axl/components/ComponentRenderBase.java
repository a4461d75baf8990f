/*
 * Minimal component that only adds a section header to the editor property table and passes
 * drawing straight to the base class.
 */
package axl.components;

import axl.actors.EditorActor;
import app.editor.SectionHeader;
import app.editor.PropertyTable;
import axl.editor.io.DefinitionComponent;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderBase extends DefinitionComponent {

	@Override
	public  void onCreateComponentUI(PropertyTable table, Skin skin,EditorActor owner) {
		SectionHeader h = new SectionHeader("componentrend", table, skin);
	}

	@Override
	public void draw(float x, float y, float w, float h, float cx, float cy,
			float r, ShapeRenderer rend, Camera cam) {
		super.draw(x, y, w, h, cx, cy, r, rend, cam);
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// Returns null here, whereas ComponentPurchaseItem returns an empty array.
		return null;
	}
	
}
