/*
 * A boss enemy whose die() runs only once, guarded by the died flag. It spawns five particle
 * effects scattered around the boss and plays one of three randomly chosen kill animations. If
 * counter has reached hit and the boss is on a stage, it also swaps the scenery on a separate
 * actor, awards coins and score, and bumps a per-boss kill counter. In every case the boss then
 * sinks off-screen and removes itself. Reward code casts the stage to COWCATCHStagePlay, so the
 * boss must sit on that stage type.
 */
package gamelogic.cowcatch;

import axl.actors.ActorType;
import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedRemoveActorOwner;
import axl.actors.actions.RunnableAction;
import axl.actors.actions.SequenceAction2;
import axl.components.ComponentSpine;
import game.core.ClippedApplication;
import axl.editor.io.ExplosionSaveable;
import axl.effects.AudioManager;
import app.spine.SpineAnimation;
import app.spine.SpineEventListener;
import game.stages.DestructibleStage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

public class COWCATCHEnemyBoss1 extends ExplosionActor{
    public boolean scored = false;
    /**
     * die() grants rewards only when counter >= hit, so with both left at 0 the first death pays
     * out.
     */
    public int hit = 0 ;
    public int counter = 0;
    /**
     * Set at the end of die() so later calls skip every effect.
     */
    public boolean died = false;
    public float bossTimer = 0;
    /**
     * Coins added on a rewarded death, doubled when the stage's upgradedoublecoins equals 1; for
     * example gold 5 gives 10.
     */
    public int gold = 0;
    /**
     * Added unchanged to the stage's localScore on a rewarded death.
     */
    public int point = 0;



    public COWCATCHEnemyBoss1(float x, float y, ExplosionSaveable explosionSaveable, DestructibleStage ds){
        super( x, y, explosionSaveable,  ds);
         type = ActorType.VIRTUAL;
    }

    @Override
    public void onLoadCompleteSceneFile(DestructibleStage ds) {
        super.onLoadCompleteSceneFile(ds);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }



