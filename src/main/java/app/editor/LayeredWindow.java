/*
 * Provides a Window holding a layer number given at construction in a public field. Drawing saves
 * the stage's keyboard focus and restores it afterward, so focus changes made while drawing do not
 * last. act, setLayoutEnabled and hit only defer to Window.
 */
package app.editor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class LayeredWindow extends Window {

	public int layer = 0;

	public LayeredWindow(String title, Skin skin, int layer) {
		super(title, skin);
		this.layer=layer;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Actor bfr = getStage().getKeyboardFocus();
		super.draw(batch, parentAlpha);
		getStage().setKeyboardFocus(bfr);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}


	@Override
	public void setLayoutEnabled(boolean enabled) {
		super.setLayoutEnabled(enabled);
	}

	@Override
	public Actor hit (float x, float y, boolean touchable) {
		Actor hit = super.hit(x, y, touchable);

		return hit;

	}


}
