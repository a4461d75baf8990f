/*
 * Connects the tween engine to Morphable objects: getValues copies a type's current values into
 * the engine's buffer and returns how many it wrote, and setValues applies interpolated values
 * back. Types 1–3 set texture offsets, 4 shifts vertices, 13–15 set the morph scale and 16 sets
 * the color. Types 7–11 only store the interpolated value as a placeholder and instead compute
 * sine waves from elapsed time, vertex positions and the tween definition's duration and
 * amplitude. Those types read the definition through the static currentUserData, which must hold
 * the TweenUserData of the tween being updated whenever one of them is applied.
 */
package axl.tweens;

import aurelienribon.tweenengine.TweenAccessor;

import axl.editor.io.DefinitionTween;
import game.core.GameApplication;
import game.render.Morphable;
import game.stages.TweenUserData;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

public class Tween_Morphable implements TweenAccessor<Morphable> {

	/**
	 * User data of the tween being updated, handed on by DestructibleStage.mTweenManager before
	 * each update, because the engine calls setValues without the tween.
	 */
	public static Object currentUserData;


	/**
	 * The returned count tells the engine how many floats to interpolate for this type. Types 5, 6
	 * and 12, and any other unlisted number, reach the assert and return -1.
	 */
	@Override
	public int getValues(Morphable target, int tweenType, float[] returnValue) {
		switch (tweenType) {
		
		// texture offset U
		case 1:
			returnValue[0] = target.getTextureCoordsOffsets()[0];
			return 1;
			
		// texture offset V
		case 2:
			returnValue[0] = target.getTextureCoordsOffsets()[1];
			return 1;
			
		// texture offset UV
		case 3:
			returnValue[0] = target.getTextureCoordsOffsets()[0];
			returnValue[1] = target.getTextureCoordsOffsets()[1];
			return 2;
			
		// vertex shift
		case 4:
			returnValue[0] = target.getLocalVertices()[5] - 50f;
			return 1;
			
		// morph scale X
		case 13:
			returnValue[0] = target.getScaleMorphX();
			return 1;
			
		// morph scale Y
		case 14:
			returnValue[0] = target.getScaleMorphY();
			return 1;
			
		// morph scale XY
		case 15:
			returnValue[0] = target.getScaleMorphX();
			returnValue[1] = target.getScaleMorphY();
			return 2;
			
		// color RGBA
		case 16:
			Color color = target.getColor();
			returnValue[0] = color.r;
			returnValue[1] = color.g;
			returnValue[2] = color.b;
			returnValue[3] = color.a;
			return 4;
			
		// sine-driven types only track a placeholder value
		case 7:
			returnValue[0] = target.getDumb();
			return 1;
			
		case 8:
			returnValue[0] = target.getDumb();
			return 1;
			
		case 9:
			returnValue[0] = target.getDumb();
			return 1;

		case 10:
			returnValue[0] = target.getDumb();

			return 1;
		case 11:
			returnValue[0] = target.getDumb();

			return 1;

		}

		assert false;
		return -1;

	}

