/*
 * Contract for a spell that runs against a DestructibleStage and returns a float.
 */
package gamelogic.catchthedragon;

import game.stages.DestructibleStage;

public interface DragonInterfaceSpell {
     float runSpell(DestructibleStage D);
}
