package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Scales the actor by a fixed amount over the duration. Each update adds only its share of
 * progress, so the steps add up to the full amount.
 */
public class ClippedScaleByAction extends RelativeUpdateAction {
	private float amountX, amountY;

	public ClippedScaleByAction () {
	}

	@Override
	public String getGroupName() {
		return "Actor";
	}

	@Override
	protected void updateRelative (float percentDelta) {
		// With amountX 1 and steps of 0.25 then 0.5, the x scale grows by 0.25 then 0.5.
		actor.setScale(actor.getScaleX() + amountX * percentDelta, actor.getScaleY() + amountY * percentDelta);
	}

	@Override
	public void createUI(final Table table, Skin skin, EditorActor act, EditorContext acd) {
		super.createUI(table, skin, act, acd);
		new SliderField(table, skin, "amount X", -2f, 2f, .01f){

			@Override
			public float getValue() {
				return amountX;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				amountX = value;
			}
		};

		new SliderField(table, skin, "amount Y", -2f, 2f, .01f){

			@Override
			public float getValue() {
				return amountY;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				amountY = value;
			}
		};
	}
}
