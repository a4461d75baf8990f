/*
 * Runs a level of the ROTATO gameplay. When a save file is applied, it resets the shared ROTATO
 * score and timer fields, counts the visible star actors into currentScoreMax, starts the player's
 * Spine animation and installs a contact listener that collects coins. Each physics step updates
 * czasGry and stops the stage acting once pauseActive is set. Touch down, drag and up call
 * playerBrushAt, with the branch chosen by player mode, strict project mode and the editor's edit
 * mode; touchUp also uses and clears mLastBrushExecutionVector.
 */
package gamelogic.rotato;

import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.box2d.PhysicsWorld;
import axl.box2d.SensorContactListener;
import axl.components.ComponentSpine;
import game.core.GameApplication;
import app.editor.EDIT_MODE;
import app.editor.EditorSettings;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderBatch;
import game.render.RenderContext;
import axl.scenarios.ScenarioType;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;

import java.util.Iterator;

public class ROTATOGameplayStage extends DestructibleStage
{
    /**
     * Static, so other code can reach the current player actor; applyFromSaveFile reassigns it
     * each time and leaves it null when no PLAYER-tagged actor exists.
     */
    public static ExplosionActor player;
    /**
     * Static like postac, so both keep their last values and are only overwritten when a player
     * actor is found.
     */
    private static ComponentSpine spinePlayer = null;
    private static String postac = "";
    transient ExplosionActor exit;

    public ROTATOGameplayStage(Savefile mSavefile, DefinitionScenarioStageOptions options)
    {
        super(mSavefile, options);
    }

    @Override
    public void onLoadEndScenario(DefinitionScenario def)
    {
        super.onLoadEndScenario(def);

    }

    @Override
    public void applyFromSaveFile(Savefile save)
    {
        super.applyFromSaveFile(save);

        // The level lookup runs only when a current level is set, since levelID is read from it.
        if (ScreenScenarioManager.getCurrentLevel() != null)
        {
            ROTATO.getLevel(ScreenScenarioManager.getCurrentLevel().levelID);
        }

        exit = (ExplosionActor) this.getRoot().findActorByTag(ROTATO.TAGS.EXIT.toString());

        // Both counters are reset before the recount so a reloaded stage does not add to the
        // previous totals.
        ROTATO.currentScoreMax = 0;
        ROTATO.currentScore = 0;

        // Every flat child is cast to EditorActor, so the root must hold only EditorActors; each
        // visible ExplosionActor whose upper-cased tag contains the STAR tag text adds one, e.g.
        // three visible stars and one hidden give 3.
        Iterator iterator = this.getRoot().getFlatChildren().iterator();
        for (; iterator.hasNext(); )
        {
            EditorActor obj = (EditorActor) iterator.next();
            if (obj instanceof ExplosionActor)
            {
                if (obj.getTAG().toUpperCase().indexOf(ROTATO.TAGS.STAR.toString()) >= 0)
                {
                    if (obj.isVisible())
                    {
                        ROTATO.currentScoreMax += 1;
                    }
                }
            }
        }


        player = (ExplosionActor) this.getRoot().findActorByTag(ROTATO.TAGS.PLAYER.toString());
        if (player != null)
        {
            postac = ROTATO.getBohaterAnimacja();

            // The player actor must carry a ComponentSpine; the animation named by
            // getBohaterAnimacja loops on track 0.
            spinePlayer = (ComponentSpine) player.mExplosionSaveable.findComponent(ComponentSpine.class);
            spinePlayer.anim.animationState.setAnimation(0, postac, true);
        }

        // Each level starts unpaused, at zero time and not finished; actStep needs koniecPlanszy
        // false to keep updating czasGry.
        ROTATO.pauseActive = false;
        ROTATO.czasGry = 0.0F;
        ROTATO.koniecPlanszy = false;

        // As in SANTA: a contact between categories 1 and 256 collects the coin whose body it is.
        getWorld().setContactListener(new SensorContactListener(this)
        {
            // Base sensor handling runs first; both bodies are checked because either fixture may
            // belong to the coin, and bodies whose user data is not a CoinEntity are ignored.
            public void beginContact(Contact contact)
            {
                super.beginContact(contact);
                if (PhysicsWorld.isContactBetween((short) 1, (short) 256, contact))
                    for (Body body : new Body[] { contact.getFixtureA().getBody(), contact.getFixtureB().getBody() })
                        if (body.getUserData() instanceof ROTATOCoins.CoinEntity) ((ROTATOCoins.CoinEntity) body.getUserData()).collect(body, ROTATOGameplayStage.this);
            }
        });
    }

