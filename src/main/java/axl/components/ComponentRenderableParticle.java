/*
 * Renders a libGDX particle effect for the owning actor, using a copy of an effect held in a
 * shared cache. onLoadComponent looks up the definition's effect filename in ParticleEffectCache
 * and copies the cached effect. It then either configures and starts every emitter, or picks out
 * the one emitter named in the definition. draw places that effect or emitter at the owner's stage
 * origin plus the attachment offset on each frame, and advances it only while the stage's physics
 * simulation is enabled. releaseHandles drops both running objects and turns drawing off.
 */
package axl.components;

import axl.actors.EditorActor;
import game.core.GameApplication;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionParticle;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects.ParticleEffectCache;
import game.render.ClippedBatchStatus;
import game.render.Morphable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;

public class ComponentRenderableParticle extends DefinitionRenderComponent {

	// definition
	public DefinitionParticle mDefinitionParticle = new DefinitionParticle();
	// transient
	private transient ParticleEffect effectRunning;
	/**
	 * Set only when the definition does not render all emitters. It is then the single emitter
	 * drawn, and it belongs to effectRunning.
	 */
	private transient ParticleEmitter emmiterRunning;

	/**
	 * Gates draw. Load sets it from the definition's nostart flag, so a nostart effect is loaded
	 * but not drawn while this stays false.
	 */
	public transient boolean _active = true;

	@Override
	public void releaseHandles() {
		super.releaseHandles();
		this.effectRunning = null;
		this.emmiterRunning = null;
		this._active = false;
	}

	@Override
	public Morphable getMorhableElement() {
		return null;
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// No required components are listed, unlike the polygon component, which lists
		// ComponentGeometry.
		return null;
	};

	public ComponentRenderableParticle() {
	}

