/*
 * Builds, once per instance, an insertion-ordered map from libGDX GL20 blend-factor constants to
 * their constant names, which callers can walk in order or look up by GL value.
 */
package game.render;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.OrderedMap;

/**
 * The GL blend factors offered in the render options, keyed by GL constant with their display
 * names, in the order the selectors list them.
 */
public class BlendFunctions {
	/**
	 * OrderedMap keeps insertion order, so iteration follows the put calls below; final fixes only
	 * the reference, so callers can still change entries.
	 */
	public final OrderedMap<Integer, String> functions = new OrderedMap<Integer, String>();

	public BlendFunctions() {
		// Each key is a distinct GL constant, so no put replaces an earlier one, and moving a line
		// changes the listed order.
		functions.put(GL20.GL_ZERO, "GL_ZERO");
		functions.put(GL20.GL_ONE, "GL_ONE");
		functions.put(GL20.GL_SRC_COLOR, "GL_SRC_COLOR");
		functions.put(GL20.GL_ONE_MINUS_SRC_COLOR, "GL_ONE_MINUS_SRC_COLOR");
		functions.put(GL20.GL_DST_COLOR, "GL_DST_COLOR");
		functions.put(GL20.GL_ONE_MINUS_DST_COLOR, "GL_ONE_MINUS_DST_COLOR");
		functions.put(GL20.GL_SRC_ALPHA, "GL_SRC_ALPHA");
		functions.put(GL20.GL_ONE_MINUS_SRC_ALPHA, "GL_ONE_MINUS_SRC_ALPHA");
		functions.put(GL20.GL_DST_ALPHA, "GL_DST_ALPHA");
		functions.put(GL20.GL_ONE_MINUS_DST_ALPHA, "GL_ONE_MINUS_DST_ALPHA");
		functions.put(GL20.GL_CONSTANT_COLOR, "GL_CONSTANT_COLOR");
		functions.put(GL20.GL_ONE_MINUS_CONSTANT_COLOR, "GL_ONE_MINUS_CONSTANT_COLOR");
		functions.put(GL20.GL_CONSTANT_ALPHA, "GL_CONSTANT_ALPHA");
		functions.put(GL20.GL_ONE_MINUS_CONSTANT_ALPHA, "GL_ONE_MINUS_CONSTANT_ALPHA");
		functions.put(GL20.GL_SRC_ALPHA_SATURATE, "GL_SRC_ALPHA_SATURATE");
	}
}
