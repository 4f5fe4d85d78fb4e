/*
 * Holds a screen point as two floats and measures the straight-line distance to another point with
 * Math.hypot.
 */
package org.calnono.View;

/**
 * A point on the screen.
 */
public class Coordinate {
    private float x;
    private float y;

    public Coordinate(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The distance to another point. */
    public double dis(Coordinate c) {
        return Math.hypot(x - c.x, y - c.y);
    }
}
