package app.editor;

/**
 * How a tween repeats: not at all, from the start again, or back and forth
 * (AnchoredActor maps repeat and repeatYoyo to the tween engine calls of the same names).
 */
public enum TweenRepeat {
	off, repeat, repeatYoyo
}
