/*
 * Moves a bullet one step per update according to its integer type, and some types also grow or
 * pulse in size. Straight types add the inherited speeds to the position. Homing types ignore
 * those speeds and chase the shared role's live position.
 */
package org.calnono.View;

public class BulletVector extends Vector {
    private float size = 3;
    private final float minSize = 3;
    private final float maxSize = 5;
    /**
     * Pulse direction: true grows and false shrinks, so pulsing starts by growing from size 3.
     */
    private boolean isZoom = true;
    public boolean isSplitable = false; /* 表征分裂炮弹是否可以分裂 */
    private int type;
    private RoleVector mRolePositons;

    public BulletVector(float x, float y, double xSpeed,double ySpeed, float type, RoleVector roleVector) {
        super(x, y, xSpeed, ySpeed);
        // The float type is truncated, so 2.9 becomes type 2.
        this.type = (int) type;
        mRolePositons = roleVector;
    }

    public void update(){
        switch (type) {
            case 0:  //方形子弹
            case 1:  //圆形子弹
            case 7:  //分裂子弹1
                x += xSpeed;
                y += ySpeed;
                break;

            // Homing closes 1% of the remaining gap each tick: from x=0 toward a role at x=100 it
            // moves 1, then 0.99, and keeps slowing. The role must be non-null for types 2, 5 and
            // 6, or this throws NullPointerException.
            case 2:  //锁定子弹1
                x += ((mRolePositons.x - x) * 0.01f);
                y += ((mRolePositons.y - y) * 0.01f);
                break;

            case 3:  //增大子弹
                x += xSpeed;
                y += ySpeed;
                // Adds 0.1 until size is no longer below 5, which takes about 20 ticks from 3.
                if(size < maxSize) {
                    size += 0.1f;
                }
                break;

            case 4:  //忽大忽小子弹
                x += xSpeed;
                y += ySpeed;
                // Flips to shrinking once size passes 7.5 and back to growing below 3, so size
                // swings in 0.2 steps between roughly 2.8 and 7.6.
                if(size > maxSize*1.5f) {
                    isZoom = false;
                }
                else if(size < minSize) {
                    isZoom = true;
                }
                if(isZoom) {
                    size += 0.2f;
                }
                else {
                    size -= 0.2f;
                }
                break;

            case 5:  //锁定增大子弹
                x += ((mRolePositons.x - x) * 0.01f);
                y += ((mRolePositons.y - y) * 0.01f);
                if(size < maxSize) {
                    size += 0.1f;
                }
                break;

            case 6:  //锁定忽大忽小子弹
                x += ((mRolePositons.x - x) * 0.01f);
                y += ((mRolePositons.y - y) * 0.01f);
                if(size > maxSize*1.5f) {
                    isZoom = false;
                }
                else if(size < minSize) {
                    isZoom = true;
                }
                if(isZoom) {
                    size += 0.2f;
                }
                else {
                    size -= 0.2f;
                }
                break;

            case 8:  //巨大忽大忽小子弹
                x += xSpeed;
                y += ySpeed;
                // Same pulsing, but the upper limit is 15 instead of 7.5.
                if(size > 15) {
                    isZoom = false;
                }
                else if(size < minSize) {
                    isZoom = true;
                }
                if(isZoom) {
                    size += 0.2f;
                }
                else {
                    size -= 0.2f;
                }
                break;

            case 9:  //巨大增大子弹
                x += xSpeed;
                y += ySpeed;
                if(size < 15) {
                    size += 0.1f;
                }
                break;

            // Unknown types move in a straight line with a fixed size.
            default:
                x += xSpeed;
                y += ySpeed;
                break;
        }
    }

    public int getType() {
        return type;
    }

    public float getSize() {return size;}

    public String toString() {
        return "BulletVector: (" + x + ", " + y +")";
    }
}
