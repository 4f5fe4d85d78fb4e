/*
 * Unit tests that build BulletVector objects of each type code around one RoleVector at (200, 100)
 * and call update() by hand. The straight and tracking cases check the position after one step.
 * The growing and pulsing cases run 300 steps and check the size's limits.
 */
package org.calnono.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** How each kind of bullet moves and changes its size. */
public class BulletVectorTest {

    private final RoleVector role = new RoleVector(200, 100, 0, 0);

    @Test
    public void straightKindsMoveBySpeedAndKeepTheirSize() {
        for (int type : new int[] {0, 1, 7}) {
            BulletVector b = new BulletVector(10, 10, 2, -1, type, role);
            b.update();
            assertEquals(12, b.getX(), 0.001);
            assertEquals(9, b.getY(), 0.001);
            assertEquals(3, b.getSize(), 0.001);
        }
    }

    @Test
    public void trackingKindsCloseOnePercentOfTheGapToTheRole() {
        for (int type : new int[] {2, 5, 6}) {
            // From (100, 0) the gap to the role is (100, 100), so one percent of it brings the
            // bullet to (101, 1); the given speed of 5 on each axis does not show in the result.
            BulletVector b = new BulletVector(100, 0, 5, 5, type, role);
            b.update();
            assertEquals(101, b.getX(), 0.001);
            assertEquals(1, b.getY(), 0.001);
        }
    }

    @Test
    public void growingKindsStopAtTheirLimit() {
        int[][] limits = {{3, 5}, {5, 5}, {9, 15}};
        for (int[] kind : limits) {
            BulletVector b = new BulletVector(0, 0, 0, 0, kind[0], role);
            for (int i = 0; i < 300; i++) {
                b.update();
            }
            // The last growth step may pass the limit, so the size may end above it by less than
            // 0.11.
            assertTrue(b.getSize() >= kind[1] && b.getSize() < kind[1] + 0.11f);
        }
    }

    @Test
    public void pulsingKindsSwingBetweenTheirBounds() {
        float[][] bounds = {{4, 3, 7.5f}, {6, 3, 7.5f}, {8, 3, 15}};
        for (float[] kind : bounds) {
            BulletVector b = new BulletVector(0, 0, 0, 0, kind[0], role);
            // Min and max start at 3, the size the straight kinds keep, so the first assertion
            // needs the size to drop below 3; each bound may be passed by less than 0.41.
            float min = 3, max = 3;
            for (int i = 0; i < 300; i++) {
                b.update();
                min = Math.min(min, b.getSize());
                max = Math.max(max, b.getSize());
            }
            assertTrue(min < kind[1] && min > kind[1] - 0.41f);
            assertTrue(max > kind[2] && max < kind[2] + 0.41f);
        }
    }
}
