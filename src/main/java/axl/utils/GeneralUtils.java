package axl.utils;

import axl.actors.EditorActor;
import game.stages.DestructibleStage;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;


import java.awt.Dimension;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

/*****************************************************************************************
 * This class defines a collection of common geometric operations, used to render and to perform mathematical processing of the geometry
 ****************************************************************************************/
public final class GeneralUtils {
  /*****************************************************************************************
  * Calculate the signed delta to add to an angle a1 to get to an angle a2, in the range [-180, 180)
   ****************************************************************************************/
	public static float angleDiff (float a1, float a2) {
		// Java's % keeps the sign of the dividend, so 360 is added and % applied again to get a
		// non-negative value before shifting. Example: a1 = 350, a2 = 10 gives -160 % 360 = -160,
		// then 200, then 200 - 180 = 20.
		return ((((a2 - a1) + 180) % 360) + 360) % 360 - 180;
	}
	
  /*****************************************************************************************
  * Computes the CRC32 checksum of a file; returns "1.7.1" when the file has no stream
   ****************************************************************************************/
	public static String computeCrc (FileHandle file) {
		InputStream input = file.read();
		if (input == null)
			return "1.7.1";
		CRC32 crc = new CRC32();
		final byte[] buffer = new byte[4096];
		// A read error ends the loop quietly, and the checksum covers only the bytes read up to
		// that point.
		try {
			int length;
			while ((length = input.read(buffer)) != -1)
				crc.update(buffer, 0, length);
		} catch (Exception ignored) {
		} finally {
			// The stream is closed on every path, and a failure while closing is ignored.
			try {
				input.close();
			} catch (Exception ignored) {
			}
		}
		// CRC32.getValue() lies in [0, 2^32), so the string is the unsigned decimal value.
		return Long.toString(crc.getValue());
	}

	private static final SecureRandom random = new SecureRandom();

	public static float baseValue = 0f;

	
	
