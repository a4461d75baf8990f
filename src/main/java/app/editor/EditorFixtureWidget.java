package app.editor;

import axl.editor.io.DefinitionMaterialPhysics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

/**
 * Edits a physics material (density, friction, restitution) through the material's own fields.
 * Given a body, each edit is also carried over to the body's fixtures, so a running simulation
 * follows the sliders; without a body it edits the material only.
 */
public class EditorFixtureWidget extends PropertyTable {

	private final Body body;
	private final DefinitionMaterialPhysics material;
	private float shownDensity, shownFriction, shownRestitution;

	public EditorFixtureWidget(Body body, Skin skin, DefinitionMaterialPhysics material) {
		super(skin);
		this.body = body;
		this.material = material;
		shownDensity = material.d;
		shownFriction = material.f;
		shownRestitution = material.r;
		add(new Label("Physics material [YELLOW]" + material.materialAlias, skin)).colspan(3).align(Align.left);
		row();
		material.onCreateUI(this, skin, false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (material.d == shownDensity && material.f == shownFriction && material.r == shownRestitution) {
			return;
		}
		if (body != null) {
			for (Fixture fixture : body.getFixtureList()) {
				fixture.setDensity(material.d);
				fixture.setFriction(material.f);
				fixture.setRestitution(material.r);
			}
			if (material.d != shownDensity) {
				body.resetMassData();
			}
		}
		shownDensity = material.d;
		shownFriction = material.f;
		shownRestitution = material.r;
	}
}
