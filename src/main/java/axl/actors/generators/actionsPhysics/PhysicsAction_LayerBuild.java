package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.ComponentGeometry;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import app.editor.SliderField;
import axl.editor.terrain.TerrainCell;
import axl.editor.terrain.TileLayer;
import axl.ball.SpawnedBallActor;
import game.stages.DestructibleStage;
import axl.utils.PolygonShape2;

import com.polygon.clip.ClipPolygon;
import com.polygon.clip.PolygonBuilder;
import com.polygon.clip.PolygonClipper;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

/**
 * Builds a terrain cell upward in steps. Each step clips the actor's polygon against a horizontal
 * band raised by builtHeight and unions the result into mTileInverted.
 */
public class PhysicsAction_LayerBuild extends BasePhysicsContactAction implements PhysicsContactAction {


	private transient float maxY;
	private transient float minY;
	
	/**
	 * Stores the current height, built from the ground
	 */
	private transient int builtHeight;
	
	/**
	 * Height to place immediately on creation.
	 */
	public float initial_height = 5;
	
	/**
	 * Height to place along each hit.
	 */
	public float build_block_height = 3;
	
	public int layerIndex = 0;

	public transient TerrainCell mTileInverted;
	
	@Override
	public void onStartContactAction(Body bodyTouchedBy, DestructibleStage stage, Contact contact, AnchoredActor actorTouched, GeneratorComponent parent) {
		}

	@Override
	public void onFinishContactAction(BodySensor mBodyTouching, DestructibleStage stage, GeneratorComponent parent, AnchoredActor actorTouched) {	}
	
