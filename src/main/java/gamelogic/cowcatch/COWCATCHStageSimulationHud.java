package gamelogic.cowcatch;

import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.render.RenderContext;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The shop (stage class 3). Skins (bohater, bohater_a..e), horns (rog1..9) and tails
 * (ozdobnik1..9) are bought and picked by the COWCATCH*Player actions, which then ask this stage to
 * read the owned items again and to show the choice on the unicorn preview. The upgrades (life,
 * power, rainbow, double coins) are kept in the config and priced on the actors tagged
 * player_life, player_power, player_rainbow and player_doublecoins. Owned items show their
 * "owned" animation.
 */
public class COWCATCHStageSimulationHud extends DestructibleStage {

	static final String[] SKINS = {"bohater", "bohater_a", "bohater_b", "bohater_c", "bohater_d", "bohater_e"};
	static final String[] HORNS = {"rog1", "rog2", "rog3", "rog4", "rog5", "rog6", "rog7", "rog8", "rog9"};
	static final String[] TAILS = {"ozdobnik1", "ozdobnik2", "ozdobnik3", "ozdobnik4", "ozdobnik5", "ozdobnik6", "ozdobnik7", "ozdobnik8", "ozdobnik9"};

	public transient ExplosionActor player_life, player_power, player_rainbow, player_double_coins;
	/**
	 * Bought upgrade levels: life up to 10, power up to 100 in steps of 10, double coins 0 or 1.
	 */
	public int upgradelife, upgradepower, upgraderainbow, upgradedoublecoins;

	public COWCATCHStageSimulationHud(Savefile file, DefinitionScenarioStageOptions options) {
		super(file, options);
	}

	public COWCATCHStageSimulationHud(Savefile file, Viewport viewport, GameApplication app, RenderContext renderContext, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions options) {
		super(file, viewport, app, renderContext, shapeRenderer, options);
	}

	@Override
	public void applyFromSaveFile(Savefile file) {
		super.applyFromSaveFile(file);
		COWCATCH.otwarcieSklepu++;
		player_life = (ExplosionActor) getRoot().findActorByTag(COWCATCH.TAGS.player_life.toString());
		player_power = (ExplosionActor) getRoot().findActorByTag(COWCATCH.TAGS.player_power.toString());
		player_rainbow = (ExplosionActor) getRoot().findActorByTag(COWCATCH.TAGS.player_rainbow.toString());
		player_double_coins = (ExplosionActor) getRoot().findActorByTag(COWCATCH.TAGS.player_doublecoins.toString());
		czytajStany();
		changeSkin();
		czytajRog();
		changeHorn();
		czytajOzdobnik();
		changeTail();
		czytajUpgrade();
		changeDouble();
	}

	/**
	 * Marks the owned skins. The first skin is owned from the start.
	 */
	public void czytajStany() {
		for (int i = 0; i < SKINS.length; i++) {
			boolean owned = i == 0 || ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_stan_" + SKINS[i], 0) != 0;
			showOwned(SKINS[i], owned);
		}
	}

	/**
	 * The chosen skin becomes owned and the preview unicorn (tag player) takes its skeleton.
	 */
	public void changeSkin() {
		String skeleton = COWCATCH.getPlayerSkin();
		String name = skeleton.substring(skeleton.indexOf('-') + 1);
		markOwned("cowcatch_stan_" + name);
		showOwned(name, true);
		EditorActor preview = getRoot().findActorByTag(COWCATCH.TAGS.player.toString());
		if (preview == null) return;
		ComponentSpine spine = (ComponentSpine) preview.mExplosionSaveable.findComponent(ComponentSpine.class);
		if (spine == null || skeleton.equals(spine.skeletonName) || !GameApplication.instance.worldManager.hasSkeletonData(skeleton)) return;
		spine.releaseHandles();
		spine.skeletonName = skeleton;
		spine.onLoadComponent(preview, this, false, preview.mExplosionSaveable, null, mInstanceLocalSaveFile);
	}

	/**
	 * Marks the owned horns. The first horn is owned from the start.
	 */
	public void czytajRog() {
		for (int i = 0; i < HORNS.length; i++) {
			boolean owned = i == 0 || ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_" + HORNS[i], 0) != 0;
			showOwned(HORNS[i], owned);
		}
	}

	/**
	 * The chosen horn becomes owned and is shown on the preview's horn (tag player_rog).
	 */
	public void changeHorn() {
		String horn = COWCATCH.getPlayerHorn();
		markOwned("cowcatch_" + horn);
		showOwned(horn, true);
		setAnimation(COWCATCH.TAGS.player_rog.toString(), horn);
	}

