/*
 * Keeps a player's spells in a map keyed by player_spells and runs one of them on request against
 * a given stage.
 */
package gamelogic.catchthedragon;

import game.stages.DestructibleStage;
import gamelogic.catchthedragon.DragonParametry.player_spells;

import com.badlogic.gdx.utils.ObjectMap;

public class DragonPlayer {
    /**
     * Only the three spells put in the constructor have entries.
     */
    ObjectMap<player_spells, Dragon_SpellPlayer> spells = new ObjectMap<>();

    public DragonPlayer() {
        spells.put(player_spells.currentWeaponRain, new Dragon_SpellPlayer(player_spells.currentWeaponRain));
        spells.put(player_spells.pushaway, new Dragon_SpellPlayer(player_spells.pushaway));
        spells.put(player_spells.blizzard, new Dragon_SpellPlayer(player_spells.blizzard));

    }

    public void fireSpell(player_spells spell, DestructibleStage destructibleStage) {
        // The float returned by the spell is not used.
        spells.get(spell).runSpell(destructibleStage);

    }
}
