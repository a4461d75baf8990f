package gamelogic.cowcatch;

import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.actors.actions.ClippedMoveToAction;
import axl.components.Component_Text;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.scenarios.ScenarioType;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.Viewport;

import toxi.geom.Rect;

/**
 * Gameplay stage (stage class 2). The scene holds one template actor per enemy kind, tagged
 * enemy_normal, enemy_gold, enemy_doubleshoot and enemy_boss; they are hidden and the stage spawns
 * copies of them that fly across the screen. An enemy touched by the unicorn's horn (player_wlocznia)
 * dies and scores; one touching the unicorn (player) costs a life. With no life left the run's
 * coins are added to "cowcatch_coins", the best score is kept and the failure scenario is loaded.
 */
public class COWCATCHStageSimulation extends DestructibleStage {

	static final String KEY_BEST_SCORE = "cowcatch_best_score";
	static final String KEY_COINS = "cowcatch_coins";

	public int localScore = 0;
	public int localCoin = 0;

	transient EditorActor player;
	transient EditorActor weapon;
	/**
	 * Template actors by their tag.
	 */
	transient ObjectMap<String, EditorActor> templates;
	/**
	 * Spawned enemies still on the stage.
	 */
	transient Array<ExplosionActor> enemies;
	/**
	 * Enemies the horn touched in the previous frame, so a boss counts one hit per touch.
	 */
	transient Array<ExplosionActor> touching;

	transient int lives;
	transient float spawnTimer;
	transient float invulnerable;
	transient int killsSinceBoss;
	transient boolean gameOver;

	private final transient Vector2 tmp = new Vector2();
	private final transient Rectangle rectA = new Rectangle(), rectB = new Rectangle();

	public COWCATCHStageSimulation(Savefile file, DefinitionScenarioStageOptions options) {
		super(file, options);
	}

	public COWCATCHStageSimulation(Savefile file, Viewport viewport, GameApplication app, RenderContext renderContext, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions options) {
		super(file, viewport, app, renderContext, shapeRenderer, options);
	}

	@Override
	public void applyFromSaveFile(Savefile file) {
		super.applyFromSaveFile(file);
		localScore = 0;
		localCoin = 0;
		spawnTimer = 0;
		invulnerable = 0;
		killsSinceBoss = 0;
		gameOver = false;
		lives = startLives();
		// Made here: the base constructor loads the save file before this class's fields are set.
		if (enemies == null) {
			templates = new ObjectMap<String, EditorActor>();
			enemies = new Array<ExplosionActor>();
			touching = new Array<ExplosionActor>();
		}
		enemies.clear();
		touching.clear();
		templates.clear();
		player = getRoot().findActorByTag(COWCATCH.TAGS.player.toString());
		weapon = getRoot().findActorByTag(COWCATCH.TAGS.player_wlocznia.toString());
		for (String tag : templateTags()) {
			EditorActor template = getRoot().findActorByTag(tag);
			if (template != null) {
				templates.put(tag, template);
				template.setVisible(false);
				if (template.getBody() != null) template.getBody().setActive(false);
			}
		}
		updateTexts();
	}

	int startLives() {
		return 3;
	}

	String[] templateTags() {
		return new String[]{COWCATCH.TAGS.enemy_normal.toString(), COWCATCH.TAGS.enemy_gold.toString(), COWCATCH.TAGS.enemy_doubleshoot.toString(), COWCATCH.TAGS.enemy_boss.toString()};
	}

	/**
	 * The enemy class for a template tag.
	 */
	ExplosionActor createEnemy(String tag, float x, float y, ExplosionSaveable saveable) {
		if (tag.equals(COWCATCH.TAGS.enemy_boss.toString())) {
			COWCATCHEnemyBoss boss = new COWCATCHEnemyBoss(x, y, saveable, this);
			boss.hit = 3;
			boss.gold = 10;
			return boss;
		}
		return new COWCATCHEnemy0(x, y, saveable, this);
	}

