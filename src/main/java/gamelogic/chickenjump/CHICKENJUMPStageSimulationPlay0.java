/*
 * Runs a jumping game in which spawned player balls jump together when the screen is touched. Each
 * frame, act finds the grounded player furthest to the right and gathers each other particle
 * within 45 world units of it into jumpGroup. It then fires a queued jump for that group, spends
 * one queued coin spawn, and about every 0.3 seconds copies the static score and lives into text
 * components. touchDown queues a jump, blackEat queues coin spawns, and addScore and minusLife
 * change the shared static counters. applyFromSaveFile resets those counters and finds the
 * spawners and text components by tag, so act does nothing extra until that has run.
 */
package gamelogic.chickenjump;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.components.ComponentSpawn;
import axl.components.Component_Text;
import axl.ball.SpawnedBallActor;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.enums.STAGESTATE;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.render.ClippedBatchStatus;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

public class CHICKENJUMPStageSimulationPlay0 extends DestructibleStage
{
    /**
     * Static, so it is shared by every instance; counts seconds since the last HUD refresh.
     */
    static float refreshTimer = 0f;
    public static final String owcaAnimBieg = "bieg";
    public static final String owcaAnimUderzenie = "uderzenie";
    public static final String owcaSkeleton = "karol-owieczka";
    public static final String owcaAnimSkok = "skok";
    public static final String owcaAnimSpadanie = "spadanie";
    /**
     * Set to 1 on each load and lowered by minusLife.
     */
    public static int lifesLeft;
    /**
     * Set by a touch the base stage did not handle, and cleared only once a non-empty group has
     * jumped.
     */
    private boolean scheduleJump;
    private Component_Text lifesComponent;
    /**
     * Found through the spawner tag; while it is null, grouping and jumping are skipped entirely.
     */
    transient ComponentSpawn spawner;
    /**
     * Found through the dragon tag; spawns coins at its owner's position.
     */
    transient ComponentSpawn spawner_coins;
    private Component_Text scoreComponent;
    public static final String kurzParticleA = "bondi-kurz_a.par";
    public static final String kurzParticleB = "bondi-kurz_b.par";
    public static final String kurzParticleC = "bondi-kurz_c.par";

    /**
     * Pending coin spawns; act spends one per frame, so three blackEat calls spawn coins over
     * three frames.
     */
    private int scheduleEAT = 0;
    //players that jump together on the next touch
    public Array<CHICKENJUMPPlayer0> jumpGroup = new Array<CHICKENJUMPPlayer0>();

    public static int score;

    public CHICKENJUMPStageSimulationPlay0(Savefile file, DefinitionScenarioStageOptions opts)
    {
        super(file, opts);
    }

    public CHICKENJUMPStageSimulationPlay0(Savefile save, Viewport vp, GameApplication main, RenderContext ctx, ShapeRenderer sr,
                                           DefinitionScenarioStageOptions asset)
    {
        super(save, vp, main, ctx, sr, asset);
    }

    @Override
    public void act(float delta, SpriteBatch batch, RenderContext rc, ShapeRenderer sr, BitmapFont dfont, RenderBatch polybatch)
    {
        super.act(delta, batch, rc, sr, dfont, polybatch);
        if (spawner != null)
        {
            // The delay is redrawn every frame, anywhere from 0.1 to 5 seconds.
            spawner.config_spawn_delay = MathUtils.random(0.1f, 5f);
        }
                //time elapsed
        refreshTimer += delta;
        if(scheduleEAT>0)
        {
            if(spawner_coins!=null)
            {
                spawner_coins.spawn((AnchoredActor) spawner_coins.getOwner(), this, spawner_coins.getOwner().getX() , spawner_coins.getOwner().getY());

            }
            scheduleEAT--;
        }

        if(spawner!=null)//pick the grounded player furthest along x and group the players near it
        {
            // Starts far below any expected body x, so the first grounded player found replaces
            // it.
            float maxX = -1000000f;


            SpawnedBallActor pick = null;

            for(SpawnedBallActor part : spawner.particles)
            {
                if(part instanceof  CHICKENJUMPPlayer0)
                {
                    CHICKENJUMPPlayer0 player = (CHICKENJUMPPlayer0) part;
                    if(player.touchesGround>0)
                    {
                        // The grounded player furthest right wins, and on a tie the first one
                        // found stays picked.
                        if (maxX<player.getBody().getPosition().x)
                        {
                            maxX = player.getBody().getPosition().x;
                            pick = player;
                        }

                    }

                }
            }
            // Rebuilt every frame from current positions, so a touch always uses the latest group.
            jumpGroup.clear();

            if(pick!=null)
            {
                jumpGroup.add((CHICKENJUMPPlayer0) pick);

                //find the players closer than 45 world units to the picked player
                for(SpawnedBallActor part : spawner.particles)
                {
                    if(part!=pick)
                    {
                        float dst = part.getBody().getPosition().dst(pick.getBody().getPosition());
                        // The Box2D distance is scaled by BOX_TO_WORLD before the comparison, and
                        // the test is strict, so a particle exactly 45 world units away stays out.
                        if (BOX_TO_WORLD * dst < 45f) {
                            // Identity comparison; the picked player was added first and is
                            // skipped by the loop anyway.
                            if(!jumpGroup.contains((CHICKENJUMPPlayer0)part,true))
                                jumpGroup.add((CHICKENJUMPPlayer0) part);
                        }
                    }
                }
            }
        }

        //perform synch jump
                if(scheduleJump && jumpGroup.size>0)
                {
                    // If nobody is grounded, jumpGroup is empty and scheduleJump stays set, so the
                    // touch fires on the first frame a player lands.
                    for(SpawnedBallActor player : jumpGroup)
                    {
                        if(player instanceof CHICKENJUMPPlayer0)
                        {
                            ((CHICKENJUMPPlayer0) player).jump(this);
                        }
                    }
                    // Clearing the flag and the group stops the jump from repeating, so each jump
                    // needs a new touch.
                    scheduleJump = false;
                    jumpGroup.clear();
                }


        // The check is strict, so at 60 fps (delta about 0.0167) the text updates roughly every 19
        // frames, or on the next frame after addScore.
        if(refreshTimer>0.3f) {
            if(scoreComponent !=null)
                scoreComponent.setText(""+score,false);

            if(lifesComponent !=null)
                lifesComponent.setText(""+lifesLeft,false);

            refreshTimer =0f;
        }
    }

