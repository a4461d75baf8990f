/*
 * A destructible stage that builds a DragonActor for any save entry whose tag matches the DRAGON
 * tag, and hands every other entry to the base stage.
 */
package gamelogic.catchthedragon;

import axl.actors.AnchoredActor;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

public class DragonStageGameplay2_SkokiPoSmoku extends DestructibleStage {



	public DragonStageGameplay2_SkokiPoSmoku(Savefile scenefile, DefinitionScenarioStageOptions options)
	{
		super(scenefile, options);
	}
	public DragonStageGameplay2_SkokiPoSmoku() { }



	@Override
	public AnchoredActor requestActor(float mWorldX, float mWorldY, ExplosionSaveable actorsSaveData)
	{
		// The tag is compared ignoring case. Unlike the tower stage, this stage keeps no reference
		// to the dragon it creates.
		return (actorsSaveData.actorTAG.equalsIgnoreCase(LogicCatchTheDragon.TAGS.DRAGON.toString())
				?
				new DragonActor(mWorldX, mWorldY, actorsSaveData, this)
				:
				super.requestActor(mWorldX, mWorldY, actorsSaveData)
		);
	}
}
