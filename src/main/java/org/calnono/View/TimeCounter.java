/*
 * Counts update calls starting from beginTime and reports finished once the count reaches (endTime
 * - beginTime) * 100. With begin 2 and end 5 that threshold is 300, reached after 298 updates.
 */
package org.calnono.View;

public class TimeCounter {
    private int beginTime = 0;
    private int endTime = 0;
    private int nowTime = 0;

    public TimeCounter(int beginTime, int endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.nowTime = this.beginTime;
    }

    public void update() {
        nowTime++;
    }

    public boolean isFinished() {
        return (nowTime >= (endTime - beginTime) * 100) ? true : false;
    }

    public void reset() {
        nowTime = beginTime;
    }

    public int getNowTime() {
        return nowTime;
    }
}
