package axl.actors;

/**
 * Base of the game events (physics contacts, signals, target switches and the events of the game
 * logics). It can be fired as it is from an action.
 */
public class baseClippedGameEvent extends Event {
}
