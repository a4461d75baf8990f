package gamelogic.santa;

/**
 * Move state of SANTAActor. Saved actions and physics actions hold it and Kryo writes the ordinal
 * (id 9531), so new constants go at the end.
 */
public enum SANTAMoveState {
	RUN_LEFT,
	RUN_RIGHT,
	STOP_ALIVE,
	STOP_DEAD,
	STOP_SUCCESS,
	STOP_TUTORIAL,
	/**
	 * Only meaningful as a target: keep or restore the state that was current before.
	 */
	_previous
}
