/*
 * A popup stage that, when loaded, measures the whole days elapsed since a timestamp from the
 * export adapter. After more than three days it shows the enabled YES actor; before that it shows
 * the disabled one. It then writes a days-left text and attaches a listener to the NO actor that
 * shuts the app down on Android. Any failure while finding or casting these actors is caught, so
 * the popup still loads.
 */
package gamelogic.cowcatch;

import axl.actors.AnchoredActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.components.Component_Text;
import game.core.ClippedApplication;
import game.core.GameApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.RenderContext;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class COWCATCHStagePopupQuestion extends DestructibleStage {

    /**
     * Feeds the days-left text; the unlock check passes the literal 3 instead.
     */
    static int DAYS = 3;

    public COWCATCHStagePopupQuestion(Savefile nfile, Viewport r, GameApplication m, RenderContext r2, ShapeRenderer r3, DefinitionScenarioStageOptions soptions) {
        super(nfile, r, m, r2, r3, soptions);
    }

    public COWCATCHStagePopupQuestion(Savefile nfile, DefinitionScenarioStageOptions soptions) {
        super(nfile, soptions);
    }

    @Override
    public AnchoredActor requestActor(float x, float y, ExplosionSaveable explosionSaveable) {
        return super.requestActor(x, y, explosionSaveable);
    }

    /**
     * toDays truncates and the comparison is strict. With days = 3, an age of 3 days 23 hours
     * gives 3, which is not greater than 3; unlocking takes a full four days.
     */
    public static boolean isAfterXdays(int days) {
        long myAge = new Date().getTime() - ClippedApplication.instance.getExportAdapter().getTimestamp();
        int ak = (int) TimeUnit.MILLISECONDS.toDays(myAge);
        return ak > days;
    }

    @Override
    public void applyFromSaveFile(Savefile nfile) {
        super.applyFromSaveFile(nfile);
        // Recomputes the same elapsed days for the label text.
        long tw = (new Date().getTime() - ClippedApplication.instance.getExportAdapter().getTimestamp());
        long diff = TimeUnit.MILLISECONDS.toDays(tw);
        // A missing tag or a failed cast throws here; the rest of the setup is skipped and the
        // error is only printed.
        try {
            int aa = (int) diff;
            if (isAfterXdays(3)) {
                ((AnchoredActor) getRoot().findActorByTag(COWCATCH.TAGS.YES_QUESTION_ON_EXIT.toString())).setVisible(true);
                ((AnchoredActor) getRoot().findActorByTag(COWCATCH.TAGS.YES_QUESTION_ON_EXIT_DISABLED.toString())).setVisible(false);
            } else {
                ((Component_Text) ((AnchoredActor) getRoot().findActor("LEFT")).mExplosionSaveable.findComponent(Component_Text.class)).setText("PROBABLY " + (aa) + " LEFT",true);
                ((AnchoredActor) getRoot().findActorByTag(COWCATCH.TAGS.YES_QUESTION_ON_EXIT.toString())).setVisible(false);
                ((AnchoredActor) getRoot().findActorByTag(COWCATCH.TAGS.YES_QUESTION_ON_EXIT_DISABLED.toString())).setVisible(true);
            }
            ( (Component_Text)((AnchoredActor) getRoot().findActor("LEFT")).mExplosionSaveable.findComponent(Component_Text.class)).setText("PROBABLY \n" + (DAYS - aa) + " DAYS LEFT",true);

            ((AnchoredActor) getRoot().findActor("NO")).addListener(new TouchDownListener() {
                                                            @Override
                                                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                                                // On other platforms the NO button only forwards to
                                                                // super. On Android it clears every stage, sets
                                                                // GameApplication.creating and resets the batch
                                                                // status before exiting.
                                                                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                                                                    ClippedApplication.instance.stageManager.clearAllStages();
                                                                    GameApplication.creating = true;
                                                                    ClippedBatchStatus.reset();
                                                                    Gdx.app.exit();
                                                                }
                                                                return super.touchDown(event, x, y, pointer, button);

                                                            }
                                                        }
            );
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }

    }
}
