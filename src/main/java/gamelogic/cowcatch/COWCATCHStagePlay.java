/*
 * Runs the upgraded play stage on top of the base gameplay stage by resetting the shared COWCATCH
 * mode fields, reading upgrade levels from the project config, and swapping in its own enemy
 * classes through the createEnemy, isDead and hitEnemy overrides the base loop calls. The base act
 * calls the overridden spawnStep and hitEnemy each frame, after which this act counts down the
 * special mode. Mode state lives in static COWCATCH fields, so applyFromSaveFile must clear them
 * before a new run.
 */
package gamelogic.cowcatch;

import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.components.ComponentSpine;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.render.RenderBatch;
import game.render.RenderContext;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The shop-era gameplay stage (stage class 5): the run of COWCATCHStageSimulation with the bought
 * upgrades (extra lives, horn power against bosses, rainbows that clear the screen, double coins)
 * and the special modes. Killing an enemy_discomode / enemy_judemode actor starts its mode for 10
 * seconds: points count double, the disco background and the mode's music play.
 */
public class COWCATCHStagePlay extends COWCATCHStageSimulation {

	static final String KEY_UPGRADE_LIFE = "cowcatch_upgrade_life";
	static final String KEY_UPGRADE_POWER = "cowcatch_upgrade_power";
	static final String KEY_UPGRADE_RAINBOW = "cowcatch_upgrade_rainbow";
	static final String KEY_UPGRADE_DOUBLECOINS = "cowcatch_upgrade_doublecoins";
	static final float SPECIAL_MODE_TIME = 10;

	/**
	 * 1 once double coins was bought.
	 */
	public static int upgradedoublecoins = 0;

	/**
	 * Power level read at load; each boss hit adds 1 + upgradepower / 25, so levels 0 to 20 add
	 * nothing extra.
	 */
	transient int upgradepower;
	/**
	 * Seconds until the next special-mode enemy; set to 30 at load, so the first one comes 30
	 * seconds into the run.
	 */
	transient float specialTimer;

	public COWCATCHStagePlay(Savefile file, DefinitionScenarioStageOptions options) {
		super(file, options);
	}

	public COWCATCHStagePlay(Savefile file, Viewport viewport, GameApplication app, RenderContext renderContext, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions options) {
		super(file, viewport, app, renderContext, shapeRenderer, options);
	}

