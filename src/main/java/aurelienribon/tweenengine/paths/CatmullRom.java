package aurelienribon.tweenengine.paths;

import aurelienribon.tweenengine.TweenPath;

public final class CatmullRom implements TweenPath{
	
	@Override
    public final float compute(float t, float[] points, int length) {
		// Segment index is clamped to 0..length-2, so t=1 stays on the last segment. For example,
		// 5 points and t=0.6 give segment 2 and u 0.4.
		final int segment= Math.min( Math.max( (int) Math.floor( (length-1) * t ), 0 ), length-2);
		final float u= t * (length-1) -segment;
		
		// End segments repeat the end point as their missing outer neighbour.
		return segment==0? catmullRom(points[0],points[0],  points[1],points[2],u) :
			   segment==(length-2)? catmullRom(points[length-3],points[length-2], points[length-1],points[length-1],u) :
				   				 catmullRom(points[segment-1],points[segment], points[segment+1],points[segment+2],u);
	}
	
	// Catmull-Rom spline between b and c, evaluated in Hermite form
	private static  float catmullRom(float a, float b,  float c, float d,  float u) {
		return (c-a)*0.5f*(u*u*u - 2*u*u + u) + ((2*u*u*u - 3*u*u + 1)*b + (-2*u*u*u + 3*u*u)*c) + (d-b)*0.5f*(u*u*u - u*u);
	}

}
