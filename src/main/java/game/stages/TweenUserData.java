/*
 * Pairs a tween definition with its actor; Tween_Morphable reads duration and amplitude from it.
 */
package game.stages;

import axl.actors.AnchoredActor;
import axl.editor.io.DefinitionTween;

public final class TweenUserData {

	public DefinitionTween tween;
	public final AnchoredActor actor;

	public TweenUserData(DefinitionTween tween, final AnchoredActor actor) {
		this.tween = tween;
		this.actor = actor;
		
	}

}
