package com.engine.particles.model;

import com.badlogic.gdx.utils.Pool.Poolable;

/**
 * A pooled particle of the application particle pool; it lives until its remaining time runs
 * out.
 */
public class Particle implements Poolable {

	/** Seconds left before the particle is released. */
	public float remaining;

	@Override
	public void reset() {
		remaining = 0;
	}
}
