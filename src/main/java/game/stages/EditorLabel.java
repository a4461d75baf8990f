package game.stages;

import com.badlogic.gdx.math.Vector2;

/**
 * A text the editor overlay draws for one frame at a screen position (StageEditor.labels is
 * cleared after every draw).
 */
public class EditorLabel {
	public String text;
	public Vector2 position;

	public EditorLabel(String text, float x, float y) {
		this.text = text;
		this.position = new Vector2(x, y);
	}
}
