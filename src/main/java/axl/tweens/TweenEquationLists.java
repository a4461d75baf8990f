/*
 * Supplies two ordered lists for picking tween settings: the tween engine's easing equations and
 * display names for tween types. getEquations refills one shared static array on every call, so
 * every caller gets the same instance and a list held from an earlier call is rebuilt in place by
 * the next call. getTweenTypeNames builds a new array on each call.
 */
package axl.tweens;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.utils.Array;

public final class TweenEquationLists {

	/**
	 * Shared by all callers; getEquations reuses this instance instead of allocating a new one
	 * each time.
	 */
	static Array<TweenEquation> equations = new Array<TweenEquation>();

	public static Array<TweenEquation> getEquations() {
		// The field is not final, so package code could set it to null; it is recreated here
		// before use.
		if (equations == null) {
			equations = new Array<TweenEquation>();
		}
		// Clearing first keeps the list at exactly 31 entries; without it each call would append
		// another 31.
		equations.clear();

		// After easeNone at index 0, each family follows as an In, Out, InOut triple, so family k
		// starts at index 1 + 3k (for example, index 4 is easeInCubic).
		equations.add(TweenEquations.easeNone);
		equations.add(TweenEquations.easeInQuad);
		equations.add(TweenEquations.easeOutQuad);
		equations.add(TweenEquations.easeInOutQuad);
		equations.add(TweenEquations.easeInCubic);
		equations.add(TweenEquations.easeOutCubic);
		equations.add(TweenEquations.easeInOutCubic);
		equations.add(TweenEquations.easeInQuart);
		equations.add(TweenEquations.easeOutQuart);
		equations.add(TweenEquations.easeInOutQuart);
		equations.add(TweenEquations.easeInQuint);
		equations.add(TweenEquations.easeOutQuint);
		equations.add(TweenEquations.easeInOutQuint);
		equations.add(TweenEquations.easeInCirc);
		equations.add(TweenEquations.easeOutCirc);
		equations.add(TweenEquations.easeInOutCirc);
		equations.add(TweenEquations.easeInSine);
		equations.add(TweenEquations.easeOutSine);
		equations.add(TweenEquations.easeInOutSine);
		equations.add(TweenEquations.easeInExpo);
		equations.add(TweenEquations.easeOutExpo);
		equations.add(TweenEquations.easeInOutExpo);
		equations.add(TweenEquations.easeInBack);
		equations.add(TweenEquations.easeOutBack);
		equations.add(TweenEquations.easeInOutBack);
		equations.add(TweenEquations.easeInBounce);
		equations.add(TweenEquations.easeOutBounce);
		equations.add(TweenEquations.easeInOutBounce);
		equations.add(TweenEquations.easeInElastic);
		equations.add(TweenEquations.easeOutElastic);
		equations.add(TweenEquations.easeInOutElastic);
	
		return equations;
	}

	public static Array<String> getTweenTypeNames() {

		// A fresh array each time, unlike getEquations, so a caller may change it without
		// affecting other callers.
		Array<String> typeNames = new Array<String>();

		typeNames.add("Parallax X");
		typeNames.add("Parallax Y");
		typeNames.add("Parallax XY");
		typeNames.add("GRASS_X");
		typeNames.add("Grass Y");
		typeNames.add("Grass XY");
		typeNames.add("Vertices sin X");
		typeNames.add("Vertices sin Y");
		typeNames.add("Vertices sin XY");
		typeNames.add("TexCoords sin X");
		typeNames.add("TexCoords sin Y");
		typeNames.add("TexCoords sin XY");
		typeNames.add("Scale X");
		typeNames.add("Scale Y");
		typeNames.add("Scale XY");
		typeNames.add("Color RGBA");

		return typeNames;
	}

}
