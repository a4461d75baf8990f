/*
 * Adds a table row for choosing a Spine SkeletonData from the world manager's skeleton list,
 * preselecting the entry whose name matches getValue and reporting changes through onSetValue.
 * When that list is empty, the row holds only the label and a blank cell, with no select box.
 */
package app.editor;

import game.core.GameApplication;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;

public class SkeletonSelectField extends Actor {
	final SelectBox<SkeletonData> skeletons;

	public SkeletonSelectField(Table tableProperties, Skin skin, String label) {
		tableProperties.row();
		skeletons = new SelectBox<SkeletonData>(skin);
		Label labelPick = new Label(label, skin);
		tableProperties.add(labelPick).align(Align.left);
		// A blank label fills the middle column so the select box lines up with other three-column
		// rows.
		tableProperties.add(new Label("", skin));

		// A null value gives an empty name, which matches no skeleton.
		String currentName = getValue() != null ? getValue().getName() : "";

		if (!(GameApplication.instance.worldManager.getSkeletonDataList().size == 0)) {
			skeletons.setItems(GameApplication.instance.worldManager.getSkeletonDataList());

			tableProperties.add(skeletons).left();

			for (SkeletonData skeletonData : skeletons.getItems()) {
				// Names match without regard to case; if several match, the last one in the list
				// ends up selected.
				if (skeletonData.getName().equalsIgnoreCase(currentName)) {
					skeletons.setSelected(skeletonData);
				}
			}

			// The listener is attached after the initial selection, so setting up the row does not
			// call onSetValue.
			skeletons.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {

					onSetValue(skeletons.getSelected());
				}

			});
			tableProperties.row();
		}

	}

	public void onSetValue(SkeletonData selected) {

	}

	public SkeletonData getValue() {

		return null;
	}

}
