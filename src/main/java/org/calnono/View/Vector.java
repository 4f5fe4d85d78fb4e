/*
 * Stores a float position and a double speed on each axis; the fields are protected, only the
 * position has getters, and the empty constructor leaves all four at zero.
 */
package org.calnono.View;

/**
 * A position with a speed on each axis, the base of the role and the bullets.
 */
public class Vector {
    protected float x;
    protected float y;
    protected double xSpeed;
    protected double ySpeed;

    public Vector() {
    }

    public Vector(float x, float y, double xSpeed, double ySpeed) {
        this.x = x;
        this.y = y;
        this.xSpeed = xSpeed;
        this.ySpeed = ySpeed;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