	/**
	 * Nothing happens once the build is complete. Only SpawnedBallActor sensors add a block, and
	 * the ball's body is destroyed after it has been used.
	 */
	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction, BodySensor mBodyTouching, DestructibleStage stage, AnchoredActor actorTouched) {
		if(!isCompleted()) {
			if(mBodyTouching instanceof SpawnedBallActor) {
				SpawnedBallActor ball = (SpawnedBallActor) mBodyTouching;
				buildStep(componentGeneratorPhysicsAction, actorTouched, stage, ball, build_block_height);
				stage.box2dworld.scheduleBodyRemoval(mBodyTouching.getBody());
			}
		}
	}

	public void buildStep(GeneratorComponent parent, EditorActor builder, DestructibleStage stage, SpawnedBallActor ball, float stepHeight) {
		// Above 95% the step grows fivefold, so a build height of 3 adds 15. builtHeight is an int, so
		// the compound assignment truncates: 2 + 2.5 stores 4.
		if(percentComplete()>0.95f) builtHeight += 5f*stepHeight;
		else builtHeight += stepHeight;
		
		repairZeros();
		
		//Get the geometry of the actor
		ComponentGeometry geo = (ComponentGeometry) builder.mExplosionSaveable.findComponent(ComponentGeometry.class);

		// Works on a copy, so the geometry component's own array is never altered here.
		float vertices[] = geo.getVertices().clone();
		Vector2 pos = builder.getBody().getPosition().cpy();
		// The body position is in Box2D units. It is scaled to world units to match minY, maxY and
		// the ±150 cutting rectangle.
		pos.scl(stage.BOX_TO_WORLD);		
		PolygonShape2 shape = new PolygonShape2(vertices, pos.x, pos.y);
		
		//Polygon positioned in world coordinates 
		PolygonBuilder a = TerrainCell.toPolygon(stage, shape.toFloatArray());
		
		
		// Rectangular cutting polygon
		PolygonBuilder b = new PolygonBuilder();
	
		// The rectangle runs from minY+builtHeight up to maxY+builtHeight. For example, minY 100, maxY 160
		// and builtHeight 8 give a band from 108 to 168, 300 units wide.
		b.addVertex(pos.x- 150, maxY+builtHeight-(maxY-minY), stage);
		b.addVertex(pos.x+ 150, maxY+builtHeight-(maxY-minY), stage);
		b.addVertex(pos.x+ 150, maxY+builtHeight-(maxY-minY)+(maxY-minY), stage);
		b.addVertex(pos.x- 150, maxY+builtHeight-(maxY-minY)+(maxY-minY), stage);

		ClipPolygon polyA = PolygonClipper.clip(a, b, a.getClass(), stage);
		mTileInverted.unionCut(stage, 0,0, false, (PolygonBuilder) polyA);
	}
	
	/**
	 * Zero heights are reset to the field defaults, so every step raises builtHeight.
	 */
	private void repairZeros() {
		if(initial_height==0) initial_height = 5;
		if(build_block_height == 0) build_block_height = 3;
	}
	
	/**
	 * Completion compares builtHeight with the build height (maxY - minY). For example, minY 100,
	 * maxY 300 and builtHeight 190 gives 0.95.
	 */
	public boolean isCompleted() {
		return builtHeight >= maxY - minY;
	}
	
	public float percentComplete() {
		return (float)builtHeight/(maxY - minY);
	}
	
	/**
	 * Restricts a list of vertices to the bounds of a rectangle
	 */
	private void verticesToBounds(float[] vertices, toxi.geom.Rect bounds) {
		for(int i=0; i<vertices.length-1; i+=2) {
			float x = vertices[i];
			float y = vertices[i+1];
			
			if(x<bounds.x) x = bounds.x;
			if(x>bounds.getRight()) x = bounds.getRight();
			
			if(y<bounds.y) y = bounds.y;
			if(y>bounds.getBottom()) y = bounds.getBottom();
			
			vertices[i] = x; vertices[i+1] = y;
		}
		
	}
	

	@Override
	public boolean onJobExecute(JobPhysicsToDo jptd, DestructibleStage stage) {
		return false;
	}
	
	/**
	 * Order matters here. minY, maxY and mTileInverted must all be set before buildStep, which reads
	 * them, and builtHeight restarts at 0.
	 */
	@Override
	public void onRestartAction(DestructibleStage stage, EditorActor actor, GeneratorComponent parent) {
		// Without the chosen layer nothing is built: with no height set, the build counts as complete.
		if (layerIndex >= stage.mDestructibleLayers.size)
			return;
		builtHeight = 0;
		repairZeros();
		float srcX = actor.mExplosionSaveable.mComponentMain.transform.x;
		float srcY = actor.mExplosionSaveable.mComponentMain.transform.y;
		
		Array<Vector2> oGeo = TerrainCell.offsetVertices(((ComponentGeometry) actor.mExplosionSaveable.findComponent(ComponentGeometry.class)).getVertices(), srcX, srcY);
		minY = oGeo.get(0).y;
		maxY = oGeo.get(0).y;
		for(Vector2 v : oGeo) {
			if(v.y>maxY) maxY=v.y;
			if(v.y<minY) minY=v.y;
		}
		
		// The slider allows 0 to 10; the stage may have fewer layers, see above.
		TileLayer layer = stage.mDestructibleLayers.get(layerIndex);

		mTileInverted = new TerrainCell(stage, stage.getWorld(), -1, oGeo,  layer.destructible.mDefinitionRenderOptionsLayer.getMaterial(), -1, -1, layer, true);
		
		layer.tiles.add(mTileInverted);
		layer.visibleTiles.add(mTileInverted);

		mTileInverted.dirty=true;

		
		// The initial step has no ball, so null is passed. buildStep does not read that argument.
		buildStep(parent, actor, stage, null, initial_height);
	}


	
	@Override
	public String toString() {
		return "Build";
	}
	
	public void act(GeneratorComponent parent, float delta, DestructibleStage stage, BodySensor mBodyTouching, AnchoredActor actorTouched) {

	}
	
	@Override
	public void createUI(Table table, Skin skin, GeneratorComponent parent, EditorActor actor) {
		new SliderField(table, skin, "Layer index", 0, 10f, 1) {@Override public final void onSetValue(float v) {super.onSetValue(v); layerIndex=(int)v; 
		}; @Override public final float getValue() {return layerIndex;}};
		
		new SliderField(table, skin, "Initial height", 5f, 150f, 5) {@Override public final void onSetValue(float v) {super.onSetValue(v); initial_height=v; }; @Override public final float getValue() {return initial_height;}};
		table.row();
		
		new SliderField(table, skin, "Build height", 1f, 50f, 1) {@Override public final void onSetValue(float v) {super.onSetValue(v); build_block_height=v; }; @Override public final float getValue() {return build_block_height;}};
		table.row();
	}
	
	@Override
	public void onKeyDownEditor(int keyCode, DestructibleStage stage,
			ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {
		
	}

	@Override
	public void drawDebug(EditorActor actor, ShapeRenderer shapeRenderer, DestructibleStage stage, ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {
		
	}
}
