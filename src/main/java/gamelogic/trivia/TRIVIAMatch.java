/*
 * Holds one match's state in package-private fields and works out whose turn it is by wrapping the
 * turn counter around the user list.
 */
package gamelogic.trivia;

public class TRIVIAMatch {

	boolean match_createByMe = false;
	int match_aid;
	int match_round_number;
	int match_lifetime_minutes;
	int match_owner_id;
	int match_player_index_turn;
	int match_userslist[];
	boolean match_is_my_turn = false;

	/**
	 * match_userslist must be non-empty; for example, turn 5 with 3 users gives index 2, and the
	 * next index is 6 % 3 = 0.
	 */
	public int getCurrentTurnIndex() {
		return match_player_index_turn % match_userslist.length;
	}

	public int getCurrentTurnUserID() {
		return match_userslist[getCurrentTurnIndex()];
	}

	public int getNextTurnIndex() {
		return (match_player_index_turn + 1) % match_userslist.length;
	}

	public int getNextTurnUserID() {
		return match_userslist[getNextTurnIndex()];
	}

	/**
	 * Each user id is followed by a comma. The turn getters are also called, so the same non-empty
	 * list is needed here.
	 */
	@Override
	public String toString() {
		String users = "";
		for (int i = 0; i < match_userslist.length; i++)
			users += match_userslist[i] + ",";
		return "myTurn=" + match_is_my_turn + ", TRIVIAMatch#" + match_aid + ",turn:" + match_player_index_turn
				+ ",round:" + match_round_number + ",ownerID:" + match_owner_id + ",match_createByMe:"
				+ match_createByMe + ",users(" + users + "),\n turn index:" + getCurrentTurnIndex() + ", turn userID="
				+ getCurrentTurnUserID();
	}
}
