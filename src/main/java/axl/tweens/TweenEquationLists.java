package axl.tweens;

import aurelienribon.tweenengine.e_2;
import aurelienribon.tweenengine.f;

import com.badlogic.gdx.utils.Array;

public final class TweenEquationLists {

	static Array<e_2> equations = new Array<e_2>();

	/**
	 * Rebuilds and returns the same shared array on each call, so earlier references see it
	 * cleared and refilled. Insertion order fixes each entry's index.
	 */
	public static Array<e_2> getEquations() {
		if (equations == null) {
			equations = new Array<e_2>();
		}
		equations.clear();

		equations.add(f.a);
		equations.add(f.b);
		equations.add(f.c);
		equations.add(f.d);
		equations.add(f.e);
		equations.add(f.f_2);
		equations.add(f.g_3);
		equations.add(f.h_3);
		equations.add(f.i_2);
		equations.add(f.j_2);
		equations.add(f.k_2);
		equations.add(f.l);
		equations.add(f.m);
		equations.add(f.n);
		equations.add(f.o);
		equations.add(f.p);
		equations.add(f.q);
		equations.add(f.r);
		equations.add(f.s);
		equations.add(f.t);
		equations.add(f.u);
		equations.add(f.v);
		equations.add(f.w);
		equations.add(f.x);
		equations.add(f.y);
		equations.add(f.z);
		equations.add(f.A);
		equations.add(f.B);
		equations.add(f.C);
		equations.add(f.D);
		equations.add(f.E);
	
		return equations;
	}

	/**
	 * Returns a fresh array on each call. Index i labels tweenType i + 1 in Tween_Morphable, so
	 * "Color RGBA" at 15 is type 16.
	 */
	public static Array<String> getEquationNames() {

		Array<String> equationNames = new Array<String>();

		equationNames.add("Parallax X");
		equationNames.add("Parallax Y");
		equationNames.add("Parallax XY");
		equationNames.add("GRASS_X");
		equationNames.add("Grass Y");
		equationNames.add("Grass XY");
		equationNames.add("Vertices sin X");
		equationNames.add("Vertices sin Y");
		equationNames.add("Vertices sin XY");
		equationNames.add("TexCoords sin X");
		equationNames.add("TexCoords sin Y");
		equationNames.add("TexCoords sin XY");
		equationNames.add("Scale X");
		equationNames.add("Scale Y");
		equationNames.add("Scale XY");
		equationNames.add("Color RGBA");

		return equationNames;
	}

}