	@Override
	public void setValues(Morphable target, int tweenType, float[] newValues) {
		// Cases 1–3, 10 and 11 write into this array in place and call no setter afterwards.
		float[] texOffsets = target.getTextureCoordsOffsets();
		
		// A ClassCastException is thrown if currentUserData holds any other type. When it is null,
		// definition stays null, and only the sine cases 7–11 dereference it.
		TweenUserData userdata = ((TweenUserData) currentUserData);
		DefinitionTween definition= null;
		if(userdata !=null)
		{
			definition = userdata.tween;
		}

		switch (tweenType) {
		
		// texture offset U
		case 1:

		// Offsets are interleaved U,V pairs, so even indices hold U. With length 8 the loop writes
		// indices 0, 2, 4 and 6, giving every pair the same U.
		for (int i = 0; i < texOffsets.length; i = i + 2) {
			texOffsets[i] = newValues[0];
		}

		return;
		
		// texture offset V
		case 2:

		for (int i = 0; i < texOffsets.length; i = i + 2) {
			// Writing i + 1 requires an even-length array.
			texOffsets[i + 1] = newValues[0];
		}

		return;
		
		// texture offset UV
		case 3:

		for (int i = 0; i < texOffsets.length; i = i + 2) {
			texOffsets[i] = newValues[0];
			texOffsets[i + 1] = newValues[1];
		}
		return;
		
		// vertex shift
		case 4:
			
			float[] mVertices = target.getLocalVertices();
			for (int i = 0; i < mVertices.length; i++) {
				// Subtracts the value from every component, X and Y alike. Because it subtracts
				// rather than assigns, the shift adds up over successive updates.
				mVertices[i] -= newValues[0];
			}
			
		break;
		
		// morph scale X
		case 13:
			target.setScaleMorphX(newValues[0]);
			// Also records the value as the placeholder that getValues returns for types 7–11.
			target.setDumb(newValues[0]);

			break;
			
		// morph scale Y
		case 14:
			target.setScaleMorphY(newValues[0]);
			target.setDumb(newValues[0]);

			break;
			
		// morph scale XY
		case 15:
			target.setScaleMorphX(newValues[0]);
			target.setScaleMorphY(newValues[1]);
			target.setDumb(newValues[0]);

			break;
			
		// color RGBA
		case 16:
			
			target.setColor(newValues[0], newValues[1], newValues[2], newValues[3]);
			target.setDumb(newValues[0]);

			break;

		// sine wave on vertex X offsets
		case 7:
			float[] verticesXSin = target.getLocalVerticesOffsets();
			float[] verticesFrom = target.getLocalVertices();

			target.setDumb(newValues[0]);

			for (int i = 0; i < verticesXSin.length; i = i + 2) {
				
				// Worked example: duration 2 and amp 10 give frequency 0.5. With vertex x = 3 and
				// elapsedTime = 1, the offset is sin(0.5 * 4) * 10 ≈ 9.09. Adding the vertex
				// position to the phase makes neighbouring vertices ripple out of step. A duration
				// of 0 yields an infinite float frequency rather than an exception.
				float frequency = 1/definition.duration;
				float amplitude = definition.amp;
				
				verticesXSin[i] = MathUtils.sin(frequency * (verticesFrom[i] + GameApplication.elapsedTime))
						* amplitude;

			}
			break;

		// sine wave on vertex Y offsets
		case 8:

			float[] verticesYSin = target.getLocalVerticesOffsets();
			// Only this case checks the offsets array for null.
			if (verticesYSin != null) {
				float[] verticesFromY = target.getLocalVertices();

				target.setDumb(newValues[0]);

				for (int i = 0; i < verticesYSin.length; i = i + 2) {
					
					float frequency = 1/definition.duration;
					float amplitude = definition.amp;

					verticesYSin[i + 1] = MathUtils
							.sin(frequency * (verticesFromY[i + 1] + GameApplication.elapsedTime))
							* amplitude;

				}
			}

			break;

		// sine wave on vertex X and Y offsets
		case 9:

			float[] verticesXYSin = target.getLocalVerticesOffsets();
			float[] verticesFromXY = target.getLocalVertices();

			target.setDumb(newValues[0]);

			for (int i = 0; i < verticesXYSin.length; i = i + 2) {
				
				float frequency = 1/definition.duration;
				float amplitude = definition.amp;

				// X and Y use the same frequency and amplitude, each phased by its own coordinate.
				verticesXYSin[i] = MathUtils
						.sin((verticesFromXY[i] + GameApplication.elapsedTime) * frequency) * amplitude;
				verticesXYSin[i + 1] = MathUtils
						.sin(frequency * (verticesFromXY[i + 1] + GameApplication.elapsedTime))
						* amplitude;

			}

			break;

		// sine wave on texture offset U
		case 10: {

			float[] verticesFromTexSinX = target.getLocalVertices();

			target.setDumb(newValues[0]);

			for (int i = 0; i < texOffsets.length; i = i + 2) {
				

				float frequency = 1/definition.duration;
				float amplitude = definition.amp;
				
				// Texture offsets are scaled down by 128, so amp 64 gives a peak offset of 0.5.
				float division = amplitude / 128;
				
				// The local vertices are indexed by the offset index, so the vertex array must be
				// at least as long as the offset array.
				texOffsets[i] = (MathUtils
						.sin(frequency * (verticesFromTexSinX[i] + GameApplication.elapsedTime)))
						* division;
						

			}

		}
			break;

		// sine wave on texture offset V
		case 11:

			float[] verticesFromTexSinY = target.getLocalVertices();

			target.setDumb(newValues[0]);

			for (int i = 0; i < texOffsets.length; i = i + 2) {

				float frequency = 1/definition.duration;
				float amplitude = definition.amp;
				
				float division = amplitude / 128;
				
				texOffsets[i + 1] = (MathUtils
						.sin(frequency * (verticesFromTexSinY[i] + GameApplication.elapsedTime)))
						* division;
			}

			break;
			
		// With assertions disabled, unlisted types fall through here and change nothing.
		default:
			assert false;

		}

	}

}
