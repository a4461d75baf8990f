/*
 * Draws editor debug overlays: a white line through a ShapeRenderer, rotated texture indicators
 * with degree labels for a direction vector or a wind definition, and a shaded label box. The
 * sprite-based methods share the application's SpriteBatch and small font, switching batch state
 * through ClippedBatchStatus, so each returns with the batch in a set state.
 */
package axl.utils;

import axl.actors.EditorActor;
import game.core.GameApplication;
import axl.editor.io.DefinitionWind;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

/*****************************************************************************************
 * Static class for drawing vector debug markup to provide debugging info
 ****************************************************************************************/
public final class OverlayRenderer {
	/**
	 * Draw a simple white line from the start point to the end point
	 * @param start
	 * @param end
	 * @param renderer
	 */
	public static void drawLine(Vector2 start, Vector2 end, ShapeRenderer renderer) {
		// This method begins and ends its own line batch, so the renderer must not already be
		// begun when it is called.
		renderer.begin(ShapeRenderer.ShapeType.Line);
		renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		renderer.line(start, end);
		renderer.end();
	}

	/**
	 * Draw an angle indicator showing the direction of the given vector
	 * @param altitudeNormal
	 * @param stage
	 * @param actor
	 */
	public static void drawAngleIndicator(Vector2 altitudeNormal, DestructibleStage stage, EditorActor actor) {
		// A zero vector has no direction, so nothing is drawn and the batch state is left as it
		// was.
		if(altitudeNormal.isZero())
			return;
		// The color is copied because getColor returns the batch's own object, which setColor
		// changes in place.
		Color prevColor = GameApplication.instance.spriteBatch.getColor().cpy();

		// The batch is begun here and stays begun after the method returns.
		ClippedBatchStatus.beginBatch();
		final Texture myTexture = stage.getEditor().gridTexture;

		// The angle is atan2(x, -y) in degrees, so (1, 0) gives 90.
		float theta = GeneralUtils.angleFromOrigin(altitudeNormal);

		GameApplication.instance.spriteBatch.setColor(1.0f, 1.0f, 0.0f, 1.0f);


		// This draws a 100x100 quad at (x-50, y-50) with origin 50,50 and x scaled by half, so it
		// turns by theta around the actor's position.
		GameApplication.instance.spriteBatch.draw(myTexture, actor.getX() - 50.0f, actor.getY() - 50.0f, 50, 50, 100, 100, 0.5f, 1.0f, theta, 0, 0, myTexture.getWidth(), myTexture.getHeight(), false, false);
		// The int cast truncates toward zero, so 45.9 shows as 45 degrees.
		drawText(GameApplication.instance.spriteBatch, (int)theta + " degrees", actor.getX() + 80.0f, actor.getY() + 125.0f);

		GameApplication.instance.spriteBatch.setColor(prevColor);
	}

	/**
	 * Draw a 2D wind indicator to show magnitude of force
	 * @param stage
	 * @param wind
	 * @param actor
	 */
	public static void drawWindIndicator(DestructibleStage stage, DefinitionWind wind, EditorActor actor) {
		if(wind == null)
			return;
		Color prevColor = GameApplication.instance.spriteBatch.getColor().cpy();

		ClippedBatchStatus.beginBatch();
		final Texture myTexture = stage.getEditor().gridTexture;

		float theta = wind.getGeneratorDirAngle();

		GameApplication.instance.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);


		GameApplication.instance.spriteBatch.draw(myTexture, actor.getX() - 50.0f, actor.getY() - 50.0f, 50, 50, 100, 100, 0.5f, 1.0f, theta, 0, 0, myTexture.getWidth(), myTexture.getHeight(), false, false);
		drawText(GameApplication.instance.spriteBatch, (int)theta + " degrees", actor.getX() + 80.0f, actor.getY() + 125.0f);
		// The strength value is multiplied by 100 and truncated, so 0.75 shows as strength75 %.
		drawText(GameApplication.instance.spriteBatch, "strength" + (int)(wind.getStrengthPercentage() * 100.0f) + " %", actor.getX() + 80.0f, actor.getY() + 145.0f);

		GameApplication.instance.spriteBatch.setColor(prevColor);
	}

	public static void drawLabelBox(String label, float x, float y) {
		// The sprite batch is ended before the ShapeRenderer pass, and the method also returns
		// with it ended.
		ClippedBatchStatus.endBatch();
		GlyphLayout layout = new GlyphLayout(GameApplication.instance.smallFont, label);
		float width = layout.width;
		float height = layout.height;
		// This adds 15 units of padding, so a 40x10 label gets a 70 by 25 box starting at (x-5,
		// y-20), under text drawn downward from y.
		height += 15;
		GameApplication.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		GameApplication.instance.shapeRenderer.setColor(0.0f, 0.0f, 0.0f, 0.4f);
		GameApplication.instance.shapeRenderer.rect(x - 5, 5 + y - height, 0.0f, 0.0f, width + 30, height, 1.0f, 1.0f, 0.0f);
		GameApplication.instance.shapeRenderer.end();
		ClippedBatchStatus.beginBatch();
		drawText(GameApplication.instance.spriteBatch, label, x, y);
		ClippedBatchStatus.endBatch();
	}

	public static void drawText(SpriteBatch batchIn, String text, float x, float y) {
		GameApplication.instance.smallFont.draw(batchIn, text, x, y);
	}

}