	@Override
	public void draw(float parentAlpha, ShapeRenderer sr, Camera camera) {
		super.draw(parentAlpha, sr, camera);
		if (this.effectRunning != null && this._active) {
			SpriteBatch sp = ClippedBatchStatus.getSpriteBatch();
			sp.enableBlending();
			// The pooled vector becomes the owner's local origin mapped to stage coordinates, and
			// it is freed back to the pool after drawing.
			Vector2 v = Pools.obtain(Vector2.class);
			v.set(0, 0);
			v = this.getOwner().localToStageCoordinates(v);

			if (mDefinitionParticle.renderAllEmmiters) {
				this.effectRunning.setPosition(v.x
						+ mDefinitionRenderOptionsAttachment.offsetX, v.y
						+ mDefinitionRenderOptionsAttachment.offsetY);
				// Frame time is scaled by speedFactor: with speedFactor 0.5 and a 16 ms frame, the
				// effect advances 8 ms. A paused simulation forces the step to 0, so particles
				// freeze but are still drawn.
				float delta = Gdx.graphics.getDeltaTime()
						* mDefinitionParticle.speedFactor;
				if (this.getOwner().getStage().box2dworld.simulationEnabled == false)
					delta = 0;
				this.effectRunning.draw(sp, delta);
				BoundingBox b = this.effectRunning.getBoundingBox();
				// The owner's clipped bounds follow the effect's bounding box, centred on the
				// origin. A 40 by 20 box gives x = -20, width = 40, y = -10, height = 20.
				toxi.geom.Rect i = this.getOwner().getBoundsClipped();
				i.x = -b.getWidth() / 2;
				i.width = b.getWidth();
				i.y = -b.getHeight() / 2;
				i.height = b.getHeight();
			} else {
				if (this.emmiterRunning != null) {
					this.emmiterRunning.setPosition(v.x
							+ mDefinitionRenderOptionsAttachment.offsetX, v.y
							+ mDefinitionRenderOptionsAttachment.offsetY);
					// Unlike the whole-effect path, the single emitter is updated separately from
					// drawing, and only while the simulation runs.
					if (this.getOwner().getStage().box2dworld.simulationEnabled)
						this.emmiterRunning.update(Gdx.graphics.getDeltaTime()
								* mDefinitionParticle.speedFactor);
					this.emmiterRunning.draw(sp);
					
					// A finished emitter is restarted, so a non-continuous emitter loops instead
					// of disappearing.
					if (this.emmiterRunning.isComplete()) {
						this.emmiterRunning.allowCompletion();
						this.emmiterRunning.start();
						
					}
					
				}
			}
			Pools.free(v);
		}
	}

	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin,
			EditorActor owner) {
		super.onCreateComponentUI(table, skin, owner);
		this.mDefinitionParticle.createUI(table, skin, getOwner(), null);

	}

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage,
			boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		boolean success = super.onLoadComponent(owner, stage, reload,
				saveable, brush, savefile);
		// All setup below runs only when the base component loaded successfully.
		if (success) {

			if (this.mDefinitionParticle == null)
				this.mDefinitionParticle = new DefinitionParticle();

			// A missing filename, or the literal text "null", leaves the component loaded with no
			// effect, so draw skips it.
			if (this.mDefinitionParticle.getParticleEffectFilename() == null
					|| this.mDefinitionParticle.getParticleEffectFilename()
							.equalsIgnoreCase("null"))
				return success;


			this._active = !this.mDefinitionParticle.nostart;

			ObjectMap<String, ParticleEffect> m = ParticleEffectCache
					.getEffects();
			if (m != null
					&& m.containsKey(this.mDefinitionParticle
							.getParticleEffectFilename())) {

				// A new ParticleEffect is built from the cached one, so each component has its own
				// emitters and particle state instead of driving the cache entry.
				this.effectRunning = new ParticleEffect(
						m.get(this.mDefinitionParticle
								.getParticleEffectFilename()));

				if (this.mDefinitionParticle.renderAllEmmiters) {
					if (this.effectRunning != null)
						for (ParticleEmitter e : this.effectRunning
								.getEmitters()) {
							
							e.setAttached(this.mDefinitionParticle.isAttached);
							e.setAligned(this.mDefinitionParticle.isAligned);
							e.setContinuous(this.mDefinitionParticle.isContinuous);
							e.setBehind(this.mDefinitionParticle.isbehind);
						}
					this.effectRunning.start();
				}

			

				else if (this.effectRunning != null) {
					
					// In single-emitter mode, the attachment material is registered with the
					// assets under its texture filename before the emitter is looked up.
					String filename = this.mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getFilename() ; 
					GameApplication.instance.assets.registerMaterial(filename, this.mDefinitionRenderOptionsAttachment.getMaterial());

					this.emmiterRunning = this.effectRunning
							.findEmitter(this.mDefinitionParticle
									.getParticleEffectEmitterName());

					if (this.emmiterRunning != null) {
						this.emmiterRunning
								.setAdditive(this.mDefinitionParticle.isAdditive);
						this.emmiterRunning
								.setAttached(this.mDefinitionParticle.isAttached);
						this.emmiterRunning
								.setAligned(this.mDefinitionParticle.isAligned);
						this.emmiterRunning
								.setContinuous(this.mDefinitionParticle.isContinuous);
						this.emmiterRunning
								.setBehind(this.mDefinitionParticle.isbehind);
						this.emmiterRunning.start();
					}

					else {
						this.effectRunning.getEmitters();
						// A missing emitter is reported but the load still returns success. draw
						// then shows nothing, because emmiterRunning stays null.
						this.addError(
								stage,
								"cant find emitter "
										+ this.mDefinitionParticle
												.getParticleEffectEmitterName()
										+ " in effect:"
										+ this.mDefinitionParticle
												.getParticleEffectFilename());
					}
				}

			} else {
				// Unlike a missing emitter, a missing effect makes the load fail.
				this.addError(stage, "cannot find particleeffect in map:" + m);
				return false;
			}
		}
		return success;
	}

}
