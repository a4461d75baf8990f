/*
 * An actor that fires one fixed player spell when touched. Once the scene has loaded, it adds a
 * touch listener. That listener looks up the active logic and the gameplay stage, then has the
 * player fire spellToLaunch on that stage.
 */
package gamelogic.catchthedragon;

import axl.actors.ExplosionActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

public class DragonActorSpellLauncher extends ExplosionActor{
    //do odpalania czarów klikając w nie
    DragonParametry.player_spells spellToLaunch;
    public DragonActorSpellLauncher(float x, float y, ExplosionSaveable saveable, DestructibleStage stage, DragonParametry.player_spells s) {
        super(x, y, saveable, stage);
        spellToLaunch = s;
    }

    @Override
    public void onLoadCompleteSceneFile(DestructibleStage stage) {
        super.onLoadCompleteSceneFile(stage);

        addListener(new TouchDownListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The cast assumes the active logic is LogicCatchTheDragon and that a
                // DragonStageGameplay stage is registered.
                LogicCatchTheDragon l = (LogicCatchTheDragon) ProjectManager.project.getLogic();
                DragonStageGameplay sgameplay = (DragonStageGameplay) ClippedApplication.instance.stageManager.findStageByClass(DragonStageGameplay.class);

                // The spell fires before the base listener runs; whatever the base returns decides
                // whether the press counts as handled.
                l.player.fireSpell(spellToLaunch, sgameplay);
                return super.touchDown(event, x, y, pointer, button);

            }
        });
    }


}
