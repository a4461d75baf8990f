/*
 * Groups the game's named constants as package-private nested enums: potions, resources, spells,
 * materials, player weapons, dragon ammo and weapons, abilities, and dragon classes.
 * dragon_classess supplies DragonDefinition.classGatunek and the class selector in
 * DragonStageDebug. The enums carry no fields or behaviour, so their only meaning comes from where
 * other code uses them.
 */
package gamelogic.catchthedragon;

import axl.editor.io._SharedDefinition;

public class DragonParametry extends _SharedDefinition{

    enum potions{
        potion_fire,
        potion_ice,
        potion_acid,
        potion_lava,
        potion_electricity,

    }

    enum resources{
        coins,
        dragonEggs,
        sheeps,
    }


    enum player_spells{
        currentWeaponRain,
        lightning,
        blizzard,
        pushaway,
        freeze_dragon,
    }

    enum materials{
        stone,
        wood,
        metal,
    }

    enum player_weapons{
        dzida,
        luk,
        kusza,
        armata,
    }

    enum dragon_ammo{
        fireball,
        acidball,
        iceball,
    }

    enum dragon_weapons{
        weapon_bullet_singleShot,
        weapon_bullet_walledShot,
    }

    enum dragon_spells{
        fury,
        windstorm,
        fireball_condensed,

    }
    enum abilities{
        none,
        windmaker,
        necromancer,
        liquid,
    }

    /**
     * DragonStageDebug lists these in declaration order, so class0 is shown first and is also the
     * default everywhere it appears here.
     */
    enum dragon_classess{
        class0,
        class1,
        class2,
        class3,
        class4,
        class5,
        class6,
        class7,
        class8,
        class9,
        class10,
    }

}
