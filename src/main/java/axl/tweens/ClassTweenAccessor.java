/*
 * Maps the settings of a live Box2D joint onto the tween engine's float array and back: getValues
 * fills the slots in a fixed order for each joint class and returns how many it filled, and
 * setValues writes the same slots back in the same order, so the indices in the two methods must
 * stay matched. Boolean flags travel as 1 or 0 so they can be tweened like numbers; with linear
 * easing, a tween of enableMotor from 0 to 1 over two seconds switches the motor on after one
 * second.
 */
package axl.tweens;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;

/**
 * Tween accessor registered for every joint class. Type 1 tweens the settings of a live joint, in
 * this order (flags as 1 or 0, set when the value is 0.5 or more):
 * <ul>
 * <li>RevoluteJoint: motorSpeed, lowerAngle, upperAngle, maxMotorTorque, enableMotor, enableLimit</li>
 * <li>WheelJoint: motorSpeed, dampingRatio, frequencyHz, maxMotorTorque</li>
 * <li>DistanceJoint: dampingRatio, frequencyHz, length</li>
 * <li>PrismaticJoint: lowerTranslation, upperTranslation, motorSpeed, maxMotorForce, enableMotor, enableLimit</li>
 * <li>RopeJoint: maxLength</li>
 * </ul>
 * Other joint classes have no values.
 */
public class ClassTweenAccessor implements TweenAccessor<Object> {

	private static final int JOINT_SETTINGS = 1;

	@Override
	public int getValues(Object target, int tweenType, float[] returnValues) {
		// Any other tween type reports zero values, so the engine has nothing to interpolate.
		if (tweenType != JOINT_SETTINGS) {
			return 0;
		}
		if (target instanceof RevoluteJoint) {
			RevoluteJoint joint = (RevoluteJoint) target;
			returnValues[0] = joint.getMotorSpeed();
			// The lower and upper angles sit in neighbouring slots because setValues hands both to
			// setLimits in one call.
			returnValues[1] = joint.getLowerLimit();
			returnValues[2] = joint.getUpperLimit();
			returnValues[3] = joint.getMaxMotorTorque();
			returnValues[4] = joint.isMotorEnabled() ? 1 : 0;
			returnValues[5] = joint.isLimitEnabled() ? 1 : 0;
			return 6;
		}
		if (target instanceof WheelJoint) {
			WheelJoint joint = (WheelJoint) target;
			returnValues[0] = joint.getMotorSpeed();
			returnValues[1] = joint.getSpringDampingRatio();
			returnValues[2] = joint.getSpringFrequencyHz();
			returnValues[3] = joint.getMaxMotorTorque();
			return 4;
		}
		if (target instanceof DistanceJoint) {
			DistanceJoint joint = (DistanceJoint) target;
			returnValues[0] = joint.getDampingRatio();
			returnValues[1] = joint.getFrequency();
			returnValues[2] = joint.getLength();
			return 3;
		}
		if (target instanceof PrismaticJoint) {
			PrismaticJoint joint = (PrismaticJoint) target;
			returnValues[0] = joint.getLowerLimit();
			returnValues[1] = joint.getUpperLimit();
			returnValues[2] = joint.getMotorSpeed();
			returnValues[3] = joint.getMaxMotorForce();
			returnValues[4] = joint.isMotorEnabled() ? 1 : 0;
			returnValues[5] = joint.isLimitEnabled() ? 1 : 0;
			return 6;
		}
		if (target instanceof RopeJoint) {
			returnValues[0] = ((RopeJoint) target).getMaxLength();
			return 1;
		}
		// A joint of any other class, including a ClippedTypeHolder placeholder, gives zero
		// values.
		return 0;
	}

	@Override
	public void setValues(Object target, int tweenType, float[] newValues) {
		if (tweenType != JOINT_SETTINGS) {
			return;
		}
		if (target instanceof RevoluteJoint) {
			RevoluteJoint joint = (RevoluteJoint) target;
			joint.setMotorSpeed(newValues[0]);
			// setLimits always takes both bounds, so tweening only one limit still rewrites the
			// other with its current value.
			joint.setLimits(newValues[1], newValues[2]);
			joint.setMaxMotorTorque(newValues[3]);
			// Values of 0.5 or more turn the flag on, so 0.49 leaves the motor off and 0.5 turns
			// it on.
			joint.enableMotor(newValues[4] >= 0.5f);
			joint.enableLimit(newValues[5] >= 0.5f);
		} else if (target instanceof WheelJoint) {
			WheelJoint joint = (WheelJoint) target;
			joint.setMotorSpeed(newValues[0]);
			joint.setSpringDampingRatio(newValues[1]);
			joint.setSpringFrequencyHz(newValues[2]);
			joint.setMaxMotorTorque(newValues[3]);
		} else if (target instanceof DistanceJoint) {
			DistanceJoint joint = (DistanceJoint) target;
			joint.setDampingRatio(newValues[0]);
			joint.setFrequency(newValues[1]);
			joint.setLength(newValues[2]);
		} else if (target instanceof PrismaticJoint) {
			PrismaticJoint joint = (PrismaticJoint) target;
			// Unlike the revolute joint, the limits come first here, matching slots 0 and 1 in
			// getValues.
			joint.setLimits(newValues[0], newValues[1]);
			joint.setMotorSpeed(newValues[2]);
			joint.setMaxMotorForce(newValues[3]);
			joint.enableMotor(newValues[4] >= 0.5f);
			joint.enableLimit(newValues[5] >= 0.5f);
		} else if (target instanceof RopeJoint) {
			((RopeJoint) target).setMaxLength(newValues[0]);
		}
	}

}
