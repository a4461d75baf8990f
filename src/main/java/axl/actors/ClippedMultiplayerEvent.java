package axl.actors;

/**
 * Game event exchanged with the other players of a multiplayer session; it is registered with the
 * kryonet endpoints and among the events an action can fire.
 */
public class ClippedMultiplayerEvent extends baseClippedGameEvent {
}
