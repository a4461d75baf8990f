/*
 * Spawns a pooled particle effect through the actor's stage each time the action runs, then
 * returns true so the action ends after a single step. The spawn point is the stored x and y,
 * except in localActor mode, where act first overwrites x and y with the actor's local origin
 * converted to stage coordinates. createUI binds the effect definition, the clip mode and integer
 * X/Y fields to these same fields, so an editor change affects the next act call.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.IntValueField;
import app.editor.ObjectSelector;
import axl.editor.io.DefinitionParticle;
import axl.enums.ClipTarget;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pools;

public class ClippedFXRequestGlobalParticleEffect extends ActorAction {

	public DefinitionParticle particleEffectName = new DefinitionParticle();
	public float x=0, y=0;
	/**
	 * Defaults to stageXY, which falls into the default branch and uses the stored x and y
	 * unchanged.
	 */
	ClipTarget mode = ClipTarget.stageXY;
	
	@Override
	public String getGroupName() {
		return "Fx";
	}
	@Override
	public boolean act(float delta) {
		
		switch(mode) {
			case localActor:
				// A pooled Vector2 avoids an allocation per call and is freed once its values are
				// copied. Example: an actor whose local origin sits at stage (120, 40) sets x=120
				// and y=40.
				Vector2 position = Pools.obtain(Vector2.class);
				position.set(0,0);
				position = getActor().localToStageCoordinates(position);
				x = position.x;
				y = position.y;
				Pools.free(position);
			break;
			default:
			break;
			
		}
				
		// obtainEffect can return null, hence the guard; otherwise each emitter of the effect
		// takes the definition's continuous flag.
		ParticleEffectPool.PooledEffect effect = getActor().getStage().obtainEffect(particleEffectName.getParticleEffectFilename(), x,y);
		
		if(effect!=null)
		for (ParticleEmitter emitter : effect.getEmitters()) {
			emitter.setContinuous(particleEffectName.isContinuous);
		}
		
		return true;
	}

	@Override
	public void createUI(final Table table, Skin skin, EditorActor act,
			EditorContext acd) {
		super.createUI(table, skin,act, acd);
		particleEffectName.createUI(table, skin, act, acd);
		
		@SuppressWarnings("unused")
		ObjectSelector objectSelector = new ObjectSelector(table, skin, ClipTarget.class, "Mode") {
			@Override
			public Object getValue() {
				return mode;
			}
			@Override
			public void onSetValue(Object value) {
				ClipTarget selected = (ClipTarget)value;
				super.onSetValue(selected);
				mode = selected;
			}
			
		};
		
		// X and Y are edited as whole numbers, so a fractional coordinate is truncated for
		// display. In localActor mode, act overwrites these values anyway.
		@SuppressWarnings("unused")
		IntValueField xField = new IntValueField("X",table,skin) {

			@Override
			protected Integer getValue() {
				return (int)x;
			}

			@Override
			protected void onSetValue(int value) {
				super.onSetValue(value);
				x=value;
			}	
		};
		@SuppressWarnings("unused")
		IntValueField yField = new IntValueField("Y",table,skin) {

			@Override
			protected Integer getValue() {
				return (int)y;
			}

			@Override
			protected void onSetValue(int value) {
				super.onSetValue(value);
				y=value;
			}};

	}
}
