package gamelogic.ouch;

import axl.actors.EditorActor;
import axl.actors.GroupActor;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.scenarios.ScenarioType;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.render.ClippedBatchStatus;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The bee game on the cardboard wall ("karton-bg"). Stars (a fixed set in starsLayer, shown and
 * hidden) come up on the cardboard for a few seconds; tapping one collects it and scores, tapping the bare cardboard punches a hole through
 * it, which the bee behind ("bee-brzuch") comes to look at and which makes it angrier. The anger
 * cools down slowly; when ANGRY_METER reaches 1 the game is over: the high score is kept in
 * LogicOuch.cfg and the failure scenario is loaded. The particle-spawner and karton-bg actors of
 * LogicOuch draw the stars, glows, holes and texts from the fields here. Outside GAMEPLAY0 the
 * stage only shows the look.
 */
public class OuchStageSimulation extends DestructibleStage {

	static final String REGION_HOLE = "olthar.dziura.png";
	static final String REGION_TITLE = "olthar.tytul.png";
	static final String REGION_GLOW = "olthar.poswiata.png";
	static final String REGION_STAR = "olthar.gwiazdka.png";
	static final int STAR_POINTS = 10;
	static final float ANGER_PER_HOLE = 0.12f;
	static final float ANGER_COOLING = 0.04f;
	static final int STAR_COUNT = 8;

	/**
	 * Tint of the cardboard look; it darkens once the game is over.
	 */
	public static float brightness = 1f;

	public transient GroupActor starsLayer;
	public transient TextureRegion beeTitleMaterial, glowMaterial, starMaterial;
	public transient TextureAtlas.AtlasRegion holeRegion;
	public transient EditorActor kartonBg, beeActorBrzuch, rankCircle, actorAreaParticles;
	public transient Array<HoleInTheWall> holes;
	public transient boolean isGameOver;
	/**
	 * Set while the star layer is drawn as its own shadow.
	 */
	public transient boolean starmode_shadow;
	public transient float ANGRY_METER;
	/**
	 * Points of the last collected star, shown for a moment.
	 */
	public transient int generatedScore;
	public transient String generatedScoreText = "", realScoreText = "0", localStarsAsText = "0";

	transient int realScore, localStars;
	transient float generatedScoreTimer, starTimer, gameOverTimer;
	transient boolean playing;
	private final transient Vector2 tmp = new Vector2();
	private final transient GlyphLayout layout = new GlyphLayout();

	public OuchStageSimulation(Savefile file, DefinitionScenarioStageOptions options) {
		super(file, options);
	}

	public OuchStageSimulation(Savefile file, Viewport viewport, GameApplication app, RenderContext renderContext, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions options) {
		super(file, viewport, app, renderContext, shapeRenderer, options);
	}

	@Override
	public void applyFromSaveFile(Savefile file) {
		super.applyFromSaveFile(file);
		if (LogicOuch.cfg == null) LogicOuch.cfg = OuchConfig.read();
		brightness = 1f;
		isGameOver = false;
		ANGRY_METER = 0;
		realScore = 0;
		localStars = 0;
		generatedScore = 0;
		generatedScoreTimer = 0;
		starTimer = 1;
		gameOverTimer = 0;
		realScoreText = "0";
		localStarsAsText = "0";
		generatedScoreText = "";
		playing = ScreenScenarioManager.getCurrentScenario() != null && ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.GAMEPLAY0;
		holeRegion = GameApplication.instance.assets.loadRegion(REGION_HOLE, null);
		beeTitleMaterial = GameApplication.instance.assets.loadRegion(REGION_TITLE, null);
		glowMaterial = GameApplication.instance.assets.loadRegion(REGION_GLOW, null);
		starMaterial = GameApplication.instance.assets.loadRegion(REGION_STAR, null);
		kartonBg = getRoot().findActor("karton-bg");
		actorAreaParticles = getRoot().findActor("particle-spawner");
		beeActorBrzuch = getRoot().findActor("bee-brzuch");
		rankCircle = getRoot().findActor("rank-circle");
		// Made here: the base constructor loads the save file before this class's fields are set.
		if (starsLayer == null) {
			starsLayer = new GroupActor();
			holes = new Array<HoleInTheWall>();
		}
		starsLayer.clear();
		for (int i = 0; i < STAR_COUNT; i++) {
			Star star = new Star();
			star.setVisible(false);
			starsLayer.addActor(star);
		}
		for (HoleInTheWall hole : holes) hole.removed = true;
	}

