/*
 * Shows one trivia question per load as a full-stage scene2d table and times the answer out.
 * applyFromSaveFile builds the skin if needed, clears the finished flag and calls getQuestions,
 * which sends a questions request. The response handler parses the returned JSON array into
 * TRIVIAQuestion objects and calls questionWindow. questionWindow picks one question at random,
 * puts its text on the questionText actor and offers four answer buttons. Answering, or letting
 * the countdown in act drop below zero, records a result on the static lastQuestionAsked and loads
 * the pepe-finish-question-hud stage. The static timeleft is shared with TRIVIATopNavigationBar,
 * whose label displays it.
 */
package gamelogic.trivia;

import axl.components.Component_Text;
import game.core.ClippedApplication;
import game.core.InputRouter;
import game.core.ProjectManager;
import game.core.GameApplication;
import app.editor.ClippedFileType;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.enums.STAGESTATE;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.ScreenScenarioManager;
import game.stages.StageLayer;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import export.base.adapters.internal.HttpResponseHandler;
import export.base.adapters.internal.IClippedMultiplayerAdapter;

public class TRIVIAStageSimulationQuestionForm extends StageLayer {

    /**
     * Static, so the question picked last stays reachable after this layer is replaced; it starts
     * as an empty placeholder, questionWindow overwrites it, and both the answer listeners and the
     * timeout record their outcome on it.
     */
    public static TRIVIAQuestion lastQuestionAsked = new TRIVIAQuestion(0, "", "", "", "", "", "", 0, 0);
    public static TRIVIAQuestionResult lastQuestionAnswered = new TRIVIAQuestionResult();
    /**
     * Countdown shared through a static field with the navigation bar label; it holds 10000 until
     * questionWindow sets it to 30, and act lowers it by each delta.
     */
    public static float timeleft = 1000 * 10;
    /**
     * Status row placed in the grid near the bottom of the window; a new label is created on every
     * questionWindow call.
     */
    Label LoadingText;
    private Skin skin;
    /**
     * Root table of the current question, kept so a rebuild can remove the old one and resize can
     * stretch it.
     */
    private Table windowQuestion;
    /**
     * Guards the timeout branch in act, so the result and the HUD load happen once per load until
     * applyFromSaveFile clears it.
     */
    private boolean finished;


    public TRIVIAStageSimulationQuestionForm(
            Savefile savefile, Viewport viewport, GameApplication editor, RenderContext renderContext, ShapeRenderer debugShapeRenderer, DefinitionScenarioStageOptions mScenarioStageOptions) {
        super(savefile, viewport, editor, renderContext, debugShapeRenderer, mScenarioStageOptions);
    }

    @Override
    public void act(float delta, SpriteBatch mSpriteBatch, RenderContext renderContext, ShapeRenderer debugShapeRenderer, BitmapFont font, RenderBatch renderBatch) {
        // Nothing runs, not even super.act, while the simulation or this layer is disabled, so the
        // countdown pauses with them.
        if(!box2dworld.simulationEnabled || !isEnabled())return;
        super.act(delta, mSpriteBatch, renderContext, debugShapeRenderer, font, renderBatch);
        // The countdown only moves while positive. Example: timeleft 0.01 with delta 0.016 becomes
        // -0.006, which makes the next check fire.
        if (timeleft > 0) {
            timeleft -= delta;
        }
        // time ran out: record an unanswered result and show the finish HUD once
        if (timeleft < 0 && !finished) {
            // Acting is switched off before the HUD stage loads; the last argument of setResult is
            // true here and false in the answer listeners.
            setEnabledAct(false);
            // sceneTimeElapsed is truncated by the int cast, so 12.9 is recorded as 12.
            lastQuestionAsked.setResult(false, (int) sceneTimeElapsed, true);
            ScreenScenarioManager.loadStage("pepe-finish-question-hud", STAGESTATE.DISABLE_ACT);
            // Pushed far above zero so the countdown has no new timeout to reach, on top of the
            // finished flag.
            timeleft = 100000;
            finished=true;
        }
    }

