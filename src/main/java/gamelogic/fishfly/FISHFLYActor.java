/*
 * Moves the player along a Catmull-Rom spline built from the geometry vertices of a path actor,
 * with a sideways offset steered by the D-pad or touch flags. onLoadCompleteSceneFile finds the
 * starting path ("PATH", else "PATH0"), builds the spline and loads speed, offset and return time
 * from the "PlayerDef" property. act advances the spline parameter current each frame and moves
 * the body toward the matching point with a ClippedMoveToAction. Touching a sensor whose fixture
 * has category bits 32 stores that actor's name and forces current to 1, so the next act switches
 * onto that actor's path.
 */
package gamelogic.fishfly;

import axl.actors.actions.ClippedMoveToAction;
import axl.actors.ExplosionActor;
import axl.actors.EditorActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeometry;
import axl.editor.terrain.TerrainCell;
import axl.editor.io.ExplosionSaveable;
import game.render.ClippedBatchStatus;
import game.core.ClippedApplication;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class FISHFLYActor extends ExplosionActor{

	private Vector2[] dataSet;
	private transient CatmullRomSpline<Vector2> myCatmull;
	private EditorActor path;
	public transient FISHFLYPlayerDefinition requiredDefinition;
	
	/**
	 * Scales how fast the parameter advances; overwritten by actorSpeed from the definition once a
	 * path is found.
	 */
	float speed=1; //parametr rozłożenia czasowego
	/**
	 * Spline parameter in [0,1); reaching 1 ends or switches the path.
	 */
	float current=0; //parametr aktualnej lokalizacji
	Vector2 out=new Vector2(); //wektor położenia splajnu

	transient float offsetmax=300;
	transient float offset=0;
	transient float returntime=0.3f;
	transient boolean touchingLeft=false, touchingRight=false;
	transient boolean pathStop=false; //flaga steruje nie zakończeniem szlaku
	boolean constantSpeed=true; //prędkość stała dla splajnu
	transient String nowaSciezka="", nowaSciezkaOld=""; //jeśli różne to nowe ścieżki
	transient float wspSciezki=1; //mnożnik dla parametrów
	/**
	 * dlSciezki is the reference length, fixed at 2000 on load, and dlSciezki1 is the measured
	 * polyline length of the current path; their ratio is wspSciezki.
	 */
	transient float dlSciezki=0, dlSciezki1=0; //długość nowej ścieżki odniesienia (jak duża ma być)


	public FISHFLYActor(float x, float y, ExplosionSaveable savedProperties, DestructibleStage stage) {
		super(x, y, savedProperties, stage);
	}
	
	
	@Override
	public void act(float delta){
		super.act(delta);
		
		// Nothing moves until a spline exists, and nothing moves after the end of the last path is
		// reached.
		if(pathStop || myCatmull==null) return;
		
		// Raw mode: a fixed step per second that ignores the curve's shape, e.g. speed 5 and delta
		// 0.02 give 0.0002 per frame at wspSciezki 1.
		if(constantSpeed==false) current+=speed*delta*wspSciezki/500; //zmiana parametru
		else{ //wykorzystanie pochodnej etc
			// Dividing by the derivative's length turns the step into roughly equal distance along
			// the curve: speed 5, delta 0.02, |dP/dt| 800 give 0.000125, about 0.1 units per
			// frame.
			myCatmull.derivativeAt(out,current);
			current+=speed*delta*wspSciezki/out.len();
		}
		
		if(current>=1){ 
			// With no new path name, or the same one as before, the actor stops at the end of the
			// current path.
			if(nowaSciezkaOld==nowaSciezka || "".equals(nowaSciezka)) {
				pathStop=true;
				return;
			}
			path=getStage().getRoot().findActor(nowaSciezka);
			// If the named actor isn't on the stage, current stays at or above 1, so the lookup is
			// retried every frame.
			if(path==null) return;
			ComponentGeometry geometria=(ComponentGeometry) path.mExplosionSaveable.findComponent(ComponentGeometry.class);
			if(geometria!=null) {
				dataSet=TerrainCell.toVector2Array(geometria.getVertices(),0,0);
				myCatmull=new CatmullRomSpline<Vector2>(dataSet,false); //catmull-rom - główny generator splajnów
				
				dlSciezki1=0;
				// Sums the distances between consecutive x,y pairs of the flat vertex array, e.g.
				// [0,0, 3,4, 3,10] gives 5 + 6 = 11.
				for(int i=0;i<=geometria.getVerticesSplineOrPure().length-3;i+=2){ //główna pętla splajnu
					Vector2 p1=new Vector2(geometria.getVerticesSplineOrPure()[i+0], geometria.getVerticesSplineOrPure()[i+1]);
					Vector2 p2=new Vector2(geometria.getVerticesSplineOrPure()[i+2], geometria.getVerticesSplineOrPure()[i+3]);
					dlSciezki1+=p2.dst(p1);
				}
				// Longer paths get a smaller multiplier, so a path of 4000 moves at 0.5 the rate
				// of one of 2000.
				wspSciezki=dlSciezki/dlSciezki1;
				current=0;
			}
			else current=current-1f;
			nowaSciezkaOld=nowaSciezka;
		}

		myCatmull.valueAt(out,current); //wewnątrz komórki wyjściowy
		
		Vector2 out2=new Vector2(); //for angle setting
		myCatmull.derivativeAt(out2,current);
		float rot=out2.angle();
		
        Vector2 poprzedni=new Vector2();
		Vector2 spline=out2.cpy();
		// Rotating the tangent by 90 degrees gives the path normal; adding and then subtracting
		// the actor position leaves only the direction, which nor() makes unit length.
		spline.rotate(90);
		spline.add(getX(),getY());
		
		Vector2 norma=new Vector2();
		norma.add(spline.x-getX(), spline.y-getY());
		norma.nor();
		
		float tim=returntime;
		
		// Spline points are relative to the path actor, so its position is added, and the offset
		// pushes the target sideways along the normal.
		ClippedMoveToAction act=new ClippedMoveToAction(tim,out.x+path.getX()+offset*norma.x,out.y+path.getY()+offset*norma.y);
		act.updatePhysicsBody=true;
		addAction(act);
		setRotation(rot);
		
		// The offset chosen here is used for the target of the next frame, since this frame's
		// action was already added above.
		if (Gdx.input.isKeyPressed(Input.Keys.DPAD_LEFT) || touchingLeft) offset=offsetmax;
		else if (Gdx.input.isKeyPressed(Input.Keys.DPAD_RIGHT) || touchingRight) offset=-offsetmax;
		else offset=0;
		offset=MathUtils.clamp(offset,-offsetmax,offsetmax);
		
		
	}
	
	
	
	@Override
	public void draw(float delta, ShapeRenderer renderer){
		super.draw(delta,renderer);
		// Before a path is loaded there is no spline to draw guides for.
		if(myCatmull==null) return;
		Vector2 prev=new Vector2();
		Vector2 next=new Vector2();
		myCatmull.derivativeAt(prev,current);
		// Only in pureMode, shape drawing sits between saveState and restoreState so the batch
		// state the stage expects is put back afterwards.
		if(ClippedApplication.pureMode) {
			ClippedBatchStatus.BatchType type=ClippedBatchStatus.saveState();
			renderer.begin(ShapeRenderer.ShapeType.Line);
			renderer.setColor(1, 1, 0, 1);
			// Cross-ish
			prev.rotate(90);
			prev.add(getX(),getY());
			renderer.line(new Vector2(getX(),getY()),prev);	
			// Streight-ish
			next.add(prev.x-getX(), prev.y-getY());
			next.nor();
			// The circles mark the two lane limits relative to the actor: with offset 0 both lie
			// offsetmax away on either side; with offset equal to offsetmax one lies on the actor
			// and the other 2*offsetmax away.
			renderer.circle(getX()+(offsetmax-offset)*next.x, getY()+(offsetmax-offset)*next.y, 20);
			renderer.circle(getX()-(offsetmax+offset)*next.x, getY()-(offsetmax+offset)*next.y, 20);
			
			renderer.end();
			ClippedBatchStatus.restoreState(type);
		}
	}
	
	@Override
	public void onLoadCompleteSceneFile(DestructibleStage s){
		super.onLoadCompleteSceneFile(s);
		//PLAYER
	  	path=s.getRoot().findActor("PATH");
	  	
	  	if(path==null) path=s.getRoot().findActor("PATH0");
		
	  	if(path!=null){
	  		nowaSciezka="";
	  		// nowaSciezka is empty and nowaSciezkaOld holds the start path's tag, so reaching the
	  		// end stops the actor until a sensor supplies a new path.
	  		nowaSciezkaOld=path.getTAG();
	  		pathStop=false;
	  		
			dlSciezki=0;
			dlSciezki1=0;
			wspSciezki=1;

			
			ComponentGeometry geometria=(ComponentGeometry) path.mExplosionSaveable.findComponent(ComponentGeometry.class);
			if(geometria!=null) {
				dataSet=TerrainCell.toVector2Array(geometria.getVertices(),0,0);
				myCatmull=new CatmullRomSpline<Vector2>(dataSet,false); //catmull-rom - główny generator splajnów
				
				// The reference length every later path is compared against in act.
				dlSciezki=2000;
				
				for(int i=0;i<=geometria.getVerticesSplineOrPure().length-3;i+=2){ //główna pętla splajnu
					Vector2 p1=new Vector2(geometria.getVerticesSplineOrPure()[i+0], geometria.getVerticesSplineOrPure()[i+1]);
					Vector2 p2=new Vector2(geometria.getVerticesSplineOrPure()[i+2], geometria.getVerticesSplineOrPure()[i+3]);
					dlSciezki1+=p2.dst(p1);
				}
				
				wspSciezki=dlSciezki/dlSciezki1;
			}

			//MAIN DEFINITION LOAD
			requiredDefinition=(FISHFLYPlayerDefinition)mExplosionSaveable.initializeProperty("PlayerDef", FISHFLYPlayerDefinition.class);
			speed=requiredDefinition.actorSpeed;
			offsetmax=requiredDefinition.actorOffset;
			returntime=requiredDefinition.actorReturn;
		}
	}
	
	@Override
	public void onBeginContactSensorable(BodySensor s, Contact contact,  DestructibleStage stage,  Fixture fixture){
		super.onBeginContactSensorable(s,contact,stage,fixture);
		if(s instanceof ExplosionActor){
			ExplosionActor other=(ExplosionActor)s;
			// Only fixtures with category bits 32 count as path switches; the other actor's name
			// must match the name of the path actor to load.
			if(fixture.getFilterData().categoryBits==32){
				nowaSciezka=other.getName();
				current=1;
				pathStop=false;
			}
		}
	}

}