	@Override
	public void applyFromSaveFile(Savefile file) {
		upgradedoublecoins = ProjectManager.project.getLogic().getConfig().getNumber(KEY_UPGRADE_DOUBLECOINS, 0);
		upgradepower = ProjectManager.project.getLogic().getConfig().getNumber(KEY_UPGRADE_POWER, 0);
		COWCATCH.enemiesList.clear();
		COWCATCH.specialMode = 0;
		COWCATCH.specialTime = 0;
		COWCATCH.doublePoint = 0;
		specialTimer = 30;
		// The fields above are set first because the base load calls startLives and templateTags,
		// which this class overrides.
		super.applyFromSaveFile(file);
		// Runs after the base load with specialMode already 0, so the disco background and ball
		// start hidden.
		applyLooks();
		EditorActor rainbow = getRoot().findActorByTag(COWCATCH.TAGS.hud_button_rainbow.toString());
		if (rainbow != null) {
			rainbow.addListener(new TouchDownListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Returning false while disabled or after game over leaves the touch untaken;
					// true marks it as taken.
					if (!COWCATCHStagePlay.this.isEnabled() || gameOver) return false;
					useRainbow();
					return true;
				}
			});
		}
	}

	@Override
	int startLives() {
		// A life level of 4 gives 7 lives; the shop caps the level at 10, so at most 13.
		return 3 + ProjectManager.project.getLogic().getConfig().getNumber(KEY_UPGRADE_LIFE, 0);
	}

	@Override
	String[] templateTags() {
		// Each tag listed becomes a hidden template in the base load; enemy_judemode1 is read like
		// enemy_judemode below.
		return new String[]{COWCATCH.TAGS.enemy_normal.toString(), COWCATCH.TAGS.enemy_gold.toString(), COWCATCH.TAGS.enemy_doubleshoot.toString(), COWCATCH.TAGS.enemy_boss.toString(),
				COWCATCH.TAGS.enemy_discomode.toString(), COWCATCH.TAGS.enemy_judemode.toString(), COWCATCH.TAGS.enemy_judemode1.toString()};
	}

	@Override
	ExplosionActor createEnemy(String tag, float x, float y, ExplosionSaveable saveable) {
		if (tag.equals(COWCATCH.TAGS.enemy_boss.toString())) {
			COWCATCHEnemyBoss1 boss = new COWCATCHEnemyBoss1(x, y, saveable, this);
			boss.hit = 3;
			boss.gold = 10;
			boss.point = 10;
			return boss;
		}
		if (tag.equals(COWCATCH.TAGS.enemy_discomode.toString())) {
			COWCATCHSpecialMode1 special = new COWCATCHSpecialMode1(x, y, saveable, this);
			// tryb is the mode number hitEnemy passes on: 1 for disco, 2 for jude.
			special.tryb = 1;
			return special;
		}
		if (tag.equals(COWCATCH.TAGS.enemy_judemode.toString()) || tag.equals(COWCATCH.TAGS.enemy_judemode1.toString())) {
			COWCATCHSpecialMode1 special = new COWCATCHSpecialMode1(x, y, saveable, this);
			special.tryb = 2;
			return special;
		}
		return new COWCATCHEnemy1(x, y, saveable, this);
	}

	@Override
	boolean isDead(ExplosionActor enemy) {
		if (enemy instanceof COWCATCHEnemy1) return ((COWCATCHEnemy1) enemy).died;
		if (enemy instanceof COWCATCHEnemyBoss1) return ((COWCATCHEnemyBoss1) enemy).died;
		if (enemy instanceof COWCATCHSpecialMode1) return ((COWCATCHSpecialMode1) enemy).died;
		// Other enemies go to the base check, which counts unknown kinds as dead so the loop skips
		// them.
		return super.isDead(enemy);
	}

	/**
	 * Horn power adds to each hit on a boss: 1 more per 25 points of power.
	 */
	@Override
	void hitEnemy(ExplosionActor enemy) {
		if (enemy instanceof COWCATCHEnemy1) {
			COWCATCHEnemy1 e = (COWCATCHEnemy1) enemy;
			e.enemyHit = true;
			e.scored = true;
			e.die(this);
			// Only plain enemies count toward the 25 kills after which the base spawnStep sends a
			// boss.
			killsSinceBoss++;
		} else if (enemy instanceof COWCATCHEnemyBoss1) {
			COWCATCHEnemyBoss1 boss = (COWCATCHEnemyBoss1) enemy;
			// With power 60 each touch adds 1 + 2 = 3, so a boss with hit 3 dies on its first
			// touch.
			boss.counter += 1 + upgradepower / 25;
			if (boss.counter >= boss.hit) {
				boss.scored = true;
				boss.die(this);
			}
		} else if (enemy instanceof COWCATCHSpecialMode1) {
			COWCATCHSpecialMode1 special = (COWCATCHSpecialMode1) enemy;
			special.die(this);
			// A special enemy scores nothing itself; killing it starts its mode.
			startSpecialMode((int) special.tryb);
		} else {
			super.hitEnemy(enemy);
		}
	}

	void startSpecialMode(int mode) {
		// Stopping both tracks first keeps a new mode from playing over one still running; the
		// timer restarts at 10 rather than adding up.
		stopSpecialMusic();
		COWCATCH.specialMode = mode;
		COWCATCH.specialTime = SPECIAL_MODE_TIME;
		// doublePoint follows specialTime down in act and is set to 0 when the mode ends.
		COWCATCH.doublePoint = SPECIAL_MODE_TIME;
		if (mode == 1 && COWCATCH.soundDiscoMode != null) COWCATCH.soundDiscoMode.play();
		if (mode == 2 && COWCATCH.soundJudeMode != null) COWCATCH.soundJudeMode.play();
		applyLooks();
	}

	void stopSpecialMusic() {
		if (COWCATCH.soundDiscoMode != null) COWCATCH.soundDiscoMode.stop();
		if (COWCATCH.soundJudeMode != null) COWCATCH.soundJudeMode.stop();
	}

	/**
	 * Every enemy on the screen dies and scores; one bought rainbow is used.
	 */
	void useRainbow() {
		int rainbows = ProjectManager.project.getLogic().getConfig().getNumber(KEY_UPGRADE_RAINBOW, 0);
		// With no rainbow left the tap does nothing; otherwise the lowered count is saved before
		// any enemy is hit.
		if (rainbows <= 0) return;
		ProjectManager.project.getLogic().getConfig().setNumber(KEY_UPGRADE_RAINBOW, rainbows - 1, false);
		ProjectManager.project.getLogic().getConfig().save();
		// Loops over a copy, so changes to enemies made while hitting do not disturb the loop.
		for (ExplosionActor enemy : new com.badlogic.gdx.utils.Array<ExplosionActor>(enemies)) {
			if (!isDead(enemy) && !(enemy instanceof COWCATCHSpecialMode1)) {
				// Setting counter to hit makes the single hitEnemy call below kill the boss
				// whatever the power level.
				if (enemy instanceof COWCATCHEnemyBoss1) ((COWCATCHEnemyBoss1) enemy).counter = ((COWCATCHEnemyBoss1) enemy).hit;
				hitEnemy(enemy);
			}
		}
	}

	/**
	 * The unicorn's horn, tail and hair, and the disco background while the disco mode runs.
	 */
	void applyLooks() {
		setAnimation(COWCATCH.TAGS.player_rog, COWCATCH.getPlayerHorn());
		setAnimation(COWCATCH.TAGS.player_ozdobnik, COWCATCH.getPlayerTail());
		setAnimation(COWCATCH.TAGS.player_wlosy, COWCATCH.getPlayerHair());
		// Only the disco mode shows the background and ball; the jude mode leaves them hidden.
		boolean disco = COWCATCH.specialMode == 1 && COWCATCH.specialTime > 0;
		EditorActor background = getRoot().findActorByTag(COWCATCH.TAGS.tlo_disco.toString());
		if (background != null) background.setVisible(disco);
		EditorActor ball = getRoot().findActorByTag(COWCATCH.TAGS.kula_disco.toString());
		if (ball != null) ball.setVisible(disco);
	}

	void setAnimation(COWCATCH.TAGS tag, String animation) {
		EditorActor actor = getRoot().findActorByTag(tag.toString());
		if (actor == null) return;
		ComponentSpine spine = (ComponentSpine) actor.mExplosionSaveable.findComponent(ComponentSpine.class);
		// The animation changes only when the skeleton has one by that name; otherwise the current
		// one keeps playing.
		if (spine != null && spine.anim != null && spine.anim.skeleton.getData().findAnimation(animation) != null) {
			spine.anim.animationState.setAnimation(0, animation, true);
		}
	}

	@Override
	void spawnStep(float delta) {
		super.spawnStep(delta);
		// A special mode enemy every 30 seconds, when the scene has one.
		specialTimer -= delta;
		if (specialTimer <= 0) {
			specialTimer = 30;
			String tag = MathUtils.randomBoolean() ? COWCATCH.TAGS.enemy_discomode.toString() : COWCATCH.TAGS.enemy_judemode.toString();
			// If the scene has no judemode template, disco is used; with no disco template either,
			// spawn returns null and nothing appears.
			if (!templates.containsKey(tag)) tag = COWCATCH.TAGS.enemy_discomode.toString();
			// Flies at a height between 0 and a third of the minimum world height, taking 6
			// seconds, from a random side.
			spawn(tag, MathUtils.random(0, ProjectManager.project.getbaseMinWorldHeight() / 3f), 6, MathUtils.randomSign());
		}
	}

	@Override
	public void act(float delta, SpriteBatch batch, RenderContext context, ShapeRenderer shapeRenderer, BitmapFont font, RenderBatch renderBatch) {
		super.act(delta, batch, context, shapeRenderer, font, renderBatch);
		// The mode timer counts only while the run goes on, so it stops at game over.
		if (gameOver || !isEnabled()) return;
		if (COWCATCH.specialTime > 0) {
			COWCATCH.specialTime -= delta;
			COWCATCH.doublePoint = COWCATCH.specialTime;
			// Shown rounded up, so 9.3 seconds left reads 10.
			setText(COWCATCH.TAGS.mode_timer, "" + MathUtils.ceil(Math.max(COWCATCH.specialTime, 0)));
			if (COWCATCH.specialTime <= 0) {
				COWCATCH.specialMode = 0;
				COWCATCH.doublePoint = 0;
				stopSpecialMusic();
				applyLooks();
			}
		}
	}

	/**
	 * Besides the base results, the run's kills per enemy kind and boss are stored.
	 */
	@Override
	void gameOver() {
		// Stopped here so the mode music does not carry over into the failure scenario.
		stopSpecialMusic();
		COWCATCH.enemiesCount = COWCATCH.enemiesList.size();
		COWCATCH.playTime = (int) sceneTimeElapsed;
		// The counters are written without saving; super.gameOver saves the config once, so they
		// must be set before it runs.
		int[] enemyKills = {COWCATCH.zabiciWrogowie0, COWCATCH.zabiciWrogowie1, COWCATCH.zabiciWrogowie2, COWCATCH.zabiciWrogowie3, COWCATCH.zabiciWrogowie4, COWCATCH.zabiciWrogowie5};
		for (int i = 0; i < enemyKills.length; i++) {
			ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_enemy" + i, enemyKills[i], false);
		}
		int[] bossKills = {COWCATCH.zabiciSzefowie1, COWCATCH.zabiciSzefowie2, COWCATCH.zabiciSzefowie3, COWCATCH.zabiciSzefowie4, COWCATCH.zabiciSzefowie5, COWCATCH.zabiciSzefowie6, COWCATCH.zabiciSzefowie7, COWCATCH.zabiciSzefowie8, COWCATCH.zabiciSzefowie9};
		for (int i = 0; i < bossKills.length; i++) {
			// Boss keys start at 1, so the first counter is stored as cowcatch_dead_boss1.
			ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_dead_boss" + (i + 1), bossKills[i], false);
		}
		super.gameOver();
	}
}