	@Override
	public void act(float delta, SpriteBatch batch, RenderContext context, ShapeRenderer shapeRenderer, BitmapFont font, RenderBatch renderBatch) {
		super.act(delta, batch, context, shapeRenderer, font, renderBatch);
		for (HoleInTheWall hole : holes) hole.act(delta);
		if (!playing || !isEnabled()) return;

		if (isGameOver) {
			gameOverTimer += delta;
			brightness = Math.max(0.4f, 1f - gameOverTimer);
			if (gameOverTimer > 1.5f && gameOverTimer - delta <= 1.5f) loadFailure();
			return;
		}

		ANGRY_METER = Math.max(0, ANGRY_METER - ANGER_COOLING * delta);
		generatedScoreTimer -= delta;
		if (generatedScoreTimer <= 0) generatedScore = 0;

		// A hidden star comes up every 0.8 to 1.6 seconds; stars hide again after 3 seconds.
		starTimer -= delta;
		if (starTimer <= 0 && kartonBg != null) {
			starTimer = MathUtils.random(0.8f, 1.6f);
			for (EditorActor actor : starsLayer.getChildren()) {
				if (!actor.isVisible()) {
					((Star) actor).life = 3f;
					actor.setPosition(MathUtils.random(-250f, 250f), MathUtils.random(-150f, 200f) + kartonBg.mExplosionSaveable.mComponentMain.transform.y);
					actor.setVisible(true);
					break;
				}
			}
		}
		for (EditorActor actor : starsLayer.getChildren()) {
			if (((Star) actor).life <= 0) actor.setVisible(false);
		}

		// The bee swims towards the newest hole.
		if (beeActorBrzuch != null && actorAreaParticles != null) {
			HoleInTheWall newest = null;
			for (HoleInTheWall hole : holes) {
				if (!hole.removed && (newest == null || hole.lifetime > newest.lifetime)) newest = hole;
			}
			if (newest != null) {
				float targetX = newest.x + actorAreaParticles.getX();
				float targetY = newest.y + actorAreaParticles.getY() - 243f;
				beeActorBrzuch.setPosition(beeActorBrzuch.getX() + (targetX - beeActorBrzuch.getX()) * Math.min(1, delta * 2), beeActorBrzuch.getY() + (targetY - beeActorBrzuch.getY()) * Math.min(1, delta * 2));
			}
		}
	}

