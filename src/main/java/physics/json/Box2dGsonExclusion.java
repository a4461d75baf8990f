/*
 * Gson exclusion strategy that keeps libGDX Box2D shapes, bodies and fixtures, the shape field of
 * fixture definitions, and the iterator caches of libGDX Array out of JSON.
 */
package physics.json;

import axl.box2d.FixtureDefClipped;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public final class Box2dGsonExclusion implements ExclusionStrategy {

    @Override
    public final boolean shouldSkipClass(Class<?> clazz) {

        // Compares the class and its declaring class, so this matches these types themselves and
        // classes nested inside them.
        if (clazz == Shape.class || clazz.getDeclaringClass() == Shape.class) {
            return true;
        }
        if (clazz == Body.class || clazz.getDeclaringClass() == Body.class) {
            return true;
        }
        if (clazz == CircleShape.class || clazz.getDeclaringClass() == CircleShape.class) {
            return true;
        }
        if (clazz == PolygonShape.class || clazz.getDeclaringClass() == PolygonShape.class) {
            return true;
        }
        if (clazz == Fixture.class || clazz.getDeclaringClass() == Fixture.class) {
            return true;
        }

        return false;
    }

    @Override
    public final boolean shouldSkipField(FieldAttributes f) {
        if (f.getDeclaringClass() == FixtureDefClipped.class) {
            if (f.getName().equals("shape")) {
                return true;
            }
        }
        if (f.getDeclaringClass() == FixtureDef.class) {
            if (f.getName().equals("shape")) {
                return true;
            }
        }
        // Array keeps its iterators in plain fields; after a for-each they point back at the array.
        if (f.getDeclaringClass() == Array.class) {
            // Only those two Array fields are skipped; its other fields are serialized.
            return f.getName().equals("iterable") || f.getName().equals("predicateIterable");
        }
        return false;
    }
}