    public void die(final DestructibleStage ds) {
        if (!died) {

            // MathUtils.random(int, int) is inclusive, so each effect lands up to 20 units off on
            // each axis; rolls of -7 and 12 place it at (getX()-7, getY()+12).
            for ( int i = 0; i < 5; i ++) {
                float xx = MathUtils.random(-20, 20);
                float yy = MathUtils.random(-20, 20);
                ds.obtainEffect("bondi-za_bossa.par",xx + getX(), yy + getY());
            }


            // The switch below covers all three outcomes of random(0, 2), so this initial value is
            // always replaced.
            String str = "animation0";
            SpineAnimation spk1 = ClippedApplication.instance.worldManager.createAnimationOnStage("karol-zabijanie_bossa", true, ds);
            // Listeners are cleared before one SpineEventListener is added, so the new animation
            // has exactly one listener.
            spk1.animationState.clearListeners();
            switch (MathUtils.random(0, 2)) {
                case 0:
                    str = "animation0";
                    break;
                case 1:
                    str = "animation1";
                    break;
                case 2:
                    str = "animation2";
                    break;
            }
            spk1.animationState.setAnimation(0, str, false);
            spk1.animationState.addListener(new SpineEventListener());
            // A zero-time update applies the first pose right away without advancing the
            // animation.
            spk1.update(0);

            // Without a stage the reward block is skipped, but the sink-and-remove sequence below
            // still runs.
            if (counter >= hit && getStage() != null) {
                EditorActor dodatki =  getStage().getRoot().findActorByUuid("c58f976d-de2a-4df8-8ed9-c08f845098ae");
                final ComponentSpine spineDodatki = (ComponentSpine) dodatki.mExplosionSaveable.findComponent(ComponentSpine.class);
                SequenceAction2 akcje = new SequenceAction2();
                // The scenery drops 1000 units, has its animation swapped while out of view, then
                // bounces back 1000, for a net move of zero.
                akcje.addChild(new ClippedMoveByAction(0, -1000,0.5f, Interpolation.sineOut));
                akcje.addChild(new RunnableAction(new Runnable() {
                    @Override
                    public void run() {

                        spineDodatki.anim.animationState.clearTracks();
                        // ak ranges over 0..4; 4 falls through to "bez_niczego", so one roll in
                        // five leaves the scenery blank. For example ak=2 selects "las".
                        int ak = MathUtils.random(0, 4);
                        spineDodatki.anim.animationState.setAnimation(0, "bez_niczego", true);
                        spineDodatki.anim.update(0.0001f);
                        String st = ak == 3 ? "zamek" : ak == 2 ? "las" : ak == 1 ? "gory" :  ak == 0 ? "domy" : "bez_niczego";

                        spineDodatki.anim.animationState.setAnimation(0, st, true);
                    }
                }));
                akcje.addChild(new ClippedMoveByAction(0, 1000,0.8f, Interpolation.bounceOut));
                dodatki.addAction(akcje);
                AudioManager.playNamedSound("c484a814-1893-438a-a11c-e80a18a2e07a", 1f, MathUtils.random(0.95f, 1.1f), 0);





                ComponentSpine current = (ComponentSpine) mExplosionSaveable.findComponent(ComponentSpine.class);
                // setDefaultMix changes the shared animation data, so this one-second blend also
                // applies to later transitions of this skeleton.
                current.anim.animationState.getData().setDefaultMix(1f);
                current.anim.animationState.setAnimation(0, "umiera", true);
                if (((COWCATCHStagePlay)getStage()).upgradedoublecoins == 1){
                    ((COWCATCHStagePlay)getStage()).localCoin += gold * 2;
                } else {
                    ((COWCATCHStagePlay)getStage()).localCoin += gold;
                }
                ((COWCATCHStagePlay)getStage()).localScore += point;
                // Each name check is independent and matches a substring of the lowercased name,
                // so a name holding several tokens increments several counters.
                if (mExplosionSaveable.name.toLowerCase().indexOf("boss1") >= 0){
                    COWCATCH.zabiciSzefowie1 +=1;
                }
                if (mExplosionSaveable.name.toLowerCase().indexOf("boss2") >= 0){
                    COWCATCH.zabiciSzefowie2 +=1;
                }
                if (mExplosionSaveable.name.toLowerCase().indexOf("boss3") >= 0){
                    COWCATCH.zabiciSzefowie3 +=1;
                }
                if (mExplosionSaveable.name.toLowerCase().indexOf("boss4") >= 0){
                    COWCATCH.zabiciSzefowie4 +=1;
                }
                if (mExplosionSaveable.name.toLowerCase().indexOf("boss5") >= 0){
                    COWCATCH.zabiciSzefowie5 +=1;
                }
                if (mExplosionSaveable.name.toLowerCase().indexOf("boss6") >= 0){
                    COWCATCH.zabiciSzefowie6 +=1;
                }
                if (mExplosionSaveable.name.toLowerCase().indexOf("boss7") >= 0){
                    COWCATCH.zabiciSzefowie7 +=1;
                }
                if (mExplosionSaveable.name.toLowerCase().indexOf("boss8") >= 0){
                    COWCATCH.zabiciSzefowie8 +=1;
                }
                if (mExplosionSaveable.name.toLowerCase().indexOf("boss9") >= 0){
                    COWCATCH.zabiciSzefowie9 +=1;
                }
            }

            // The boss falls 3000 units over 3 s and waits 0.5 s; ClippedRemoveActorOwner then
            // ends the sequence.
            SequenceAction2 actions = new SequenceAction2();
            actions.addChild(new ClippedMoveByAction(0, -3000,3f));
            actions.addChild(new ClippedDelayAction(0.5f));
            actions.addChild(new ClippedRemoveActorOwner());
            addAction(actions);
        }

        died = true;
    }




    @Override
    public void onDestroyBody(DestructibleStage ds, boolean force) {
        super.onDestroyBody(ds, force);
    }
}