    public TRIVIAStageSimulationQuestionForm(Savefile savefile, DefinitionScenarioStageOptions mScenarioStageOptions) {
        super(savefile, mScenarioStageOptions);
    }

    /**
     * The first load builds the skin, which later loads reuse. Each load clears finished, so a
     * reloaded stage can time out again.
     */
    @Override
    public void applyFromSaveFile(Savefile savefile) {
        super.applyFromSaveFile(savefile);
        if (skin == null) {
            TextureAtlas atlas = new TextureAtlas(ProjectManager.getTypeDir(ClippedFileType.skin).child("uiskin.atlas"));
            skin = new Skin(ProjectManager.getTypeDir(ClippedFileType.skin).child("uiskin.json"), atlas);
        }
        finished = false;
        // The question window is not built here but later, from the response handler in
        // getQuestions.
        getQuestions();
    }

    private void questionWindow() {
        // Removing the previous table stops repeated loads from stacking windows on the stage.
        if (windowQuestion != null) {
            windowQuestion.remove();
            windowQuestion = null;
        }
        LoadingText = new Label("_status", skin);

        windowQuestion = new Table(skin);
        ImageButton finishGame = new ImageButton(skin);
        finishGame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                windowQuestion.remove();
            }
        });
        // The window covers the whole stage; resize keeps it that way.
        windowQuestion.setSize(getStage2D().getWidth() * 1f, getStage2D().getHeight() * 1f);

        // The constructor adds the bar and a row break to windowQuestion, so the bar becomes the
        // first row, above the question.
        TRIVIATopNavigationBar navbar = new TRIVIATopNavigationBar(skin, windowQuestion);

        Table grid = new Table(skin);
        grid.add(LoadingText).expand().fill();
        grid.row();
        Table questionContainer = new Table(skin);
        // A null or empty list is replaced by one placeholder question (id -1), so random() has an
        // element to pick.
        if(questionsFetched==null || questionsFetched.size == 0) {
        	questionsFetched = new Array<TRIVIAQuestion>();
        	questionsFetched.add(new TRIVIAQuestion(-1, "","","","","","",-1,-1));

        }
        // random() picks one element of the list, so the placeholder is the only choice when
        // nothing was fetched.
        final TRIVIAQuestion QUESTION = questionsFetched.random();
        lastQuestionAsked = QUESTION;
        // Restarts the countdown for the new question.
        timeleft = 30;

        // Opens the row holding the answers, with 300 units of top padding.
        questionContainer.row().padTop(300);

        // If there is no questionText actor or it lacks a text component, the exception is printed
        // and the rest of the window is still built, without the question text.
        try {
            Component_Text componentText = (Component_Text) getRoot().findActor("questionText").mExplosionSaveable.findComponent(Component_Text.class);
            componentText.setText(QUESTION.q, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Table table2 = new Table(skin);
        table2.defaults().align(Align.left);
        for (int i = 0; i < 4; i++) {
            // Each label shows answer i and its key in parentheses, for i from 0 to 3.
            TextButton resp1 = new TextButton(QUESTION.getResp(i) + " (" + QUESTION.getAnswerKey(i) +")", skin);
            // Copied into a final local because the anonymous listener can only capture
            // effectively final values.
            final int finalI = i;
            resp1.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The clicked button's key is compared with QUESTION.ok ignoring case, so "B"
                    // matches "b". Both branches record the elapsed time and load the same finish
                    // HUD; only the correctness flag differs.
                    if (QUESTION.getAnswerKey(finalI).equalsIgnoreCase(QUESTION.ok)) {
                        lastQuestionAsked.setResult(true, (int) sceneTimeElapsed, false);
                        ScreenScenarioManager.loadStage("pepe-finish-question-hud", STAGESTATE.DISABLE_ACT);
                    } else {
                        lastQuestionAsked.setResult(false, (int) sceneTimeElapsed, false);
                        ScreenScenarioManager.loadStage("pepe-finish-question-hud", STAGESTATE.DISABLE_ACT);
                    }
                }
            });
            table2.add(resp1).expand().fill().minHeight(50);
            // Each answer button gets its own row.
            table2.row().expand().fill();
        }
        questionContainer.add(table2).expand().fill();
        questionContainer.row();
        windowQuestion.add(questionContainer).expandX().fillX();
        // Row of three fixed buttons placed under the answers.
        Table buttonsBar = new Table(skin);
        buttonsBar.defaults().minHeight(50);

        TextButton menu = new TextButton("Menu", skin);
        TextButton skipQuestion = new TextButton("Skip question (-1)", skin);
        TextButton button = new TextButton("Load", skin);
        buttonsBar.add(menu).expand().fillX();
        buttonsBar.add(skipQuestion).expand().fillX();
        buttonsBar.add(button).expand().fillX();
        buttonsBar.row();
        windowQuestion.row();
        windowQuestion.add(buttonsBar).fillX().padTop(40);
        windowQuestion.row();

        // The grid holds the status label.
        windowQuestion.add(grid).expandX().fillX();
        windowQuestion.row();
        // Bottom row of four equal-width buttons, spanning four columns of the window.
        Table joker = new Table(skin);
        joker.defaults().minHeight(100).expand().fillX();
        TextButton extTime = new TextButton("extra time", skin);
        TextButton removeBad = new TextButton("bomb", skin);
        TextButton doubleCh = new TextButton("double chance", skin);
        TextButton skip = new TextButton("skip", skin);

        joker.add(extTime);
        joker.add(removeBad);
        joker.add(doubleCh);
        joker.add(skip);
        windowQuestion.add(joker).colspan(4).expand().fillX();

        // Nothing is visible until this last step adds the finished table to the stage.
        getStage2D().addActor(windowQuestion);
    }

    /**
     * Filled by the response handler and emptied again after the window is built; questionWindow
     * substitutes a placeholder list when it is empty.
     */
    Array<TRIVIAQuestion> questionsFetched = new Array<>();

    public void getQuestions() {

        System.out.println("fetching server for questions");
        // Recreated if null, then cleared, so each fetch starts from an empty list.
        if(questionsFetched == null)questionsFetched = new Array<TRIVIAQuestion>();

        questionsFetched.clear();
        IClippedMultiplayerAdapter.multiplayerInternalMessages questions1 = IClippedMultiplayerAdapter.multiplayerInternalMessages.questions;
        HttpResponseHandler urlh = new HttpResponseHandler() {
            @Override
            public void result(JsonObject answerJSONObject, String answerString) {
                super.result(answerJSONObject, answerString);
                System.out.println("------");
                System.out.println("WWW response: resultAsString:" + answerJSONObject);

                try {
                    // Expects a top-level "questions" array; if the key is missing, arr is null
                    // and the loop throws, and the catch below prints it without building a
                    // window.
                    JsonArray arr = answerJSONObject.getAsJsonArray("questions");

                    for (JsonElement i : arr) {
                        System.out.println(i);
                        // Gson maps each element onto a TRIVIAQuestion through the shared
                        // application instance.
                        TRIVIAQuestion question = ClippedApplication.instance.gson.fromJson(i, TRIVIAQuestion.class);
                        questionsFetched.add(question);
                        System.out.println(question);
                    }
                    System.out.println(arr.size());
                    // Called only after every element has been added, so random() sees the full
                    // list.
                    questionWindow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after questionWindow has already picked and stored its question, so
                // clearing the list does not change the question shown.
                questionsFetched.clear();

            }

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                super.handleHttpResponse(httpResponse);

            }

            @Override
            public void failed(Throwable t) {
                super.failed(t);
                t.printStackTrace();
            }

            @Override
            public void cancelled() {
                super.cancelled();
            }
        };
        // The questions message is sent with a null payload; the reply arrives through urlh.
        ClippedApplication.instance.getExportAdapter().getMultiplayer().send(questions1, null, urlh);
    }



    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // windowQuestion stays null until the first response has been handled.
        if (windowQuestion != null)
            windowQuestion.setSize(getStage2D().getWidth() * 1f, getStage2D().getHeight() * 1f);
    }

    @Override
    public int getStageMultiplexerZindex(InputRouter mInputRouter) {
        // The layer takes its input order directly from the router's z-index.
        return mInputRouter.zIndex();
    }
}
