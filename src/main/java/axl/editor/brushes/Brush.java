package axl.editor.brushes;

import game.stages.DestructibleStage;

/**
 * A brush of the scene editor: it computes its outline, says whether it may be used on a stage,
 * and prepares itself when it is activated there.
 */
public interface Brush {

	/**
	 * The outline as flat x,y pairs relative to the brush origin, or null for a brush without one.
	 */
	float[] computePoints();

	boolean isAvailable(DestructibleStage stage);

	void onActivate(DestructibleStage stage);
}