	/**
	 * A copy of the template flies from one side of the world to the other at height y, in
	 * seconds. Returns null when the scene has no template for the tag.
	 */
	ExplosionActor spawn(String tag, float y, float seconds, float side) {
		EditorActor template = templates.get(tag);
		if (template == null) return null;
		float edge = ProjectManager.project.getBaseMaxWorldWidth() / 2f + 200;
		float x = side * edge;
		// Copied the way scenes are saved (Gson), which leaves out the template's run-time handles.
		ExplosionSaveable saveable = GameApplication.instance.gson.fromJson(GameApplication.instance.gson.toJson(template.mExplosionSaveable), ExplosionSaveable.class);
		saveable.mComponentMain.transform.x = x;
		saveable.mComponentMain.transform.y = y;
		ExplosionActor enemy = createEnemy(tag, x, y, saveable);
		saveable.loadComponents(enemy, this, true, null, null);
		enemy.onLoadCompleteSceneFile(this);
		addActor(enemy);
		enemy.setVisible(true);
		if (enemy instanceof COWCATCHEnemy0) ((COWCATCHEnemy0) enemy).dir = -side;
		enemy.addAction(new ClippedMoveToAction(seconds, -x, y));
		enemies.add(enemy);
		return enemy;
	}

	/**
	 * Spawns quicker as the score grows: every 1.6 s at the start, every 0.6 s from 100 points on.
	 */
	void spawnStep(float delta) {
		spawnTimer -= delta;
		if (spawnTimer > 0) return;
		spawnTimer = Math.max(0.6f, 1.6f - localScore / 100f);
		float side = MathUtils.randomSign();
		float y = MathUtils.random(-ProjectManager.project.getbaseMinWorldHeight() / 4f, ProjectManager.project.getbaseMinWorldHeight() / 3f);
		float seconds = MathUtils.random(3f, 5f);
		if (killsSinceBoss >= 25 && templates.containsKey(COWCATCH.TAGS.enemy_boss.toString())) {
			killsSinceBoss = 0;
			spawn(COWCATCH.TAGS.enemy_boss.toString(), y, seconds * 2, side);
			return;
		}
		int roll = MathUtils.random(0, 99);
		if (roll < 15 && templates.containsKey(COWCATCH.TAGS.enemy_gold.toString())) {
			spawn(COWCATCH.TAGS.enemy_gold.toString(), y, seconds * 0.8f, side);
		} else if (roll < 30 && templates.containsKey(COWCATCH.TAGS.enemy_doubleshoot.toString())) {
			// Two in a row, the second one 150 higher.
			spawn(COWCATCH.TAGS.enemy_doubleshoot.toString(), y, seconds, side);
			spawn(COWCATCH.TAGS.enemy_doubleshoot.toString(), y + 150, seconds, side);
		} else {
			spawn(COWCATCH.TAGS.enemy_normal.toString(), y, seconds, side);
		}
	}

	boolean isDead(ExplosionActor enemy) {
		if (enemy instanceof COWCATCHEnemy0) return ((COWCATCHEnemy0) enemy).died;
		if (enemy instanceof COWCATCHEnemyBoss) return ((COWCATCHEnemyBoss) enemy).died;
		return true;
	}

	/**
	 * One touch of the horn. A boss dies once its counter reaches hit.
	 */
	void hitEnemy(ExplosionActor enemy) {
		if (enemy instanceof COWCATCHEnemy0) {
			COWCATCHEnemy0 e = (COWCATCHEnemy0) enemy;
			e.scored = true;
			e.die(this);
			killsSinceBoss++;
		} else if (enemy instanceof COWCATCHEnemyBoss) {
			COWCATCHEnemyBoss boss = (COWCATCHEnemyBoss) enemy;
			boss.counter++;
			if (boss.counter >= boss.hit) {
				boss.scored = true;
				boss.die(this);
			}
		}
	}

	/**
	 * The actor's clipped bounds in stage coordinates.
	 */
	Rectangle stageBounds(EditorActor actor, Rectangle out) {
		Rect r = actor.getBoundsClipped();
		if (r == null) return out.set(actor.getX(), actor.getY(), 0, 0);
		actor.localToStageCoordinates(tmp.set(r.x, r.y));
		return out.set(tmp.x, tmp.y, r.width, r.height);
	}

