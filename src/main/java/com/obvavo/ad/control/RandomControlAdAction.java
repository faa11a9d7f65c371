/*
 * Pairs a hit range with a delay for randomly controlled ad calls.
 */
package com.obvavo.ad.control;

public class RandomControlAdAction {
    /** 随机控制广告类型的 命中区间 */
    public int range;
    /** 随机控制广告类型的 命中时，需要延迟调用广告api的时长 */
    public long delayStartIntervalTime;

    public RandomControlAdAction(int range, long delayStartIntervalTime) {
        // Clamps range into 0..100, so 150 becomes 100 and -5 becomes 0; the delay is stored
        // unchecked.
        this.range = Math.max(0, Math.min(range, 100));
        this.delayStartIntervalTime = delayStartIntervalTime;
    }
}