	/**
	 * A touch no actor took collects the star under it, or punches a hole into the cardboard.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean done = super.touchDown(screenX, screenY, pointer, button);
		if (done || !playing || isGameOver || kartonBg == null || actorAreaParticles == null) return done;
		screenToStageCoordinates(tmp.set(screenX, screenY));
		for (EditorActor actor : starsLayer.getChildren()) {
			if (!actor.isVisible()) continue;
			float starX = actor.getX() + kartonBg.getX();
			float starY = actor.getY() + kartonBg.getY() - kartonBg.mExplosionSaveable.mComponentMain.transform.y;
			if (tmp.dst(starX, starY) < 60) {
				collect((Star) actor);
				return true;
			}
		}
		punch(tmp.x - actorAreaParticles.getX(), tmp.y - actorAreaParticles.getY() + 243f);
		return true;
	}

	void collect(Star star) {
		star.setVisible(false);
		localStars++;
		generatedScore = STAR_POINTS * (1 + localStars / 10);
		realScore += generatedScore;
		generatedScoreTimer = 1f;
		generatedScoreText = "+" + generatedScore;
		realScoreText = "" + realScore;
		localStarsAsText = "" + localStars;
	}

	void punch(float x, float y) {
		HoleInTheWall hole = null;
		for (HoleInTheWall h : holes) {
			if (h.removed) {
				hole = h;
				break;
			}
		}
		if (hole == null) {
			hole = new HoleInTheWall();
			holes.add(hole);
		}
		hole.init(tmp.set(x, y), MathUtils.random(0.7f, 1.2f));
		ANGRY_METER += ANGER_PER_HOLE;
		if (ANGRY_METER >= 1) {
			ANGRY_METER = 1;
			gameOver();
		}
	}

	void gameOver() {
		isGameOver = true;
		gameOverTimer = 0;
		if (realScore > LogicOuch.cfg.highScore) {
			LogicOuch.cfg.setHighScore(realScore);
			((LogicOuch) ProjectManager.project.getLogic()).updateHighScore(realScore, true);
		}
	}

	void loadFailure() {
		for (DefinitionScenario scenario : ProjectManager.project.mScenarios.list) {
			if (scenario.tp == ScenarioType.GAMEPLAY0_FAILURE) {
				ScreenScenarioManager.loadScenario(scenario, GameApplication.instance.player);
				return;
			}
		}
	}

	/**
	 * Draws text on the cardboard: x, y are relative to kartonBg, offX/offY shift this layer,
	 * shake moves it by a random amount up to that size each frame. centered puts x at the text's
	 * middle instead of its left edge.
	 */
	public void drawScores(String text, float x, float y, float shake, float r, float g, float b, float a, float offX, float offY, float scale, boolean centered) {
		if (text == null || kartonBg == null) return;
		BitmapFont font = GameApplication.instance.largeFont != null ? GameApplication.instance.largeFont : GameApplication.instance.defaultFont;
		SpriteBatch spriteBatch = ClippedBatchStatus.getBatch();
		float oldScaleX = font.getData().scaleX, oldScaleY = font.getData().scaleY;
		font.getData().setScale(scale);
		font.setColor(r * brightness, g * brightness, b * brightness, a);
		float posX = kartonBg.getX() + x + offX + MathUtils.random(-shake, shake);
		float posY = kartonBg.getY() + y + offY + MathUtils.random(-shake, shake);
		if (centered) {
			layout.setText(font, text);
			posX -= layout.width / 2f;
		}
		font.draw(spriteBatch, text, posX, posY);
		font.getData().setScale(oldScaleX, oldScaleY);
		font.setColor(1, 1, 1, 1);
	}

	/**
	 * A star on the cardboard, at a position relative to kartonBg. Shown, it lives 3 seconds and
	 * shrinks in its last second; with starmode_shadow it draws as a dark shadow below and left.
	 */
	class Star extends EditorActor {
		float life = 3f;

		@Override
		public void act(float delta) {
			super.act(delta);
			life -= delta;
		}

		@Override
		public void draw(float parentAlpha, ShapeRenderer shapeRenderer) {
			if (!isVisible() || starMaterial == null || kartonBg == null) return;
			SpriteBatch spriteBatch = ClippedBatchStatus.getBatch();
			float size = 60f * MathUtils.clamp(life, 0, 1);
			float drawX = getX() + kartonBg.getX() - size / 2f;
			float drawY = getY() + kartonBg.getY() - kartonBg.mExplosionSaveable.mComponentMain.transform.y - size / 2f;
			if (starmode_shadow) {
				spriteBatch.setColor(0, 0, 0, 0.4f);
				spriteBatch.draw(starMaterial, drawX - 3f, drawY - 4f, size, size);
			} else {
				spriteBatch.setColor(brightness, brightness, brightness, 1f);
				spriteBatch.draw(starMaterial, drawX, drawY, size, size);
			}
			spriteBatch.setColor(1, 1, 1, 1);
		}
	}
}