	@Override
	public void act(float delta, SpriteBatch batch, RenderContext context, ShapeRenderer shapeRenderer, BitmapFont font, RenderBatch renderBatch) {
		super.act(delta, batch, context, shapeRenderer, font, renderBatch);
		if (gameOver || !isEnabled() || !box2dworld.simulationEnabled) return;

		spawnStep(delta);
		invulnerable -= delta;

		for (int i = enemies.size - 1; i >= 0; i--) {
			ExplosionActor enemy = enemies.get(i);
			// Gone by its own remove action, or done flying (or dying) across the screen.
			if (enemy.getStage() == null) {
				enemies.removeIndex(i);
				touching.removeValue(enemy, true);
				continue;
			}
			if (enemy.getActions().size == 0) {
				enemies.removeIndex(i);
				touching.removeValue(enemy, true);
				removeActorSafely(enemy);
				continue;
			}
			if (isDead(enemy)) continue;
			stageBounds(enemy, rectB);
			if (weapon != null && stageBounds(weapon, rectA).overlaps(rectB)) {
				if (!touching.contains(enemy, true)) {
					touching.add(enemy);
					hitEnemy(enemy);
				}
				continue;
			}
			touching.removeValue(enemy, true);
			if (player != null && invulnerable <= 0 && stageBounds(player, rectA).overlaps(rectB)) {
				playerHit();
			}
		}
		updateTexts();
	}

	/**
	 * Costs one life and gives a second without further hits.
	 */
	void playerHit() {
		COWCATCH.player_hit++;
		invulnerable = 1;
		lives--;
		if (lives <= 0) gameOver();
	}

	void gameOver() {
		gameOver = true;
		int coins = ProjectManager.project.getLogic().getConfig().getNumber(KEY_COINS, 0);
		ProjectManager.project.getLogic().getConfig().setNumber(KEY_COINS, coins + localCoin, false);
		if (ProjectManager.project.getLogic().getConfig().getNumber(KEY_BEST_SCORE, 0) < localScore) {
			ProjectManager.project.getLogic().getConfig().setNumber(KEY_BEST_SCORE, localScore, false);
		}
		ProjectManager.project.getLogic().getConfig().save();
		updateTexts();
		DefinitionScenario failure = null;
		for (DefinitionScenario scenario : ProjectManager.project.mScenarios.list) {
			if (scenario.tp == ScenarioType.GAMEPLAY0_FAILURE) {
				failure = scenario;
				break;
			}
		}
		if (failure == null) {
			failure = ProjectManager.project.mScenarios.list.get(ProjectManager.project.getAutostartScenarioIndex());
		}
		ScreenScenarioManager.loadScenario(failure, GameApplication.instance.player);
	}

	/**
	 * Score, best score, coins of the run, all coins and lives, on the actors tagged score_num,
	 * score_num_best, coins_num, coins_sum and hud_life when the scene has them.
	 */
	void updateTexts() {
		setText(COWCATCH.TAGS.score_num, "" + localScore);
		setText(COWCATCH.TAGS.score_num_best, "" + Math.max(localScore, ProjectManager.project.getLogic().getConfig().getNumber(KEY_BEST_SCORE, 0)));
		setText(COWCATCH.TAGS.coins_num, "" + localCoin);
		setText(COWCATCH.TAGS.coins_sum, "" + ProjectManager.project.getLogic().getConfig().getNumber(KEY_COINS, 0));
		setText(COWCATCH.TAGS.hud_life, "" + Math.max(lives, 0));
	}

	void setText(COWCATCH.TAGS tag, String value) {
		EditorActor actor = getRoot().findActorByTag(tag.toString());
		if (actor == null) return;
		Component_Text text = (Component_Text) actor.mExplosionSaveable.findComponent(Component_Text.class);
		if (text != null) text.setText(value, true);
	}

	/**
	 * A touch no actor took makes the unicorn jump while it stands still vertically.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean done = super.touchDown(screenX, screenY, pointer, button);
		if (!done && !gameOver && player != null && player.getBody() != null) {
			if (Math.abs(player.getBody().getLinearVelocity().y) < 0.01f) {
				player.getBody().applyLinearImpulse(0, player.getBody().getMass() * 8f, player.getBody().getWorldCenter().x, player.getBody().getWorldCenter().y, true);
			}
			return true;
		}
		return done;
	}
}
