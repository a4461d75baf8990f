/*
 * Holds named mesh data as flat, interleaved x,y float arrays for the outline, the triangulated
 * vertices and their texture coordinates. createCircleMapping fills one for a circle: it samples
 * an outline, closes it into a PolygonMesh contour, triangulates it and copies the mesh results.
 * debug prints the vertex pairs.
 */
package axl.editor.io;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import axl.utils.GeneralUtils;
import axl.utils.PolygonMesh;

public class pshInfo{
	public pshInfo(){}
    public String filename;
	public float vertices_triangulated[];
	public float vertices_main[];
	public float texture_triangulated[];
	public float texture_main[];
	public String label;
	
	public @Override String toString(){
		return filename;
	}
	public void debug(){
		System.out.println("V-----");
		// Each pass prints one x,y pair, so every array printed here must have even length.
		for(int i = 0;i<vertices_triangulated.length;i+=2){
			System.out.println("+v = "+vertices_triangulated[i]+","+vertices_triangulated[i+1]);
		}
		System.out.println("S-----");
		for(int i = 0;i<vertices_main.length;i+=2){
			System.out.println("+s = "+vertices_main[i]+","+vertices_main[i+1]);
		}
		System.out.println("U-----");
		for(int i = 0;i<texture_triangulated.length;i+=2){
			System.out.println("+u = "+texture_triangulated[i]+","+texture_triangulated[i+1]);
		}
	}
	
	public static pshInfo createCircleMapping(float sampleSize){
		pshInfo result = new pshInfo();
		PolygonMesh pp = new PolygonMesh(100,100);
		Array<Vector2> samples = new Array<Vector2>();
		float us,vs;
		us = 50;vs = 50;
		GeneralUtils.buildCircleSamples(sampleSize, us,vs, us, samples, new Array<Vector2>());
		
		PolygonMesh.Contour ct = new PolygonMesh.Contour();
		ct.points.addAll(samples);
		ct.closed = true;
		
		pp.shapes.add(ct);
		pp.triangulate();
		
		// The name holds 360 divided by the integer part of sampleSize, so 10 gives
		// "sampler.circle.36". A sampleSize below 1 truncates to 0 and throws ArithmeticException.
		result.filename = "sampler.circle."+(360/((int)sampleSize));
		result.texture_main = GeneralUtils.toFloatArrayFromList(pp.scaledOutline);
		result.vertices_main = GeneralUtils.toFloatArrayFromArray( pp.shapes.get(0).points);
		result.vertices_triangulated = GeneralUtils.toFloatArrayFromList( pp.triangles);
		result.texture_triangulated = GeneralUtils.toFloatArrayFromList( pp.scaledPoints);
		return result;
	}
}
