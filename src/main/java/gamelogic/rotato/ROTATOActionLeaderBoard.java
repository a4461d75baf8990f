/*
 * Opens the platform leaderboard for the level last recorded in ROTATO.currentLevel, mapping
 * levels 1 to 15 to LEADERBOARD_ID_1 to LEADERBOARD_ID_15.
 */
package gamelogic.rotato;

import axl.actors.actions.ActorAction;
import game.core.ClippedApplication;

public class ROTATOActionLeaderBoard extends ActorAction{
    @Override
    public boolean act(float delta) {
        // Level 0 or any value above 15 keeps this default, so the first leaderboard is shown.
        String plansza="LEADERBOARD_ID_1";
        switch(ROTATO.currentLevel){
            case 1 : plansza="LEADERBOARD_ID_1";
            break;
            case 2 : plansza="LEADERBOARD_ID_2";
            break;
            case 3 : plansza="LEADERBOARD_ID_3";
            break;
            case 4 : plansza="LEADERBOARD_ID_4";
            break;
            case 5 : plansza="LEADERBOARD_ID_5";
            break;
            case 6 : plansza="LEADERBOARD_ID_6";
            break;
            case 7 : plansza="LEADERBOARD_ID_7";
            break;
            case 8 : plansza="LEADERBOARD_ID_8";
            break;
            case 9 : plansza="LEADERBOARD_ID_9";
            break;
            case 10 : plansza="LEADERBOARD_ID_10";
            break;
            case 11 : plansza="LEADERBOARD_ID_11";
            break;
            case 12 : plansza="LEADERBOARD_ID_12";
            break;
            case 13 : plansza="LEADERBOARD_ID_13";
            break;
            case 14 : plansza="LEADERBOARD_ID_14";
            break;
            case 15 : plansza="LEADERBOARD_ID_15";
            break;
        }
        System.out.println("showNativeLeaderBoardsScreen="+plansza);
        ClippedApplication.instance.getExportAdapter().getGameServices().showLeaderboard(plansza);
        return true;
    }
}
