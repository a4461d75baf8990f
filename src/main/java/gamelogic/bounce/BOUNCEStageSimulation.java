/*
 * Runs a bounce level around a tagged ball and a tagged exit. Loading the level locates both
 * actors and counts the coin actors. Each physics step then casts rays around the ball to pick a
 * movement state, applies the held keys, clamps the velocity and adds a damping impulse. Each
 * frame compares the ball's collected count with the coin count and unlocks the exit when they
 * match. The key handlers set or clear flags on the player of the logic's playingScene, and
 * actStep reads those flags. applyFromSaveFile must run before act and actStep, because until then
 * player and exit are null and actStep only steps the world.
 */
package gamelogic.bounce;

import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.components.ComponentSpine;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.effects.AudioManager;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

public class BOUNCEStageSimulation extends DestructibleStage {

    /**
     * Exit actor whose body is reactivated, and given the "unlock" animation, once every coin is
     * collected.
     */
    transient ExplosionActor exit;
    transient ActorRedBall player;
    /**
     * Jump cooldown in seconds, set to 0.1 after each jump and reduced by frameDelta on each
     * active step. At a frameDelta of 1/60, the next jump is possible after about six steps.
     */
    private transient float thleft;
    /**
     * Coin count for the level; the value 0 also makes act recount the coins every frame.
     */
    transient int maxPoint = 0;

    public BOUNCEStageSimulation(Savefile level, DefinitionScenarioStageOptions stageOptions) {
        super(level, stageOptions);
    }

    public BOUNCEStageSimulation(Savefile level, Viewport viewport, GameApplication application, RenderContext renderContext, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions stageOptions) {
        super(level, viewport, application, renderContext, shapeRenderer, stageOptions);
    }

