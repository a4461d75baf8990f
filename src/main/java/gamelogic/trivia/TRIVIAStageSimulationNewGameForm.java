/*
 * Shows a full-screen window whose single button asks the multiplayer adapter for a new match
 * against a random opponent. The button stays disabled while the request is pending. A response
 * with "matchInfo" and "uservs" is parsed into the public static currentMatchContext and
 * currentOpponentContext, and then scenario 2 is loaded. The main menu also writes these fields,
 * and the lotto screen reads them. A failed or cancelled request, or a response that cannot be
 * read, enables the button again.
 */
package gamelogic.trivia;

import game.core.ClippedApplication;
import game.core.GameApplication;
import axl.records.RecordEntry;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderContext;
import game.stages.ScreenScenarioManager;
import game.stages.StageLayer;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.google.gson.JsonObject;

import export.base.adapters.internal.HttpResponseHandler;
import export.base.adapters.internal.IClippedMultiplayerAdapter;

public class TRIVIAStageSimulationNewGameForm extends StageLayer {
    private Window window;
    /**
     * Shared match state: the main menu's play buttons and this form's response handler write it,
     * and TRIVIAStageSimulationLottoForm reads it when its text actors load.
     */
    public static TRIVIAMatch currentMatchContext;
    public static RecordEntry currentOpponentContext;


    public TRIVIAStageSimulationNewGameForm(Savefile _savefile, Viewport _viewPort, GameApplication _gameApplication, RenderContext _renderContext, ShapeRenderer _shapeRp, DefinitionScenarioStageOptions _options) {
        super(_savefile,_viewPort,_gameApplication,_renderContext,_shapeRp,_options);
    }

    public TRIVIAStageSimulationNewGameForm(Savefile file, DefinitionScenarioStageOptions definitionStage2D)
    {
        super(file,definitionStage2D);
    }

    @Override
    public void applyFromSaveFile(Savefile savefile)
    {
        super.applyFromSaveFile(savefile);
        buildWindow();
    }
    private void buildWindow() {
        // Removes a window left by an earlier load, so only one is on the stage.
        if (window != null) {
            window.remove();
            window = null;
        }
        window = new Window("Trivia", skin);
        ImageButton btnClose = new ImageButton(skin);
        btnClose.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                window.remove();
            }
        });

        window.setSize(getStage2D().getWidth() * 1.0f, getStage2D().getHeight() * 1.0f);
        // Centres the window on the stage origin: a 720 by 1280 stage puts its lower-left corner
        // at (-360, -640).
        window.setPosition(-window.getWidth() / 2f, -window.getHeight() / 2f);

        TRIVIATopNavigationBar navb = new TRIVIATopNavigationBar(skin, window);

        {
            Table table;
            table = new Table(skin);

            // Every row in this table is at least 50 high.
            table.defaults().minHeight(50);


            final TextButton btn = new TextButton("PLAY NOW (Create match)", skin);
            btn.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    IClippedMultiplayerAdapter.multiplayerInternalMessages mtype = IClippedMultiplayerAdapter.multiplayerInternalMessages.newMatchWithRandom;
                    // The button is disabled before sending, so further presses cannot start
                    // another request while this one is pending.
                    btn.setDisabled(true);

                    ClippedApplication.instance.getExportAdapter().getMultiplayer().send(mtype, null, new HttpResponseHandler()
                    {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            super.handleHttpResponse(httpResponse);
                        }

                        @Override
                        public void result(JsonObject result, String response)
                        {
                            super.result(result, response);
                            System.out.println("NEW MATCH------");
                            System.out.println("WWW response: resultAsString:" + result);
                            // The response must contain a "matchInfo" object and a "uservs" entry.
                            // If reading them throws, the error is printed: the button is
                            // enabled again and the screen does not change.
                            try {
                                System.out.println("match aid = "+result.get("matchInfo").getAsJsonObject().get("match_aid"));
                                // Both values are parsed with the application's Gson instance and
                                // set before the scenario switch, so the loaded screen can read
                                // them.
                                currentMatchContext = ClippedApplication.instance.gson.fromJson(result.get("matchInfo"), TRIVIAMatch.class);
                                currentOpponentContext = ClippedApplication.instance.gson.fromJson(result.get("uservs"), RecordEntry.class);

                                System.out.println(result);
                                System.out.println(""+currentMatchContext);
                                // On success the button stays disabled; only the failure paths
                                // enable it again.
                                btn.setDisabled(true);
                                ScreenScenarioManager.loadScenarioByIndex(2, ClippedApplication.instance.player);

                            } catch (Exception e) {
                                e.printStackTrace();
                                btn.setDisabled(false);
                            }
                        }

                        @Override
                        public void failed(Throwable t) {
                            super.failed(t);
                            // A failed request enables the button again so the player can retry;
                            // cancelled does the same.
                            btn.setDisabled(false);
                        }

                        @Override
                        public void cancelled() {
                            super.cancelled();
                            btn.setDisabled(false);
                        }
                    });


                }
            });
            table.add(btn).expand().fillX();
            table.row();

            window.row();
            // 40 of top padding above the button table.
            window.add(table).fillX().padTop(40);
            window.row();
        }

        getStage2D().addActor(window);
    }
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        if (window!=null) {


            // Keeps the window the size of the stage and centred on the origin after each resize.
            window.setSize(getStage2D().getWidth() * 1.0f, getStage2D().getHeight() * 1.0f);
            window.setPosition(-window.getWidth() / 2f, -window.getHeight() / 2f);
        }
    }
}
