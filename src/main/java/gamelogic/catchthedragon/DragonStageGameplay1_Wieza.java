/*
 * A destructible stage where each tap flips which of two minion actors is visible and pushes the
 * dragon's body sideways, toward the positive x side on one tap and the negative on the next. Each
 * tap also raises an anger meter that drains over time, and the meter sets how hard the push is
 * and the width of a white bar. A contact listener installed on load spawns a smoke effect where
 * either of the two boards named "deska_lewo" or "deska_prawo" touches something. The push needs
 * the dragon to have been created through requestActor first.
 */
package gamelogic.catchthedragon;

import axl.actors.AnchoredActor;
import axl.actors.ExplosionActor;
import axl.box2d.PhysicsWorld;
import axl.box2d.SensorContactListener;
import game.core.ClippedApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;

public class DragonStageGameplay1_Wieza extends DestructibleStage {



	public DragonStageGameplay1_Wieza() { }
	public DragonStageGameplay1_Wieza(Savefile scenefile, DefinitionScenarioStageOptions options)
	{
		super(scenefile, options);
	}

	/**
	 * Toggled on every tap. When true, "minion_lewo" is shown and the push goes toward positive x;
	 * when false, "minion_prawo" is shown and the push goes toward negative x.
	 */
	boolean side_switcher=false;
	/**
	 * Anger level, kept in 0..1 by clamping. Each tap adds 0.1 and act removes 0.21 per second.
	 */
	float angryMeter=0.f;

	@Override
	public void applyFromSaveFile(Savefile sceneRoot)
	{
		super.applyFromSaveFile(sceneRoot);

		angryMeter=0.f;
		// Replaces the world's contact listener on every load. Each override calls super first, so
		// the sensor handling of SensorContactListener still runs.
		getWorld().setContactListener(new SensorContactListener(this)
		{
			@Override
			public void beginContact(Contact contact)
			{
				super.beginContact(contact);
				Object A = contact.getFixtureA().getBody().getUserData();
				Object B = contact.getFixtureB().getBody().getUserData();

				//kontakt deski rambowania: efekt dymu w punkcie kontaktu
				boolean hit_deski=false;
				// Either fixture's body may carry the board, so both user-data objects are checked
				// by name, ignoring case.
				if (A instanceof ExplosionActor)
				{
					ExplosionActor B_explosionActor = (ExplosionActor) A;
					if (B_explosionActor.getName().equalsIgnoreCase("deska_lewo")) hit_deski=true;
					if (B_explosionActor.getName().equalsIgnoreCase("deska_prawo")) hit_deski=true;
				}
				if (B instanceof ExplosionActor)
				{
					ExplosionActor B_explosionActor = (ExplosionActor) B;
					if (B_explosionActor.getName().equalsIgnoreCase("deska_prawo")) hit_deski=true;
					if (B_explosionActor.getName().equalsIgnoreCase("deska_lewo")) hit_deski=true;
				}
				if (hit_deski)
				{
					// The first manifold point is in Box2D units. Multiplying by BOX_TO_WORLD
					// places the effect in stage coordinates.
					float x = contact.getWorldManifold().getPoints()[0].x;
					float y = contact.getWorldManifold().getPoints()[0].y;
					obtainEffect("pepe-dym-deski.par",x*BOX_TO_WORLD,y*BOX_TO_WORLD);
				}
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse)
			{
				super.postSolve(contact, impulse);

				Body A = contact.getFixtureA().getBody();
				Body B = contact.getFixtureB().getBody();

				Object A_obj = A.getUserData();
				Object B_obj = B.getUserData();

				float normalImpulse = PhysicsWorld.getTotalNormalImpulse(contact, impulse);
			}
		});
	}



	@Override
	public void dispose()
	{
		super.dispose();
		dragon = null;
	}

	private DragonActor dragon;

	@Override
	public AnchoredActor requestActor(float mWorldX, float mWorldY, ExplosionSaveable actorsSaveData)
	{
		// The dragon field is set only when the tag matches, so touchDown does nothing until a
		// dragon actor has been requested.
		if (actorsSaveData.actorTAG.equalsIgnoreCase(LogicCatchTheDragon.TAGS.DRAGON.toString()))
			return dragon = new DragonActor(mWorldX, mWorldY, actorsSaveData, this);
		return super.requestActor(mWorldX, mWorldY, actorsSaveData);
	}


	@Override
	public void act(float delta, SpriteBatch batch, RenderContext renderContext, ShapeRenderer shapeRenderer, BitmapFont fpsFont, RenderBatch phase)
	{
		super.act(delta, batch, renderContext, shapeRenderer, fpsFont, phase);

		// At 0.21 per second, a full meter drains to zero in about 4.8 seconds; the clamp stops it
		// from going below 0.
		angryMeter -= .21f*(delta);
		angryMeter = MathUtils.clamp(angryMeter,0,1);
	}

	@Override
	public void draw(SpriteBatch batchPepe, PolygonSpriteBatch spine)
	{
		super.draw(batchPepe, spine);
		// The active sprite batch is ended so that the bar is drawn after, and on top of, the
		// stage's sprites.
		ClippedBatchStatus.endActiveBatch();
		ShapeRenderer shapeRenderer = ClippedApplication.instance.shapeRenderer;

		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

		// exp5 keeps low meter values near zero and rises steeply around the middle. For example,
		// 0.1 maps to about 0.016, 0.5 to 0.5 and 1 to 1.
		float ra= Interpolation.exp5.apply(angryMeter);

		shapeRenderer.setColor(1,1,1,1);
		// The bar starts at x = -100 and grows to the right, reaching x = 100 when the meter is
		// full.
		shapeRenderer.rect(-100,-200,200*ra,25);

		shapeRenderer.end();
	}


	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		if (dragon != null)
		{
			side_switcher=!side_switcher;
			getRoot().findActor("minion_prawo").setVisible(!side_switcher?true:false);
			getRoot().findActor("minion_lewo").setVisible(side_switcher);
				angryMeter+=.1f;
				angryMeter = MathUtils.clamp(angryMeter,0,1);

			float angryRatio=Interpolation.exp5.apply(angryMeter);
			// The extra force roll can only succeed when the eased anger is above the random
			// 0.85..1 cutoff. On success the force is multiplied by a random value from 1 to 2;
			// otherwise the multiplier stays at 1.
			float maxiGainForceRatio=angryRatio> MathUtils.random(.85f,1f)?MathUtils.random(1f,2):1f;
			// The force scales with the dragon's total mass, so a heavier dragon swings about the
			// same. Example: mass 2, anger ratio 0.5 and multiplier 1 give 150 × 1 × 2 × 0.5 =
			// 150.
			float mulLinearImpulse=150*maxiGainForceRatio*dragon.totalMassAutoCalculated*angryRatio;
			// This requires the tail list to hold at least seven bodies; index 6 is the one that
			// gets pushed.
			Body dragon1=dragon.dragonBodides_tail.get(6);
			dragon1.applyForceToCenter((side_switcher?1:-1)*mulLinearImpulse,0,true);
		}
		return super.touchDown(screenX, screenY, pointer, button);
	}


}
