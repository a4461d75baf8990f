/*
 * Splits a simple polygon into triangles by ear clipping and appends them to a flat output list,
 * three vectors per triangle. triangulate copies the points into a working list; each loop pass
 * then orders the list clockwise, labels each vertex by turn sign, clips one vertex whose triangle
 * holds none of the vertices labelled 1, and drops straight vertices next to the cut, until three
 * points are left. Clipped triangles get new Vector2 copies, but the last three points are the
 * caller's own objects. convexCount is per-pass instance state.
 */
package geometry;

import app.editor.EditorSettings;
import axl.utils.Profiler;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Triangulator {

    private int convexCount;

    /**
     * Leaves the caller's Array untouched in order but shares its Vector2 objects; fewer than
     * three points add nothing.
     */
    public final void triangulate(Array<Vector2> pointList, ArrayList<Vector2> triangles) {

        // Use ArrayList instead of the given Array
        List<Vector2> pointsList = new ArrayList<>();

        for (Vector2 v : pointList) {
            pointsList.add(v);
        }

        // Triangulate the given polygon
        triangulatePolygon(pointsList, triangles);

    }

    private void triangulatePolygon(List<Vector2> polygon, ArrayList<Vector2> triangles) {

        // Counts calls and, at the end, adds the elapsed time to the editor's per-frame
        // statistics.
        EditorSettings.frameStats.triangulationCount++;
        Profiler.mark("triangulator_time");
        // These are the polygon points
        ArrayList<Vector2> pointList = (ArrayList<Vector2>) polygon;

        // Triangulate the polygon
        while (pointList.size() > 3) {

            int size = pointList.size();

            int[] concavity = new int[size];

            convexCount = 0;

            // Make sure that the pointList (loop) is defined clockwise
            size = pointList.size();

            // Shoelace sum, twice the signed area; negative means clockwise in y-up coordinates.
            // Example: (0,0),(0,1),(1,1),(1,0) gives 0 - 1 - 1 + 0 = -2, so that order is kept,
            // while any non-negative sum reverses the list.
            float area = 0;

            for (int i = 0; i < size; i++) {
                int k = nextIndex(pointList, i);

                Vector2 p = pointList.get(i);
                Vector2 q = pointList.get(k);

                area += p.x * q.y - p.y * q.x;
            }

            if (area < 0 == false) {
                Collections.reverse(pointList);
            }

            for (int i = 0; i < size; i++) {

                int i0 = previousIndex(pointList, i);
                int i1 = i;
                int i2 = nextIndex(pointList, i);

                Vector2 p0 = pointList.get(i0);
                Vector2 p1 = pointList.get(i1);
                Vector2 p2 = pointList.get(i2);

                // Vertices with non-negative orientation get -1; the rest get 1 and are counted.
                // In the clockwise square above, corner (0,1) gives orientation 1, so every corner
                // is -1 and convexCount stays 0.
                boolean concave = orientation(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y) >= 0;

                if (concave) {
                    concavity[i] = -1;
                } else {
                    concavity[i] = 1;
                    convexCount++;
                }
            }

            size = pointList.size();

            for (int i = 0; i < size; i++) {

                boolean intersection;

                // With no vertex labelled 1 there is nothing to test, so the first vertex is
                // clipped directly.
                if (convexCount != 0) {

                    int i0 = previousIndex(pointList, i);
                    int i1 = i;
                    int i2 = nextIndex(pointList, i);

                    Vector2 p0 = pointList.get(i0);
                    Vector2 p1 = pointList.get(i1);
                    Vector2 p2 = pointList.get(i2);

                    float ax = p0.x;
                    float ay = p0.y;
                    float bx = p1.x;
                    float by = p1.y;
                    float cx = p2.x;
                    float cy = p2.y;

                    int k = pointList.size();

                    intersection = false;

                    // Look for a convex vertex inside the candidate triangle
                    for (int j = 0; j < k; j++) {

                        boolean valid = concavity[j] == 1;

                        if (valid) {

                            Vector2 p = pointList.get(j);

                            float px = p.x;
                            float py = p.y;

                            int a1 = orientation(ax, ay, bx, by, px, py);
                            int a2 = orientation(bx, by, cx, cy, px, py);

                            int a3 = orientation(cx, cy, ax, ay, px, py);

                            // All three signs positive, or all non-positive, puts the point inside
                            // or on the candidate triangle, which blocks clipping at i.
                            if (a1 > 0 && a2 > 0 && a3 > 0) {
                                intersection = true;
                                break;
                            }

                            if (a1 <= 0 && a2 <= 0 && a3 <= 0) {
                                intersection = true;
                                break;
                            }
                        }

                    }

                } else {
                    intersection = false;
                }

                if (intersection == false) {
                    int i0 = previousIndex(pointList, i);
                    int i1 = i;
                    int i2 = nextIndex(pointList, i);

                    // A zero-area triangle is not emitted, but its middle vertex is still removed.
                    if (!isCollinear(pointList, i0, i1, i2)) {

                        Vector2 p0 = new Vector2(pointList.get(i0));
                        Vector2 p1 = new Vector2(pointList.get(i1));
                        Vector2 p2 = new Vector2(pointList.get(i2));

                        triangles.add(p0);
                        triangles.add(p1);
                        triangles.add(p2);
                    }

                    pointList.remove(i);

                    if (pointList.size() >= 3) {
                        // After the removal, index i names the old next vertex; the modulo wraps
                        // when i was the last index. Example: with 5 points and i = 4, the list
                        // shrinks to 4 and offset becomes 0.
                        int offset = i % pointList.size();
                        int previous = previousIndex(pointList, offset);

                        // These removals drop straight-line vertices left beside the clip.
                        if (isStraightVertex(pointList, offset)) {
                            pointList.remove(offset);

                            if (pointList.size() > 3) {
                                int o = previousIndex(pointList, offset);

                                if (isStraightVertex(pointList, o)) {
                                    pointList.remove(o);
                                }
                            }

                            break;
                        } else {
                            if (isStraightVertex(pointList, previous)) {
                                pointList.remove(previous);
                            }
                        }
                    }

                    // At most one vertex is clipped per pass, so orientation and labels are
                    // recomputed for the shorter list.
                    break;
                }
            }
        }
        // The final three points are added without the collinearity check used for clipped
        // triangles.
        if (pointList.size() == 3) {
            triangles.addAll(pointList);
        }
        EditorSettings.frameStats.triangulationTime+=Profiler.elapsedSince("triangulator_time");
    }

    /**
     * Returns the sign, 1, 0 or -1, of the doubled triangle area in double precision, negated
     * against the usual (p2 - p1) x (p3 - p1) cross product. Example: (0,0),(0,1),(1,1) gives 1.
     */
    private static int orientation(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y) {
        double orin = ((double) p1x * (p3y - p2y)
                + (double) p2x * (p1y - p3y)
                + (double) p3x * (p2y - p1y));

        return (int) Math.signum(orin);
    }

    /**
     * True only when vertex i is collinear with its neighbours.
     */
    private static boolean isStraightVertex(ArrayList<Vector2> poly, int i) {

        int i0 = previousIndex(poly, i);
        int i1 = i;
        int i2 = nextIndex(poly, i);

        return isCollinear(poly, i0, i1, i2);

    }

    private static boolean isCollinear(ArrayList<Vector2> poly, int i0, int i1, int i2) {

        Vector2 p0 = poly.get(i0);
        Vector2 p1 = poly.get(i1);
        Vector2 p2 = poly.get(i2);

        return orientation(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y) == 0;
    }

    /**
     * Wrap-around neighbours: the last index precedes 0, and 0 follows the last index.
     */
    private static int previousIndex(List<Vector2> poly, int i) {
        return i == 0 ? poly.size() - 1 : i - 1;
    }

    private static int nextIndex(List<Vector2> poly, int i) {
        return i == poly.size() - 1 ? 0 : i + 1;
    }
}
