/*
 * Holds four RAM figures for one reading. No setter derives usedRam or usedRamRatio from the
 * others, so callers must set all four consistently.
 */
package com.cynelin.weather.tools.bean;

public class MemoryInfo {

    // 内存总大小（系统根据硬件配置得来） 例：1.5G
    private double totalRam;
    // 可用内存 例：0.8G
    private double availRam;
    // 已用内存大小（根据系统得内存得到） 例：1.5G-0.8G=0.7G
    private double usedRam;
    // 已用内存比例       68%
    private double usedRamRatio;


    public double getTotalRam() {
        return totalRam;
    }

    public void setTotalRam(double totalRam) {
        this.totalRam = totalRam;
    }

    public double getAvailRam() {
        return availRam;
    }

    public void setAvailRam(double availRam) {
        this.availRam = availRam;
    }

    public double getUsedRam() {
        return usedRam;
    }

    public void setUsedRam(double usedRam) {
        this.usedRam = usedRam;
    }

    public double getUsedRamRatio() {
        return usedRamRatio;
    }

    public void setUsedRamRatio(double usedRamRatio) {
        this.usedRamRatio = usedRamRatio;
    }

    /**
     * Zeroes all four figures so a reused instance shows no stale reading.
     */
    public void clear() {
        this.totalRam = 0;
        this.availRam = 0;
        this.usedRam = 0;
        this.usedRamRatio = 0;
    }
}