	/**
	 * Shrinks srcSize to fit inside destSize, keeping its aspect ratio and never enlarging it.
	 * Integer division truncates. Example: 300x600 into 200x200 first gives 200x400, then 100x200.
	 */
	public static Dimension fitDimension (Dimension srcSize, Dimension destSize) {
		int originalWidth = srcSize.width;
		int originalHeight = srcSize.height;
		int boundWidth = destSize.width;
		int boundHeight = destSize.height;
		int newWidth = originalWidth;
		int newHeight = originalHeight;
		if (originalWidth > boundWidth) {
			newWidth = boundWidth;
			newHeight = (newWidth * originalHeight) / originalWidth;
		}
		if (newHeight > boundHeight) {
			newHeight = boundHeight;
			newWidth = (newHeight * originalWidth) / originalHeight;
		} // end if
		return new Dimension(newWidth, newHeight);
	}

	
	public static String formatBytes (final long bytes) {
	    // Zero and negative sizes give "0" with no unit.
	    if (bytes <= 0) return "0";
	    final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
	    // The unit index is the whole number of 1024 powers. Example: 1536 gives about 1.06, so
	    // index 1 and "1.5 KB".
	    final int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
	    return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	// 2D
  /*****************************************************************************************
  * Returns the angle in degrees between the first point and second point
   ****************************************************************************************/
	public static float angleBetween (Vector2 srcLocation, Vector2 destLocation) {
		final float dx = destLocation.x - srcLocation.x;
		final float dy = destLocation.y - srcLocation.y;
		// The arguments are (dx, -dy), so 0 points towards -y, 90 towards +x and 180 towards +y.
		// MathUtils.atan2 is an approximation.
		return MathUtils.atan2(dx, -dy) * MathUtils.radiansToDegrees;
  }

  /*****************************************************************************************
  * Get angle between two points
   ****************************************************************************************/
	public static float angleBetweenPoints (float sx, float sy, float dx, float dy) {
		// Unlike angleBetween, 0 here points towards +y and 90 towards +x.
		return MathUtils.atan2(dx - sx, dy - sy) * MathUtils.radiansToDegrees;
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		return (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

  /*****************************************************************************************
  * Wraps an angle into the range [0, 360)
  * @param angle current angle
   ****************************************************************************************/
	public static float normalizeAngle (float angle) {
		// Example: -30 gives 330, and 720 gives 0.
		float dummyAngle = angle % 360.0f;
		return (dummyAngle >= 0.0f) ? dummyAngle : 360.0f + dummyAngle;
	}
	
	// rotates a point around (0, 0); originX and originY are not applied
	public static float[] rotatePoint (float pointX, float pointY, float originX, float originY, float degrees) {
		// Rotates counter-clockwise for positive degrees. Example: (1, 0) rotated by 90 gives (0,
		// 1).
		return new float[]{
			(pointX * MathUtils.cosDeg(degrees)) - (pointY * MathUtils.sinDeg(degrees)),
		    (pointX * MathUtils.sinDeg(degrees)) + (pointY * MathUtils.cosDeg(degrees))
		};
	}

	// outputs a vector like the Box2D vertices rectangle
	public static float[] rectCorners(float width, float height) {
		// The corners are in counter-clockwise order (bottom-left, bottom-right, top-right,
		// top-left) and centred on (0, 0).
		return new float [] {
				-width / 2, -height / 2,
				+width / 2, -height / 2,
				+width / 2, +height / 2,
				-width / 2, +height / 2 };
	}

	// Circles, distributing points evenly along
  /*****************************************************************************************
  * Calculate nPoints points evenly spaced on a circle around the center point
   ****************************************************************************************/
	public static float[] circlePoints(int nPoints, Vector2 center, float radius) {
		// With nPoints of 0 the result is empty. A negative nPoints throws
		// NegativeArraySizeException when the array is allocated.
		final float theta = (float) (2 * Math.PI / nPoints);
		float[] vectors = new float[2 * nPoints];
		int index = 0;
		for (int i = 0; i < nPoints; i++) {
			// The first point is at angle 0, (center.x + radius, center.y), and the following
			// points go counter-clockwise.
			final float angle = theta * i;
			vectors[index] = (float)(center.x + radius * Math.cos(angle));
			vectors[index + 1] = (float)(center.y + radius * Math.sin(angle));
			index += 2;
		}
		return vectors;
	}
	/*****************************************************************************************
	 * Computes a list of points sampled along a circle of radius 50 centred at (50, 50),
	 * stepping down from 360 degrees, together with matching coordinates in [0, 1].
	 * x, y and radius are not applied.
	 *
	 * @param angleSampleDeg resolution for sampling points, specified in degrees (lower value = higher res)
	 ****************************************************************************************/
	public static void buildCircleSamples(float angleSampleDeg, float x, float y, float radius, Array<Vector2> output, Array<Vector2> uvs) {
		output.clear();
		uvs.clear();
		// angleSampleDeg must be positive or the loop never ends. Starting at 360 and stopping
		// above 0 samples that direction only once. Example: a step of 90 gives 360, 270, 180 and
		// 90.
		for (float currentTheta = 360.0f; currentTheta > 0; currentTheta -= angleSampleDeg)
		{
			float radRotation = MathUtils.degreesToRadians * currentTheta;
			final float dx = MathUtils.cos(radRotation), dy = MathUtils.sin(radRotation);
			output.add(new Vector2(dx * 50.0f + 50.0f, dy * 50.0f + 50.0f));
			// Each uv is the same direction mapped into [0, 1], so it lines up with the point in
			// the 100x100 box.
			uvs.add(new Vector2(dx * 0.5f + 0.5f, dy * 0.5f + 0.5f));
		}
	}

  /*****************************************************************************************
  * Center of two points
   ****************************************************************************************/
	public static void midpoint (Vector2 ret, Vector2 low, Vector2 high){
		ret.x = (low.x + high.x) / 2.0f;
		ret.y = (low.y + high.y) / 2.0f;
	}

  /*****************************************************************************************
  * Returns sorted array according to distance from (x,y)
   ****************************************************************************************/
	public static Array<EditorActor> findClickedActors (float x, float y, DestructibleStage stage, float zoomModifier) {
		Array <EditorActor> pool = new Array <EditorActor>();
		for (EditorActor act : stage.getRoot().getFlatChildren())  {
			// An actor's position is its local origin converted to stage coordinates.
			Vector2 pos = act.localToStageCoordinates(new Vector2(0, 0));
			float distance = new Vector2(x, y).dst(pos);
			// The pick radius is 30 times the camera zoom, so it covers the same screen distance
			// at any zoom.
			if (distance < ((OrthographicCamera)stage.getCamera()).zoom * 30) {
				act.mTempClickDst = distance;
				pool.add(act);
			} else {
				// Actors outside the radius get a large sentinel distance, so a stale distance
				// from an earlier click cannot be mistaken for a hit.
				act.mTempClickDst = Integer.MAX_VALUE;
			}
		}
		if (pool.size > 0) {
			// The list is ordered nearest first.
			pool.sort(new Comparator <EditorActor>() {
				@Override
				public int compare(EditorActor o1, EditorActor o2) {
					return Double.compare(o1.mTempClickDst, o2.mTempClickDst);
				}
			});
		}
		return pool;		
	}

  /*****************************************************************************************
  * Executes a for loop clearing every element of the array to zero
  * @param array 
     the array to clear
  * @param n_items 
     not used; the whole array is cleared
   ****************************************************************************************/
	public static void clearArray(float[] array, int n_items) {
		for (int i = 0; i < array.length; i++)
			array[i] = 0.0f;
	}
	
	/*****************************************************************************************
	 * Simple utility method for converting <code>List</code> collections to <code>Array</code> collections
	 *
	 * @param args the collection of elements to be added into an <code>Array</code>
	 * @return the <code>Array</code> containing elements provided by <code>args</code>
	 ****************************************************************************************/
	public static <T> Array<T> toArrayFromList (ArrayList<T> args) {
		Array<T> array = new Array<T>();
		for(T arg : args) {
			array.add(arg);
		}
		return array;
	}

	/*****************************************************************************************
	 * Simple utility method for converting Java arrays to <code>Array</code> collections
	 *
	 * @param args the elements to be added into an <code>Array</code>
	 * @return the <code>Array</code> containing elements provided by <code>args</code>
	 ****************************************************************************************/
	public static <T> Array<T> toArrayFromArray (T[] args) {
		Array<T> array = new Array<T>();
		for(int i = 0; i < args.length; i++) {
			array.add(args[i]);
		}
		return array;
	}
	/*****************************************************************************************
   * Returns a string containing the characters vertically
    ****************************************************************************************/
	public static String toCharLines(String text) {
		char[] chars = text.toCharArray();
		String result = "";
		for(int i = 0; i < chars.length; ++i) {
			result += chars[i] + "\n";
		}
		return result;
	}

	/*****************************************************************************************
	 * Simple utility method for converting a <code>List</code> of points to a flat array of x, y pairs
	 *
	 * @param args the points to be flattened
	 * @return the array containing the coordinates of <code>args</code>
	 ****************************************************************************************/
	public static float[] toFloatArrayFromList (List<Vector2> args) {
		float[] array = new float[2 * args.size()];
		// The output is interleaved as x0, y0, x1, y1, and so on.
		for(int i = 0, j = 0; i < array.length; i += 2, ++j) {
			array[i] = args.get(j).x;
			array[i + 1] = args.get(j).y;
		}
		return array;
	}

	public static float[] toFloatArrayFromArray (Array<Vector2> args) {
		float[] array = new float[2 * args.size];
		for(int i = 0, j = 0; i < array.length; i += 2, ++j) {
			array[i] = args.get(j).x;
			array[i + 1] = args.get(j).y;
		}
		return array;
	}
	
  /*****************************************************************************************
  * Gets the angle between the origin and the vector V
  * @return the above angle, in degrees
   ****************************************************************************************/
	public static float angleFromOrigin(Vector2 V){
		// This uses the angleBetween convention, so a vector pointing to -y gives 0.
		return angleBetween(Vector2.Zero, V);
	}

	/*****************************************************************************************
	 * Simple utility method for disposing and clearing every transient object field
	 *
	 * @param target the object in which to clear fields belonging to
	 * @param disposeTransient not used
	 ****************************************************************************************/
	public static void disposeTransientFields(Object target, boolean disposeTransient) {
		// getDeclaredFields returns only the fields declared on the target's own class, so
		// inherited transient fields are left untouched.
		Array<Field> fields = new Array<Field>(target.getClass().getDeclaredFields());
		for(Field field : fields) {
			int modifiers = field.getModifiers();
			if(Modifier.isTransient(modifiers)) {
				try {
					field.setAccessible(true);
					// A Disposable value is disposed before the field is nulled. Null and
					// non-Disposable values are only nulled.
					if(field.get(target) instanceof Disposable) {
						((Disposable) field.get(target)).dispose();
					}
					field.set(target, null);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Resets the camera's up vector and returns the rotation of the camera in angle degrees
	 */
	public static float cameraRotation(OrthographicCamera camera) {
		camera.up.set(0, 1, 0);
		return (float)Math.atan2(camera.up.x, camera.up.y) * MathUtils.radiansToDegrees;
	}

	// converts an angle in degrees (0 points up) and a length into x, y offsets from (0, 0); originX and originY are not applied
	public static void polarToCartesian(float originX, float originY, float angle, float strength, float[] result) {
		// 90 is subtracted and the sine negated, so 0 points to +y and angles go clockwise.
		// Example: angle 0 gives (0, strength), and angle 90 gives (strength, 0).
		float rad_angle = (-90f + angle) / 180f * MathUtils.PI;
		result[0] = MathUtils.cos(rad_angle) * strength + 0.0f;
		result [1] = 0.0f - MathUtils.sin(rad_angle) * strength;
	}
}