    @Override
    public void actStep(float step, float frameDelta)
    {
        super.actStep(step, frameDelta);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean handled = super.touchDown(screenX, screenY, pointer, button);
        // Touches consumed by the base stage do not queue a jump; false is still returned, so the
        // event keeps propagating.
        if(handled == false)
        {
            scheduleJump = true;
            handled = false;
        }


        return handled;

    }

    @Override
    public void draw(SpriteBatch batch, PolygonSpriteBatch polyBatch) {
        super.draw(batch, polyBatch);

        // The region is looked up again on every draw call.
        TextureAtlas.AtlasRegion region = ClippedApplication.instance.assets.findRegion("chmurka_wykrzyknik_ww", (ComponentDefinitionAdapter) null);


        ClippedBatchStatus.getPolygonBatch();

        //render player marks
        for(CHICKENJUMPPlayer0 p : jumpGroup)
        {
            // Only type-0 players are marked: a 32 by 32 icon centred on mX (16 to each side) and
            // placed 43 units above mY.
            if (p.owcaType == 0)
            {
                polyBatch.draw(region, p.mX - 16f,43+ p.mY, 32f, 32f);
            }
        }
        // Flushes the marks before ending the clipped batch state.
        polyBatch.flush();
        ClippedBatchStatus.end();
    }

    @Override
    public void applyFromSaveFile(Savefile save)
    {
        super.applyFromSaveFile(save);
        // The static counters are reset on every load, not only when the class is first used.
        score =0;
        lifesLeft =1;
        scheduleEAT = 0;


        // If the tagged actor is missing or has another type, the exception is printed and
        // scoreComponent keeps its earlier value.
        try{
            ExplosionActor actor = (ExplosionActor) getRoot().findActor(CHICKENJUMP.TAGS.score.toString());
            scoreComponent = (Component_Text) actor.mExplosionSaveable.findComponent(Component_Text.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        // These two lookups test for null instead of catching exceptions; a missing tag leaves the
        // field unchanged.
        EditorActor spAgent = getRoot().findActor(CHICKENJUMP.TAGS.spawner.toString());
        if(spAgent!=null)
        {
            spawner = (ComponentSpawn) spAgent.mExplosionSaveable.findComponent(ComponentSpawn.class);
        }

        spAgent = getRoot().findActor(CHICKENJUMP.TAGS.dragon.toString());
        if(spAgent!=null)
        {
            spawner_coins = (ComponentSpawn) spAgent.mExplosionSaveable.findComponent(ComponentSpawn.class);
        }


        try{
            ExplosionActor actor = (ExplosionActor) getRoot().findActor(CHICKENJUMP.TAGS.lifesLeft.toString());
            lifesComponent = (Component_Text) actor.mExplosionSaveable.findComponent(Component_Text.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadEndScenario(DefinitionScenario def)
    {
        super.onLoadEndScenario(def);
    }

    public void minusLife()
    {
        // When strictProject is set, no life is lost.
        if (!ClippedApplication.strictProject)
        {
            lifesLeft -= 1;

            // After a load lifesLeft is 1, so the first miss drops it to 0 and loads the fail HUD
            // with acting disabled.
            if (lifesLeft <= 0) {
                ScreenScenarioManager.loadStage("cj-fail-hud", STAGESTATE.DISABLE_ACT);
            }
        }

    }

    public void addScore(int mPointsGain)
    {
        score+=mPointsGain;
        // A huge value passes the 0.3 threshold, forcing the score text to refresh on the next
        // act.
        refreshTimer = 10000f;
    }

    public void blackEat()
    {
        // Only queues the spawn; act performs it on a later frame.
        scheduleEAT++;
    }
}
