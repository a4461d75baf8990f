/*
 * Reads the target's single value into slot 0 and reports one value, and writes slot 0 back on
 * each step; any tween type other than 1 reads nothing and changes nothing.
 */
package axl.tweens;

import aurelienribon.tweenengine.TweenAccessor;

import axl.editor.io.SavefileTweenTarget;

/**
 * Tween accessor for SavefileTweenTarget, the physics world's time value. Type 1 tweens the value.
 */
public class SavefileTweenAccessor implements TweenAccessor<SavefileTweenTarget> {

	private static final int VALUE = 1;

	@Override
	public int getValues(SavefileTweenTarget target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case VALUE:
			returnValues[0] = target.getValue();
			return 1;
		}
		return 0;
	}

	@Override
	public void setValues(SavefileTweenTarget target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case VALUE:
			target.setValue(newValues[0]);
			break;
		}
	}

}
