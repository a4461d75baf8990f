/*
 * Buys one player upgrade, chosen by the words life, power, rainbow or doublecoins in the clicked
 * actor's tag. Each branch reads the price from the text component of the matching HUD actor and
 * compares it with the saved coin count. On success it plays a sound, attaches the onYouBuy
 * actions, deducts the price, lets the stage apply the upgrade through changeUpgrade and saves the
 * config. With too few coins it attaches the onCantBuy actions instead.
 */
package gamelogic.cowcatch;

import axl.actors.actions.ActorAction;
import axl.actors.mesh.EditorContext;
import axl.components.Component_Text;
import game.core.ProjectManager;
import axl.editor.io.DefinitionActionsList;
import axl.actors.EditorActor;
import axl.effects.AudioManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class COWCATCHActionUpgradePlayer extends ActorAction {

	DefinitionActionsList youbuy = new DefinitionActionsList();
	DefinitionActionsList cantbuy = new DefinitionActionsList();

	@Override
	public boolean act(float delta) {
		COWCATCHStageSimulationHud stage = ((COWCATCHStageSimulationHud) getActor().getStage());

		// Coins are read once, before any branch, so every branch below compares against this same
		// value.
		int coins = ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_coins");

		String tag = getActor().getTAG();

		// Called before any of the cap checks below reads the stage's upgrade fields.
		stage.czytajUpgrade();

		// Tags are matched by substring, and the four checks are separate ifs rather than
		// else-ifs, so a tag containing several keywords runs several branches.
		if (tag.indexOf("life") >= 0) {
			// Life can be bought only while upgradelife is below 10; at 10 or more, or without a
			// player_life actor, nothing happens and neither outcome list is attached.
			if (stage.player_life != null && stage.upgradelife < 10) {
				Component_Text cost = (Component_Text) stage.player_life.mExplosionSaveable.findComponent(Component_Text.class);
				if (cost != null) {
					// The price is the text shown on player_life, not on the clicked actor; a
					// non-integer text throws NumberFormatException.
					int pri = Integer.parseInt(cost.text.getCurrentValue());

					if (coins >= pri) {
						youbuy.addToActor(getActor());
						AudioManager.playNamedSound("5ef51ba3-9318-4f12-8a9e-603bbcc908d4", 1, 1, 0);
						// zmniejsz pieniadze
						ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_coins", coins - pri, false);
						// changeUpgrade runs before save, so anything it writes to the config is
						// saved together with the new coin total.
						stage.changeUpgrade(tag);
						ProjectManager.project.getLogic().getConfig().save();

					}
					else {
						cantbuy.addToActor(getActor());
					}
				}

			}
		}

		if (tag.indexOf("power") >= 0) {
			// Power has a much higher cap: purchases stop once upgradepower reaches 100.
			if (stage.player_power != null && stage.upgradepower < 100) {
				Component_Text cost = (Component_Text) stage.player_power.mExplosionSaveable.findComponent(Component_Text.class);
				if (cost != null) {
					int pri = Integer.parseInt(cost.text.getCurrentValue());
					if (coins >= pri) {
						youbuy.addToActor(getActor());
						AudioManager.playNamedSound("feee253a-b545-4f99-901d-1c02cacd9123", 1, 1, 0);
						// zmniejsz pieniadze
						ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_coins", coins - pri, false);
						stage.changeUpgrade(tag);
						ProjectManager.project.getLogic().getConfig().save();

					}
					else {
						cantbuy.addToActor(getActor());
					}
				}

			}
		}
		if (tag.indexOf("rainbow") >= 0) {
			// Rainbow has no counter check, so it can be bought whenever player_rainbow exists and
			// the coins suffice.
			if (stage.player_rainbow != null) {
				Component_Text cost = (Component_Text) stage.player_rainbow.mExplosionSaveable.findComponent(Component_Text.class);
				if (cost != null) {
					int pri = Integer.parseInt(cost.text.getCurrentValue());
					if (coins >= pri) {
						youbuy.addToActor(getActor());
						AudioManager.playNamedSound("fd1a609b-ee84-4db2-9da8-02d8b22952e7", 1, 1, 0);
						// zmniejsz pieniadze
						ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_coins", coins - pri, false);
						stage.changeUpgrade(tag);
						ProjectManager.project.getLogic().getConfig().save();

					}
					else {
						cantbuy.addToActor(getActor());
					}
				}

			}
		}
		if (tag.indexOf("doublecoins") >= 0) {
			// Double coins is a one-time purchase, allowed only while upgradedoublecoins is 0 or
			// less.
			if (stage.player_double_coins != null && stage.upgradedoublecoins <= 0) {
				Component_Text cost = (Component_Text) stage.player_double_coins.mExplosionSaveable.findComponent(Component_Text.class);
				if (cost != null) {
					int pri = Integer.parseInt(cost.text.getCurrentValue());
					if (coins >= pri) {
						youbuy.addToActor(getActor());
						AudioManager.playNamedSound("fd1a609b-ee84-4db2-9da8-02d8b22952e7", 1, 1, 0);
						// zmniejsz pieniadze
						ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_coins", coins - pri, false);
						stage.changeUpgrade(tag);
						// Only this branch calls changeDouble after changeUpgrade.
						stage.changeDouble();
						ProjectManager.project.getLogic().getConfig().save();

					}
					else {
						cantbuy.addToActor(getActor());
					}
				}

			}
		}
		// Returns true on every path, whether anything was bought or not.
		return true;
	}

	@Override
	public void onCreateUI(Table table, Skin mSkin, boolean inStageSimulation) {
		super.onCreateUI(table, mSkin, inStageSimulation);
	}

	@Override
	public void createUI(Table table, Skin mSkin, EditorActor actor, EditorContext context) {
		super.createUI(table, mSkin, actor, context);

		youbuy.onCreateUI("onYouBuy", table, mSkin, true);
		cantbuy.onCreateUI("onCantBuy", table, mSkin, true);

	}

}
