/*
 * Provides a Window that saves the stage's keyboard focus before drawing and restores it
 * afterward, so focus changes made while drawing do not last.
 */
package app.editor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class FocusWindow extends Window {

	public int scale=1;
	public FocusWindow(String title, Skin skin, int _scale) {
		super(title,skin);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Actor bfr = getStage().getKeyboardFocus();
		super.draw(batch, parentAlpha);
		getStage().setKeyboardFocus(bfr);
	}

}
