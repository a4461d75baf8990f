package game.render;

import game.core.GameApplication;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Keeps at most one of the application's three batches begun: GameApplication.spriteBatch,
 * polygonBatch or renderContext. Asking for a batch ends the one that is active and begins the
 * requested one, so components can draw in any order. Before drawing with a ShapeRenderer or raw
 * GL, callers end the active batch (or suspend it and resume it afterwards).
 */
public final class ClippedBatchStatus {

	public enum BatchType {
		NONE, SPRITE, POLYGON, RENDER_CONTEXT
	}

	private static BatchType active = BatchType.NONE;

	/**
	 * Batch switches of the current frame per type, and of the last finished frame.
	 */
	private static final int[] switches = new int[BatchType.values().length];
	private static final int[] lastFrameSwitches = new int[BatchType.values().length];

	private ClippedBatchStatus() {
	}

	/**
	 * Begins the sprite batch (ending any other) and returns it.
	 */
	public static SpriteBatch getSpriteBatch() {
		activate(BatchType.SPRITE);
		return GameApplication.instance.spriteBatch;
	}

	/**
	 * Same as getSpriteBatch.
	 */
	public static SpriteBatch getBatch() {
		return getSpriteBatch();
	}

	/**
	 * Begins the polygon sprite batch (ending any other) and returns it.
	 */
	public static PolygonSpriteBatch getPolygonBatch() {
		activate(BatchType.POLYGON);
		return GameApplication.instance.polygonBatch;
	}

	/**
	 * Same as getPolygonBatch.
	 */
	public static PolygonSpriteBatch getPolyBatch() {
		return getPolygonBatch();
	}

	/**
	 * Begins the mesh render context (ending any other) and returns it.
	 */
	public static RenderContext getRenderContext() {
		activate(BatchType.RENDER_CONTEXT);
		return GameApplication.instance.renderContext;
	}

	/**
	 * Same as getRenderContext.
	 */
	public static RenderContext begin() {
		return getRenderContext();
	}

	/**
	 * Begins the sprite batch, ending any other.
	 */
	public static void beginBatch() {
		activate(BatchType.SPRITE);
	}

	/**
	 * Same as beginBatch.
	 */
	public static void beginSprite() {
		activate(BatchType.SPRITE);
	}

	/**
	 * Ends the active batch, if any, so nothing is begun afterwards.
	 */
	public static void endAll() {
		switch (active) {
		case SPRITE:
			if (GameApplication.instance.spriteBatch.isDrawing()) {
				GameApplication.instance.spriteBatch.end();
			}
			break;
		case POLYGON:
			if (GameApplication.instance.polygonBatch.isDrawing()) {
				GameApplication.instance.polygonBatch.end();
			}
			break;
		case RENDER_CONTEXT:
			if (GameApplication.instance.renderContext.isDrawing()) {
				GameApplication.instance.renderContext.end();
			}
			break;
		default:
			break;
		}
		active = BatchType.NONE;
	}

	/*
	 * The names below all end the active batch, as endAll does.
	 */

	public static void endBatch() {
		endAll();
	}

	public static void endActiveBatch() {
		endAll();
	}

	public static void endCurrentBatch() {
		endAll();
	}

	public static void end() {
		endAll();
	}

	public static void reset() {
		endAll();
	}

	public static void resetBatches() {
		endAll();
	}

	public static void resetStatus() {
		endAll();
	}

	public static void release() {
		endAll();
	}

	public static void disposeAll() {
		endAll();
	}

	public static void prepare() {
		endAll();
	}

	public static void prepareDebugDraw() {
		endAll();
	}

	/**
	 * Draws what the active batch has collected so far, keeping it begun.
	 */
	public static void flush() {
		switch (active) {
		case SPRITE:
			GameApplication.instance.spriteBatch.flush();
			break;
		case POLYGON:
			GameApplication.instance.polygonBatch.flush();
			break;
		case RENDER_CONTEXT:
			GameApplication.instance.renderContext.flush();
			break;
		default:
			break;
		}
	}

	/**
	 * Same as flush.
	 */
	public static void flushBatch() {
		flush();
	}

	/**
	 * The type of the batch that is begun now; nothing changes.
	 */
	public static BatchType currentBatchType() {
		return active;
	}

	/**
	 * Same as currentBatchType.
	 */
	public static BatchType current() {
		return active;
	}

	/**
	 * Ends the active batch and returns its type, to be handed to resume afterwards.
	 */
	public static BatchType suspend() {
		BatchType previous = active;
		endAll();
		return previous;
	}

	/**
	 * Same as suspend.
	 */
	public static BatchType switchBatchType() {
		return suspend();
	}

	/**
	 * Same as suspend.
	 */
	public static BatchType saveState() {
		return suspend();
	}

	/**
	 * Makes the given batch the active one again (NONE ends the active one).
	 */
	public static void resume(BatchType type) {
		if (type == BatchType.NONE) {
			endAll();
		} else {
			activate(type);
		}
	}

	/**
	 * Same as resume.
	 */
	public static void restore(BatchType type) {
		resume(type);
	}

	/**
	 * Same as resume.
	 */
	public static void restoreBatchType(BatchType type) {
		resume(type);
	}

	/**
	 * Same as resume.
	 */
	public static void restoreState(BatchType type) {
		resume(type);
	}

	/**
	 * Ends the frame: ends the active batch and keeps this frame's switch counts for
	 * getBatchStats.
	 */
	public static void endFrame() {
		endAll();
		for (int i = 0; i < switches.length; i++) {
			lastFrameSwitches[i] = switches[i];
			switches[i] = 0;
		}
	}

	/**
	 * How often each batch was begun during the last finished frame.
	 */
	public static String getBatchStats() {
		return "batch begins (last frame):\n"
				+ " sprite " + lastFrameSwitches[BatchType.SPRITE.ordinal()] + "\n"
				+ " polygon " + lastFrameSwitches[BatchType.POLYGON.ordinal()] + "\n"
				+ " mesh " + lastFrameSwitches[BatchType.RENDER_CONTEXT.ordinal()] + "\n";
	}

	private static void activate(BatchType type) {
		if (active == type && isDrawing(type)) {
			return;
		}
		endAll();
		switch (type) {
		case SPRITE:
			if (!GameApplication.instance.spriteBatch.isDrawing()) {
				GameApplication.instance.spriteBatch.begin();
			}
			break;
		case POLYGON:
			if (!GameApplication.instance.polygonBatch.isDrawing()) {
				GameApplication.instance.polygonBatch.begin();
			}
			break;
		case RENDER_CONTEXT:
			if (!GameApplication.instance.renderContext.isDrawing()) {
				GameApplication.instance.renderContext.begin();
			}
			break;
		default:
			break;
		}
		active = type;
		switches[type.ordinal()]++;
	}

	/**
	 * Whether the batch of this type is begun; a batch may have been ended by code that drew
	 * with it directly, such as a scene2d Stage sharing it.
	 */
	private static boolean isDrawing(BatchType type) {
		switch (type) {
		case SPRITE:
			return GameApplication.instance.spriteBatch.isDrawing();
		case POLYGON:
			return GameApplication.instance.polygonBatch.isDrawing();
		case RENDER_CONTEXT:
			return GameApplication.instance.renderContext.isDrawing();
		default:
			return true;
		}
	}
}
