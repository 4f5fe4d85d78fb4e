package org.calnono.View;

/**
 * Row index and data[0] differ. ID 0 fills rows 0 and 1, so row 3 holds ID 2 and row 10 holds ID
 * 9.
 */
public class TrapConfig {
    //data[0]代表ID
    //data[1]代表宽度
    //data[2]代表横向速度
    //data[3]代表纵向速度
    //data[4]代表无敌时间
    public static float[][] trapTypes = {
            {0.0F, 10.0F, 0.05F, 0.10F, 2.5F}, //type0: 方形子弹
            {0.0F, 15.0F, 0.10F, 0.05F, 2.5F}, //type0: 方形子弹

            {1.0F, 20.0F, 0.10F, 0.10F, 2.5F}, //type1: 圆形子弹

            {2.0F, 1.0F, 0.10F, 0.10F, 2.5F},  //type2: 锁定型

            {3.0F, 20.0F, 0.10F, 0.10F, 2.0F},  //type3: 增大型
            {4.0F, 20.0F, 0.10F, 0.10F, 2.0F},   //type4: 大小闪烁

            {5.0F, 1.0F, 0.10F, 0.10F, 2.5F},   //type5：锁定增大型
            {6.0F, 1.0F, 0.10F, 0.10F, 2.5F},   //type6：锁定大小闪烁型

            {7.0F, 1.0F, 0.30F, 0.30F, 1.8F},    //type7: 分裂型
            {8.0F, 10.0F, 0.30F, 0.30F, 1.8F},    //type8: 巨大闪烁型
            {9.0F, 10.0F, 0.30F, 0.30F, 1.8F},    //type9: 巨大增大型
    };
}