	/**
	 * Marks the owned tails. The first tail is owned from the start.
	 */
	public void czytajOzdobnik() {
		for (int i = 0; i < TAILS.length; i++) {
			boolean owned = i == 0 || ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_" + TAILS[i], 0) != 0;
			showOwned(TAILS[i], owned);
		}
	}

	/**
	 * The chosen tail becomes owned and is shown on the preview's tail (tag player_ozdobnik).
	 */
	public void changeTail() {
		String tail = COWCATCH.getPlayerTail();
		markOwned("cowcatch_" + tail);
		showOwned(tail, true);
		setAnimation(COWCATCH.TAGS.player_ozdobnik.toString(), tail);
	}

	/**
	 * Reads the upgrade levels and shows them on the actors tagged life, power, rainbow and
	 * doublecoins.
	 */
	public void czytajUpgrade() {
		upgradelife = ProjectManager.project.getLogic().getConfig().getNumber(COWCATCHStagePlay.KEY_UPGRADE_LIFE, 0);
		upgradepower = ProjectManager.project.getLogic().getConfig().getNumber(COWCATCHStagePlay.KEY_UPGRADE_POWER, 0);
		upgraderainbow = ProjectManager.project.getLogic().getConfig().getNumber(COWCATCHStagePlay.KEY_UPGRADE_RAINBOW, 0);
		upgradedoublecoins = ProjectManager.project.getLogic().getConfig().getNumber(COWCATCHStagePlay.KEY_UPGRADE_DOUBLECOINS, 0);
		setText(COWCATCH.TAGS.life.toString(), upgradelife + "/10");
		setText(COWCATCH.TAGS.power.toString(), upgradepower + "%");
		setText(COWCATCH.TAGS.rainbow.toString(), "" + upgraderainbow);
		setText(COWCATCH.TAGS.doublecoins.toString(), upgradedoublecoins > 0 ? "x2" : "x1");
	}

	/**
	 * One more level of the upgrade the tag names (life, power, rainbow or doublecoins); the
	 * caller has taken the price and saves the config.
	 */
	public void changeUpgrade(String tag) {
		czytajUpgrade();
		if (tag.indexOf("life") >= 0) {
			ProjectManager.project.getLogic().getConfig().setNumber(COWCATCHStagePlay.KEY_UPGRADE_LIFE, Math.min(upgradelife + 1, 10), false);
		}
		if (tag.indexOf("power") >= 0) {
			ProjectManager.project.getLogic().getConfig().setNumber(COWCATCHStagePlay.KEY_UPGRADE_POWER, Math.min(upgradepower + 10, 100), false);
		}
		if (tag.indexOf("rainbow") >= 0) {
			ProjectManager.project.getLogic().getConfig().setNumber(COWCATCHStagePlay.KEY_UPGRADE_RAINBOW, upgraderainbow + 1, false);
		}
		if (tag.indexOf("doublecoins") >= 0) {
			ProjectManager.project.getLogic().getConfig().setNumber(COWCATCHStagePlay.KEY_UPGRADE_DOUBLECOINS, 1, false);
		}
		czytajUpgrade();
	}

	/**
	 * Once double coins is bought, its shop item shows as owned and the play stage pays double.
	 */
	public void changeDouble() {
		COWCATCHStagePlay.upgradedoublecoins = upgradedoublecoins;
		if (upgradedoublecoins > 0 && player_double_coins != null) {
			setAnimation(player_double_coins, "owned");
		}
	}

	void markOwned(String key) {
		if (ProjectManager.project.getLogic().getConfig().getNumber(key, 0) == 0) {
			ProjectManager.project.getLogic().getConfig().setNumber(key, 1, false);
			ProjectManager.project.getLogic().getConfig().save();
		}
	}

	void showOwned(String tag, boolean owned) {
		if (!owned) return;
		EditorActor item = getRoot().findActorByTag(tag);
		if (item != null) setAnimation(item, "owned");
	}

	void setAnimation(String tag, String animation) {
		EditorActor actor = getRoot().findActorByTag(tag);
		if (actor != null) setAnimation(actor, animation);
	}

	/**
	 * Plays the animation in a loop when the actor's skeleton has it.
	 */
	void setAnimation(EditorActor actor, String animation) {
		ComponentSpine spine = (ComponentSpine) actor.mExplosionSaveable.findComponent(ComponentSpine.class);
		if (spine != null && spine.anim != null && spine.anim.skeleton.getData().findAnimation(animation) != null) {
			spine.anim.animationState.setAnimation(0, animation, true);
		}
	}

	void setText(String tag, String value) {
		EditorActor actor = getRoot().findActorByTag(tag);
		if (actor == null) return;
		Component_Text text = (Component_Text) actor.mExplosionSaveable.findComponent(Component_Text.class);
		if (text != null) text.setText(value, true);
	}
}
