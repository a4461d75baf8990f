/*
 * Action that opens one game services leaderboard, chosen by the ID typed into its editor field,
 * and completes on the same call. act passes the stored ID to the adapter unchanged, and
 * createUI's text field is the only place here that sets it.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import app.editor.TextValueField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionGameServicesShowLeaderboardNative extends ActorAction {

    @Override
    public boolean act(float delta) {
        // The ID is passed as stored, so an action whose field was never set passes null.
        GameApplication.instance.getExportAdapter().getGameServices().showLeaderboard(leaderBoardID);
        return true;
    }
    /**
     * Written only by the editor field; null until a value is entered.
     */
    private String leaderBoardID;

    @Override
    public String getGroupName() {
        return "Game Services";
    }

    @Override
    public void createUI(Table table, Skin skin, EditorActor actor, EditorContext context) {
        super.createUI(table, skin, actor, context);

        new TextValueField("LeaderBoard ID", table, skin) {

            @Override
            protected void onSetValue(String s) {
                super.onSetValue(s);
                leaderBoardID = s;
            }

            @Override
            protected String getValue() {
                // String concatenation turns a null ID into the text "null", so an unset field
                // shows that word rather than an empty box.
                return "" + leaderBoardID;
            }
        };
    }

}
