/*
 * Enum names for libGDX Interpolation presets, with converters in both directions. The
 * enum-to-Interpolation direction maps each constant to the preset of the same name and returns
 * linear for null. The reverse direction recognizes only Interpolation.circle. Every other
 * instance maps to linear, including presets the enum names, so converting there and back keeps
 * only circle and linear.
 */
package axl.enums;

import com.badlogic.gdx.math.Interpolation;

public enum Interpolations {
		linear,
		fade,
	
		pow2,
		pow2In,
		pow2Out,
		pow3,
		pow3In,
		pow3Out,
		pow4,
		pow4In,
		pow4Out,
		pow5,
		pow5In,
		pow5Out,
	
		sine,
		sineIn,
		sineOut,
	
		exp10,
		exp10In,
		exp10Out,
		exp5,
		exp5In,
		exp5Out,
	
		circle,
		circleIn,
		circleOut,
		elastic,
		elasticIn,
		elasticOut,
	
		swing,
		swingIn,
		swingOut,
	
		bounce,
		bounceIn,
		bounceOut;
	
		/**
		 * Returns the library's shared static preset, so all callers receive the same instance.
		 */
		public static Interpolation parse(Interpolations interp){
			// This check must come before the switch, because switching on a null enum throws
			// NullPointerException.
			if(interp==null){
				return Interpolation.linear;
			}
			Interpolation result = Interpolation.linear;
			switch (interp) {
			// Placing default with linear means any constant without its own case still resolves
			// to linear.
			default:
			case linear:
				result = Interpolation.linear;
				break;
			case fade:
				result = Interpolation.fade;
				break;
			case pow2:
				result = Interpolation.pow2;
				break;
			case pow2In:
				result = Interpolation.pow2In;
				break;
			case pow2Out:
				result = Interpolation.pow2Out;
				break;
			case pow3:
				result = Interpolation.pow3;
				break;
			case pow3In:
				result = Interpolation.pow3In;
				break;
			case pow3Out:
				result = Interpolation.pow3Out;
				break;
			case pow4:
				result = Interpolation.pow4;
				break;
			case pow4In:
				result = Interpolation.pow4In;
				break;
			case pow4Out:
				result = Interpolation.pow4Out;
				break;
			case pow5:
				result = Interpolation.pow5;
				break;
			case pow5In:
				result = Interpolation.pow5In;
				break;
			case pow5Out:
				result = Interpolation.pow5Out;
				break;
			case sine:
				result = Interpolation.sine;
				break;
			case sineIn:
				result = Interpolation.sineIn;
				break;
			case sineOut:
				result = Interpolation.sineOut;
				break;
			case exp10:
				result = Interpolation.exp10;
				break;
			case exp10In:
				result = Interpolation.exp10In;
				break;
			case exp10Out:
				result = Interpolation.exp10Out;
				break;
			case exp5:
				result = Interpolation.exp5;
				break;
			case exp5In:
				result = Interpolation.exp5In;
				break;
			case exp5Out:
				result = Interpolation.exp5Out;
				break;
			case circle:
				result = Interpolation.circle;
				break;
			case circleIn:
				result = Interpolation.circleIn;
				break;
			case circleOut:
				result = Interpolation.circleOut;
				break;
			case elastic:
				result = Interpolation.elastic;
				break;
			case elasticIn:
				result = Interpolation.elasticIn;
				break;
			case elasticOut:
				result = Interpolation.elasticOut;
				break;
			case swing:
				result = Interpolation.swing;
				break;
			case swingIn:
				result = Interpolation.swingIn;
				break;
			case swingOut:
				result = Interpolation.swingOut;
				break;
			case bounce:
				result = Interpolation.bounce;
				break;
			case bounceIn:
				result = Interpolation.bounceIn;
				break;
			case bounceOut:
				result = Interpolation.bounceOut;
				break;
			}
			
			return result;
		}
		/**
		 * Compares by identity with the shared circle instance; for example, Interpolation.fade
		 * returns linear.
		 */
		public static Interpolations parse(Interpolation interp) {
			return (interp == Interpolation.circle)?Interpolations.circle:Interpolations.linear;
		}
	}
