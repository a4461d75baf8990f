/*
 * Builds the top row of a trivia question window: a finish button, a fixed label and a countdown
 * label. All the work happens in the constructor, which appends the bar and a row break to the
 * given table, so the object holds no state. The countdown label reads the static
 * TRIVIAStageSimulationQuestionForm.timeleft during its own act calls.
 */
package gamelogic.trivia;

import game.core.ClippedApplication;
import game.core.ProjectManager;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class TRIVIATopNavigationBar {
    public TRIVIATopNavigationBar(Skin skin, Table window) {
        Table navigationBar = new Table(skin);
        // Draws debug outlines around the bar and all its children.
        navigationBar.debugAll();
        ImageButton finishGame = new ImageButton(skin);
        finishGame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only when the current scenario sits at index 4 of the project list does this
                // return to scenario 0; any other index is just printed.
                int indexOf = ProjectManager.project.mScenarios.list.indexOf(ScreenScenarioManager.getCurrentScenario());
                if (indexOf == 4) ScreenScenarioManager.loadScenarioByIndex(0, ClippedApplication.instance.player);
                else System.out.println(indexOf + " scenarioIndex");
            }
        });
        navigationBar.add(finishGame);
        navigationBar.add("NavigationLabel").fillX().expandX();


        // refreshes the remaining time at most every refreshEvery seconds
        Label timeleftActor = new Label("timeleft", skin) {
            // elapsedSinceRefresh starts above refreshEvery, so the first act shows the time at
            // once. With a delta of 0.25 the text refreshes every second act, because 0.5 exceeds
            // 0.4; the int cast shows 29.7 as 29.
            float refreshEvery = 0.4f, elapsedSinceRefresh = 10;

            @Override
            public void act(float delta) {
                super.act(delta);
                elapsedSinceRefresh += delta;
                if (elapsedSinceRefresh > refreshEvery) {
                    elapsedSinceRefresh = 0;
                    setText("" + (int) TRIVIAStageSimulationQuestionForm.timeleft);
                }

            }
        };
        navigationBar.add(timeleftActor).right().maxWidth(128);


        // Constructing the bar adds it to window, so the caller does not need to keep the
        // object.
        window.add(navigationBar).colspan(4).right().fillX().expandX().padRight(20);
        window.row();
    }
}
