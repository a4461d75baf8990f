/*
 * Turns a flat list of x,y control points into a Catmull-Rom spline sampled at a fixed number of
 * points. The samples are used both to build an outline polygon and to draw the path in the
 * editor. getPathOutlineOffseted adds a side-shifted, reversed copy of the samples to form a band.
 * drawDebug picks an open or closed curve from the owner's geometry and draws the curve with a
 * perpendicular tick at each sample. The segments slider, from 5 to 100, sets the sample count for
 * both.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import axl.components.ComponentGeometry;
import axl.actors.AnchoredActor;
import app.editor.SliderField;
import axl.utils.PolygonShape2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import toxi.geom.Line2D;
import toxi.geom.Vec2D;

public class DefinitionPath extends _SharedDefinition {
	public String name;
	transient float time = 0f;
	public int segments =15;//how many sample points
	private int heightStart=10;
	private int heightEnd=10;

	/**
	 * Builds an outline from the splined path points followed by the same
	 * points shifted sideways by offset, walked in reverse order.
	 */
	public float[] getPathOutlineOffseted(float[]plist,int offset,float offset2){
		Vector2[] points=getSplinedVertices(plist, false, segments);
		int maxP=points.length;
		//add points
		
		PolygonShape2 shape=new PolygonShape2(plist);
		
		// The forward samples form one side of the band, from the spline's start to its end.
		for(int i=0;i<maxP;i++){
			shape.addVertex(points[i].x, points[i].y);
		}
		
		
		// Walking back from the last sample down to index 1, each point moves along the
		// perpendicular of the segment toward its predecessor, scaled to offset length. Index 0
		// has no predecessor, so it is handled after the loop.
		for(int i=maxP-1;i>0;i--){
			//calculate offset
			Line2D line=new Line2D(points[i].x, points[i].y,points[i-1].x, points[i-1].y);
			Vec2D direction=line.getDirection().perpendicular();
			direction=direction.normalizeTo(offset);
			direction=new Vec2D(direction.x+points[i].x,direction.y+points[i].y);
			shape.addVertex(direction.x, direction.y);
			
		}
		
		//this to align this to real start
		{
			// Reuses the segment from sample 1 to sample 0, the same direction sample 1 used, so
			// the shifted start lines up with the first sample. This step needs at least two
			// samples.
			Line2D line=new Line2D(points[1].x, points[1].y,points[0].x, points[0].y);
			Vec2D direction=line.getDirection().perpendicular();
			direction=direction.normalizeTo(offset);
			direction=new Vec2D(direction.x+points[0].x,direction.y+points[0].y);
			shape.addVertex(direction.x, direction.y);
		}
		return shape.toFloatArray();
	}
	
	/**
	 * Passes heightStart and heightEnd, both 10 unless changed, as the offset arguments.
	 */
	public float[] getPathOutlineOffseted(float[]plist){
		return getPathOutlineOffseted(plist, heightStart, heightEnd);
	}
	
	
	
	/**
	 * plist must hold x,y pairs; the loop reads plist[a+1], so an odd length runs past the array.
	 * Samples fall at u = i/(subdivision-1), so 15 samples land at 0, 1/14, ..., 1 and include
	 * both ends; subdivision must be at least 2.
	 */
	public Vector2[] getSplinedVertices(float[]plist,boolean isClosedCurve,int subdivision){
		int i=0;
		Vector2[] p=new Vector2[plist.length/2];
		for(int a=0;a<plist.length;a+=2){
			p[i]=new Vector2(plist[a],plist[a+1]);
			i++;
		}
		
		
		Vector2[] points=new Vector2[subdivision];

	  		CatmullRomSpline<Vector2> path = new CatmullRomSpline<Vector2>(p, false);

	  		for(i=0;i<subdivision;i++){
	  				points[i]=new Vector2();
	  				path.valueAt(points[i], i / ((float)subdivision - 1));
	  		}
	  		
	  		return points;

	}
	public void drawDebug(SpriteBatch spriteBatch, ShapeRenderer shapeRenderer, float alpha, Object from, float[] plist) {
		Vector2[] p=new Vector2[plist.length/2];
		int i=0;
		for(int a=0;a<plist.length;a+=2){
			p[i]=new Vector2(plist[a],plist[a+1]);
			i++;
		}
		
		
		
		int maxPoints=segments;

		// The renderer must not already be drawing, since ShapeRenderer.begin throws while a batch
		// is open.
		shapeRenderer.begin(ShapeType.Line);
		Vector2[] points=new Vector2[maxPoints];
		Vector2[] vel = new Vector2[maxPoints];
		ComponentGeometry geometry;
		boolean closedPath=false;
		AnchoredActor mAnchored;
		// Only an AnchoredActor whose geometry component is PATH_CLOSED gives a closed spline; any
		// other owner, or one without that component, gets an open curve.
		if(from instanceof AnchoredActor ){
			mAnchored=(AnchoredActor) from;
			geometry=(ComponentGeometry) mAnchored.mExplosionSaveable.findComponent(ComponentGeometry.class);
			if(geometry!=null && geometry.mType==VerticeType.PATH_CLOSED){
				closedPath=true;
			}
		}
	  		CatmullRomSpline<Vector2> path = new CatmullRomSpline<Vector2>(p, closedPath);

	  		for(i=0;i<points.length;i++){
	  				points[i]=new Vector2();
	  				vel[i]=new Vector2();
	  				float u=i / ((float)maxPoints - 1);
					path.valueAt(points[i], u);
	  				path.derivativeAt(vel[i], u);
	  		}
	  		
	  		shapeRenderer.setColor(1, 1, 0, alpha*2f);
				for (i= 0; i < maxPoints - 1; ++i) {
					//path line
	  				shapeRenderer.line(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y);
	  				
	  			}
				
				
	  			
	  		shapeRenderer.setColor(1, 1f, 1, 1f);
	  		
			shapeRenderer.end();
		
			// Each tick begins and ends its own line batch. Ticks start at every sample but the
			// last and run 50 units to the side opposite the plain perpendicular.
			for (i= 0; i < maxPoints - 1; ++i) {
			Line2D l=new Line2D(points[i].x,points[i].y, points[i+1].x, points[i+1].y);
			shapeRenderer.begin(ShapeType.Line);
	
			Vec2D direction=l.getDirection().perpendicular().normalizeTo(50f).scale(-1);
			
			shapeRenderer.setColor(1, 0.5f, 1f, 0.2f);
				shapeRenderer.setColor(1, 1, 1f, 0.1f);
			

			Vec2D p4=new Vec2D(points[i].x,points[i].y);
			direction=new Vec2D(direction.x+p4.x,direction.y+p4.y);
		shapeRenderer.line(direction.x, direction.y, p4.x,p4.y);
		
		shapeRenderer.end();
			
			
			}

			  
	  		
	}

	@Override
	public void createUI(Table mainWindow, Skin skin, EditorActor target,
			EditorContext mContext) {
		super.createUI(mainWindow, skin, target, mContext);
		new SliderField(mainWindow, skin, "segments", 5,100, 1) {

			@Override
			public float getValue() {
				return segments;
			}

			@Override
			public void onSetValue(float v) {
				super.onSetValue(v);
				segments = (int) v;
			}
		};
		
		
		mainWindow.pack();
	}

}