    @Override
    public void draw(SpriteBatch batch, PolygonSpriteBatch polygonSpriteBatch)
    {
        super.draw(batch, polygonSpriteBatch);

    }

    @Override
    public void act(float delta, SpriteBatch batch, RenderContext mRenderContext, ShapeRenderer borderShapeRenderer, BitmapFont debugFont, RenderBatch mRenderBatch)
    {
        super.act(delta, batch, mRenderContext, borderShapeRenderer, debugFont, mRenderBatch);
    }

    @Override
    public void actStep(float step, float frameDelta)
    {
        super.actStep(step, frameDelta);

        // Once pauseActive is set, acting is disabled for this stage, and nothing here turns it
        // back on.
        if (ROTATO.pauseActive)
        {
            this.setEnabledAct(false);
        }

        // czasGry follows sceneTimeElapsed only until koniecPlanszy is set, so the level's final
        // time stays frozen.
        if (ROTATO.koniecPlanszy == false)
        {
            ROTATO.czasGry = sceneTimeElapsed;
        }

    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        // The closing brush call needs both components of mLastBrushExecutionVector non-zero: (4,
        // 3) triggers it and returns true, while (4, 0) only resets the vector and returns the
        // base result. The vector is zeroed on both paths so the next gesture starts fresh.
        boolean result = super.touchUp(screenX, screenY, pointer, button);

        /**i teraz wstepnie to uruchamiamy cięcie jeżeli*/
        if (mLastBrushExecutionVector.x != 0 && mLastBrushExecutionVector.y != 0)
        {
            playerBrushAt(screenX, screenY, false, false, true, false);
            mLastBrushExecutionVector.set(Vector2.Zero);
            return true;
        } else
        {
            mLastBrushExecutionVector.set(Vector2.Zero);
        }

        return result;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {

        // A drag the base stage already handled returns at once; while paused, the drag is
        // reported as handled without brushing.
        boolean result = super.touchDragged(screenX, screenY, pointer);

        if (result)
            return result;

        if (ROTATO.pauseActive) return true;

        // With the left button held, player mode and non-strict projects brush and return false,
        // and a strict project brushes only in BRUSH mode and returns true, else false. Without
        // the left button, control falls through to true.
        if (GameApplication.instance.player)
        {
            if (Gdx.input.isButtonPressed(Input.Buttons.LEFT))
            {
                playerBrushAt(screenX, screenY, false, true, false, true);
                return false;
            }
        } else
        {
            if (GameApplication.strictProject == false)
            {
                if (Gdx.input.isButtonPressed(Input.Buttons.LEFT))
                {
                    playerBrushAt(screenX, screenY, false, true, false, true);
                    return false;
                }
            } else
            {
                if (Gdx.input.isButtonPressed(Input.Buttons.LEFT))
                {
                    if (EditorSettings.getEditMode().equals(EDIT_MODE.BRUSH))
                    {
                        playerBrushAt(screenX, screenY, false, true, false, false);
                        return true;
                    }
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        boolean result = false;

        boolean resultParent = super.touchDown(screenX, screenY, pointer, button);

        // In player mode, touches on scenarios other than GAMEPLAY0 return the base result and
        // never reach the brush code.
        if (GameApplication.instance.player)
        {

            if (!ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0))
            {
                return resultParent;
            }

        }

        if (resultParent)
            return true;

        if (ROTATO.pauseActive) return false;

        if (GameApplication.instance.player)
        {
            // touchCutting records whether playerBrushAt returned non-null; false is still
            // returned.
            touchCutting = playerBrushAt(screenX, screenY, true, false, false, true) != null;
        } else
        {
            if (GameApplication.strictProject)
            {

                if (button == Input.Buttons.LEFT && EditorSettings.getEditMode() == EDIT_MODE.BRUSH)
                {
                    playerBrushAt(screenX, screenY, true, false, false, true);
                    // In the strict editor, touchCutting is set true whatever playerBrushAt
                    // returns, and only this branch returns true.
                    touchCutting = true;
                    result = true;
                }
            } else
            {
                if (button == Input.Buttons.LEFT)
                {
                    // Non-strict editor: a left click brushes but leaves touchCutting unchanged
                    // and returns false.
                    playerBrushAt(screenX, screenY, true, false, false, true);
                }
            }
        }

        return result;
    }


}
