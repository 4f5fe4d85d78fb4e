/*
 * Holds a role's position and speed. update adds xSpeed to x but subtracts ySpeed from y, so a
 * positive ySpeed decreases y.
 */
package org.calnono.View;

public class RoleVector extends Vector {
    private final double friction = 1;     /*摩擦力*/

    public RoleVector() {
        super();
    }

    public RoleVector(float x, float y, double xSpeed,double ySpeed) {
        super(x, y, xSpeed, ySpeed);
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Speed is scaled by friction, which at 1 stores it unchanged.
     */
    public void setXSpeed(double xSpeed) {this.xSpeed = friction*xSpeed;}

    public void setYSpeed(double ySpeed) {this.ySpeed = friction*ySpeed;}

    public void update() {
        x += xSpeed;
        y -= ySpeed;
    }
}
