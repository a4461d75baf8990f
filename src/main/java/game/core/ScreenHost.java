/*
 * Forwards application lifecycle events to a single current Screen and ignores them while none is
 * set. setScreen hides the old screen, then shows the new one and resizes it to the current window
 * size. dispose only hides the screen and never disposes it.
 */
package game.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

abstract public class ScreenHost implements ApplicationListener
{
	private Screen screen;
	@Override
	public void dispose() {
		if (screen != null) screen.hide();
	}
	@Override
	public void pause() {
		if (screen != null) screen.pause();
	}
	@Override
	public void resume() {
		if (screen != null) screen.resume();
	}
	@Override
	public void render() {
		if (screen != null)
		{
			screen.render(Gdx.graphics.getDeltaTime());
		}
	}
	@Override
	public void resize(int width, int height) {
		if (screen != null) screen.resize(width, height);
	}
	final public void setScreen(Screen screen) {
		if (this.screen != null) this.screen.hide();
		this.screen = screen;
		if (this.screen != null) {
			this.screen.show();
			this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

}
