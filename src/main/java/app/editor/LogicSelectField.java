/*
 * Builds a labelled class picker in three columns of the given table. Names are listed in the
 * order of logicClasses, so a picked row index is also that class's index in the array. The
 * constructor selects the class that getSelectedClass returns, then attaches the listener that
 * passes each later pick to setSelectedIndex.
 */
package app.editor;

import zaltaro.ZaltaRo;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Picks one of the given game logic classes by its simple name. Subclasses supply
 * getSelectedClass and receive the index of the picked class in setSelectedIndex.
 */
public class LogicSelectField extends Actor {

	public Label pLabel;
	final SelectBox<String> selectBox;

	public LogicSelectField(Table table, Skin skin, String label, Array<Class<? extends ZaltaRo>> logicClasses) {
		pLabel = new Label(label, skin);
		selectBox = new SelectBox<String>(skin);

		Array<String> names = new Array<String>();
		for (Class<? extends ZaltaRo> logicClass : logicClasses) {
			names.add(logicClass.getSimpleName());
		}
		selectBox.setItems(names);
		// Classes are matched by identity. A class that is not in the array gives -1, and the box
		// keeps its default first row.
		int current = logicClasses.indexOf(getSelectedClass(), true);
		if (current >= 0) {
			selectBox.setSelectedIndex(current);
		}
		selectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setSelectedIndex(selectBox.getSelectedIndex());
			}
		});

		table.add(pLabel).align(Align.left);
		table.add(new Label("", skin));
		table.add(selectBox).align(Align.left).minWidth(150);
		table.row();
	}

	public Class<? extends ZaltaRo> getSelectedClass() {
		return null;
	}

	public void setSelectedIndex(int index) {
	}
}
