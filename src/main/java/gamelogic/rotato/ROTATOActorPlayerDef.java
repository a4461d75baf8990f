/*
 * Holds the player's speed cap and adds a "Speed" slider to the editor's definition UI that reads
 * and writes it.
 */
package gamelogic.rotato;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ROTATOActorPlayerDef extends _SharedDefinition {

	@Override
	public void createUI(Table mTable, Skin mSkin, EditorActor actor, EditorContext capsule) {
		super.createUI(mTable, mSkin, actor, capsule);
		mTable.row();

		{
			Table mTable_min = new Table(mSkin);
			new SliderField(mTable_min, mSkin, "Speed", 0, 100, 10, true) {
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					speedActor = value;

				}

				@Override
				public float getValue() {
					return speedActor;
				}
			};
			mTable.add(mTable_min).colspan(3);

		}
		mTable.row();

	}

	/**
	 * Used by the player actor as the per-axis limit on linear velocity. The default of 10 applies
	 * until the slider or saved data changes it.
	 */
	public float speedActor = 10f;

}
