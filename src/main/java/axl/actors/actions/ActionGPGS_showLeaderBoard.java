/*
 * Timed action listed under the Deprecated group with a no-op update; the leaderboard ID field is
 * stored but not used by any code in this class.
 */
package axl.actors.actions;

public class ActionGPGS_showLeaderBoard extends TimedAction {
    
    public String leaderBoardID = "";
    
    @Override
    protected void update(float delta) {
    }
    
    @Override
    public String getGroupName() {
        return "Deprecated";
    }
    
    @Override
    protected void end() {
        super.end();
    }
    
}
