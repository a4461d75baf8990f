package gamelogic.rondomultiplayer;

/**
 * The messages RMP sends over kryonet. RMPStageGameplay.onKryoRegister registers this class and
 * then CutAt, in that order, on both client and server.
 */
public class RMPNetwork {

	public RMPNetwork() {
	}

	/**
	 * A terrain cut at a stage position, sent by a client on touch and relayed by the server to
	 * every client.
	 */
	public static class CutAt {
		public int x, y;

		public CutAt() {
		}
	}
}
