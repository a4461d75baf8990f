package axl.tweens;

import aurelienribon.tweenengine.TweenAccessor;

import axl.components.ComponentGeneratorWind;

/**
 * Tween accessor for ComponentGeneratorWind. Type 1 tweens the x and y of the working wind, the one
 * the generator applies; the saved initial wind is left as it is.
 */
public class WindTweenAccessor implements TweenAccessor<ComponentGeneratorWind> {

	private static final int WIND_XY = 1;

	@Override
	public int getValues(ComponentGeneratorWind target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case WIND_XY:
			returnValues[0] = target.pDefinitionWindTransient.x;
			returnValues[1] = target.pDefinitionWindTransient.y;
			return 2;
		}
		return 0;
	}

	@Override
	public void setValues(ComponentGeneratorWind target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case WIND_XY:
			target.pDefinitionWindTransient.set(newValues[0], newValues[1]);
			break;
		}
	}

}