    @Override
    public boolean keyUp(int keyCode) {
        // Releasing a key clears its flag unconditionally, and the event is then always passed to
        // super.
        BOUNCE logica = (BOUNCE) ProjectManager.project.getLogic();
        if (logica.playingScene != null && logica.playingScene.player != null) {
            if (keyCode == Input.Keys.UP) {
                logica.playingScene.player.touchingUp = false;
            }
            if (keyCode == Input.Keys.LEFT) {
                logica.playingScene.player.touchingLeft = false;
            }
            if (keyCode == Input.Keys.RIGHT) {
                logica.playingScene.player.touchingRight = false;
            }
        }
        return super.keyUp(keyCode);
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Movement flags are set only when super did not consume the key. While a scene is
        // playing, every remaining key is reported as handled. Only the case with no scene or no
        // ball returns false.
        boolean val = super.keyDown(keyCode);
        if (val == false)
        {
            BOUNCE logica = (BOUNCE) ProjectManager.project.getLogic();
            if (logica.playingScene != null && logica.playingScene.player != null) {
                if (keyCode == Input.Keys.UP) {
                    // UP does not return here, so it reaches the final return true. RIGHT takes
                    // precedence over LEFT for the immediate return.
                    logica.playingScene.player.touchingUp = true;
                }
                if (keyCode == Input.Keys.RIGHT) {
                    logica.playingScene.player.touchingRight = true;
                    return true;
                } else if (keyCode == Input.Keys.LEFT) {
                    logica.playingScene.player.touchingLeft = true;
                    return true;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void applyFromSaveFile(Savefile data) {
        super.applyFromSaveFile(data);

        if (ScreenScenarioManager.getCurrentLevel() != null) {
            BOUNCE.getLevel(ScreenScenarioManager.getCurrentLevel().levelID);
        }

        // Reset before recounting, so loading a level again does not add to the previous total.
        maxPoint = 0;
        player = (ActorRedBall) getRoot().findActorByTag(BOUNCE.TAGS.RED_BALL.toString());
        exit = (ExplosionActor) getRoot().findActorByTag(BOUNCE.TAGS.EXIT.toString());

        // count the coins placed in the level
        for (EditorActor ac : this.getRoot().getFlatChildren()) {
            // Coins are matched by a case-insensitive substring of the tag, and only
            // ExplosionActor instances count. Each matching actor adds one, whatever else its tag
            // contains.
            if ((ac instanceof ExplosionActor) && (
                            ac.getTAG().toUpperCase().indexOf(BOUNCE.TAGS.MONETA.toString()) >= 0)) {

                maxPoint++;
            }
        }
        // Published statically so that code outside the stage can read the total.
        BOUNCE.currentScoreMax = maxPoint;
    }

    @Override
    public void act(float dt, SpriteBatch batch, RenderContext renderContext, ShapeRenderer sRenderer, BitmapFont font, RenderBatch b) {
        super.act(dt, batch, renderContext, sRenderer, font, b);
        // Recounts when the count is still zero, so coins that appear after loading are picked up.
        // A level that has no coins repeats this scan every frame.
        if (maxPoint == 0) {
            for (EditorActor ac : this.getRoot().getFlatChildren()) {
                if ((ac instanceof ExplosionActor) && (
                        ac.getTAG().toUpperCase().indexOf(BOUNCE.TAGS.MONETA.toString()) >= 0)) {
                    maxPoint++;
                }
            }
            BOUNCE.currentScoreMax = maxPoint;
        }
        // unlock the exit once every coin has been collected
        if (player != null && exit != null && maxPoint > 0) {
            // The inactive-body check makes the unlock run once: after setActive(true), later
            // frames skip it. The count must match exactly, so a punkty value above maxPoint never
            // unlocks the exit.
            if ((player.punkty == maxPoint) && (exit.getBody().isActive() == false)) {
                exit.getBody().setActive(true);
                ((ComponentSpine) exit.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState.setAnimation(0, "unlock", true);
                AudioManager.playNamedSound("f20d371b-7379-4bfe-8834-bb00e26cbd62", 1, 1, 0);
            }
        }
    }

    @Override
    public void actStep(float step, float frameDelta) {

        // Without a player the world steps on its own.
        if (player == null) {
            super.actStep(step, frameDelta);
            return;
        }
        // While the ball's body is inactive, super.actStep is skipped below, so the whole world
        // stops stepping, not just the ball.
        if (player.pauseActive && player.getBody().isActive()) {
            player.getBody().setActive(false);
        }
        // Closes an inactive window when the body is active again and adds its length to
        // minusTimeSum. For example, a window from 12.0 to 15.5 adds 3.5.
        if (player.minusTime && player.getBody().isActive()) {
            player.minusTime = false;
            player.minusTimeStop = sceneTimeElapsed;
            player.minusTimeSum = player.minusTimeSum + (player.minusTimeStop - player.minusTimeStart);
            player.minusTimeStart = 0;
            player.minusTimeStop = 0;
        }
        // Opens an inactive window at the current scene time, unless one is already open.
        if (!player.minusTime && !player.getBody().isActive()) {
            player.minusTime = true;
            player.minusTimeStart = sceneTimeElapsed;
        }

        if (player.getBody().isActive()) {
            player.licznik++;
            Vector2 velocity = player.getBody().getLinearVelocity();

            // The same vector t is reused for every ray, which is why each endpoint is copied into
            // dst before the next offset changes t.
            Vector2 t = new Vector2();
            player.pos.set(player.getBody().getTransform().getPosition());
            // Replaced on every active step; draw reads these endpoints to render the rays.
            player.dst = new Array<>();

            // cast rays around the ball, clockwise starting from straight down
            for (int i = 0; i < player.sizecall; i++) {
                // Clears the previous step's hit, so found reflects only this step's ray.
                player.callback.get(i).reset();
                t.set(player.getBody().getTransform().getPosition());
                // Straight rays have length promien0, and diagonal rays are offset by promien1 on
                // both axes. All offsets are converted to physics units with WORLD_TO_BOX.
                if (i == 0) t.add(0, -player.promien0 * WORLD_TO_BOX);
                if (i == 1) t.add(-player.promien1 * WORLD_TO_BOX, -player.promien1 * WORLD_TO_BOX);
                if (i == 2) t.add(-player.promien0 * WORLD_TO_BOX, 0);
                if (i == 3) t.add(-player.promien1 * WORLD_TO_BOX, player.promien1 * WORLD_TO_BOX);

                if (i == 4) t.add(0, player.promien0 * WORLD_TO_BOX);
                if (i == 5) t.add(player.promien1 * WORLD_TO_BOX, player.promien1 * WORLD_TO_BOX);
                if (i == 6) t.add(player.promien0 * WORLD_TO_BOX, 0);
                if (i == 7) t.add(player.promien1 * WORLD_TO_BOX, -player.promien1 * WORLD_TO_BOX);
                player.dst.add(t.cpy());
                box2dworld.world.rayCast(player.callback.get(i), player.pos, t);
            }

            // These checks run in order, so when several rays hit, the later changeState call
            // comes last. For example, a hit on ray 2 and ray 0 gives touching_wall_left and then
            // touching_ground.
            if (player.callback.get(2).found || (player.callback.get(3).found)) {
                player.changeState(PlayerMovementState.touching_wall_left);
            }
            if (player.callback.get(5).found || (player.callback.get(6).found)) {

                player.changeState(PlayerMovementState.touching_wall_right);
            }
            if (player.callback.get(0).found) {
                player.changeState(PlayerMovementState.touching_ground);
            }
            if (player.callback.get(1).found) {
                player.changeState(PlayerMovementState.touching_wall_grounleft);
            }
            if (player.callback.get(7).found) {
                player.changeState(PlayerMovementState.touching_wall_grounright);
            }

            // Ray 4 (up) is used only in this no-contact test. With no hit at all, the sign of
            // velocity y chooses the state, and zero counts as falling.
            if (!player.callback.get(0).found && !player.callback.get(1).found && !player.callback.get(2).found && !player.callback.get(3).found && !player.callback.get(4).found && !player.callback.get(5).found && !player.callback.get(6).found && !player.callback.get(7).found) {
                if (velocity.y > 0) {
                    player.changeState(PlayerMovementState.going_up);
                } else {
                    player.changeState(PlayerMovementState.falling_down);
                }
            }
            if (player.touchingUp && thleft <= 0) {
                player.doJump();
                thleft = 0.1f;
            }
            // Right wins when both directions are held. doStop runs only when no direction and no
            // jump key is held.
            if (player.touchingRight) {
                player.doRight();
            } else if (player.touchingLeft) {
                player.doLeft();
            } else {
                if (!player.touchingUp)
                    player.doStop();
            }

            // Symmetric clamps use the definition's limits. For example, with speedLR 10, a
            // velocity x of -14 becomes -10.
            float vx = com.badlogic.gdx.math.MathUtils.clamp(player.getBody().getLinearVelocity().x, -player.requiredDefinition.speedLR, player.requiredDefinition.speedLR);
            float vy = com.badlogic.gdx.math.MathUtils.clamp(player.getBody().getLinearVelocity().y, -player.requiredDefinition.speedUp, player.requiredDefinition.speedUp);
            player.getBody().setLinearVelocity(vx, vy);

            // A constant downward impulse at the body's centre is applied on every step the ball
            // has vertical speed; the default speedUpStop of 3 gives -0.03.
            if (player.getBody().getLinearVelocity().y != 0) {
                player.getBody().applyLinearImpulse(0f, (-(player.requiredDefinition.speedUpStop) / 100f), player.getBody().getPosition().x, player.getBody().getPosition().y, true);
            }

            thleft = thleft - frameDelta;
            super.actStep(step, frameDelta);
        }
    }

    @Override
    public void draw(SpriteBatch batch, PolygonSpriteBatch polygonSpriteBatch) {

        super.draw(batch, polygonSpriteBatch);

        // The debug overlay is drawn only when GameApplication.strictProject is set.
        if (player != null && player.getBody() != null && player != null && GameApplication.strictProject) {

            // pos is stored in physics units and is scaled back to world units for drawing, just
            // like each ray endpoint below.
            Vector2 playerVec = new Vector2(player.pos);
            playerVec.scl(BOX_TO_WORLD);

            if (getEditor().getCurrentView() == this) {
                StageEditor editor = getEditor();
                getRenderContext();
                editor.drawEditorOverlay(batch, mShapeRenderer);
            }
            mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            mShapeRenderer.setColor(0, 1, 0, 1);

            for (int i = 0; i < player.sizecall; i++) {
                // Rays are drawn only for indices that dst holds; dst is refilled only on active
                // steps, so these are the last computed endpoints.
                if (i < player.dst.size) {

                    Vector2 cc = new Vector2(player.dst.get(i));
                    cc.scl(BOX_TO_WORLD);
                    mShapeRenderer.line(playerVec.x, playerVec.y, cc.x, cc.y);
                }
            }
            mShapeRenderer.setColor(1, 0, 0, 1);
            // The radius is promien0 in world units, which equals the length of the straight rays
            // before WORLD_TO_BOX converts them.
            mShapeRenderer.circle(playerVec.x, playerVec.y, player.promien0);
            mShapeRenderer.end();
        }
    }

}
