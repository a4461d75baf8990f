/*
 * A destructible stage with no behaviour of its own; it only passes its save file and options to
 * the base constructor.
 */
package gamelogic.catchthedragon;

import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

public class DragonStageGameplay2_TarganiePoZiemi extends DestructibleStage
{
	public DragonStageGameplay2_TarganiePoZiemi(Savefile scenefile, DefinitionScenarioStageOptions options)
	{
		super(scenefile, options);
	}
	public DragonStageGameplay2_TarganiePoZiemi() { }


}
