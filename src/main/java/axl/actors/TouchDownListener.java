package axl.actors;

/**
 * Input listener made for a tap on an actor or a stage. Each one overrides touchDown; the base
 * takes no touch, so an override that asks super first acts only on touches nobody took.
 */
public abstract class TouchDownListener extends InputListener {
}
