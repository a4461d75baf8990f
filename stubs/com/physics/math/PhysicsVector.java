// Stands in for the plain 2D vector the project calls PhysicsVector (under com.physics.math and
// other package names; served by no registry): a point given to GeneralUtils.circlePoints and
// RealtimeMesh.
package com.physics.math;

public class PhysicsVector {

	public float x;
	public float y;

	public PhysicsVector(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
