/*
 * Holds three integer upgrade-strategy codes for upload and download on one enum constant, created
 * as minor 1, major 2 and overlay-latest 3.
 */
package com.melrenex.model.upload.uploadenum;

/**
 * 上传下载升级策略
 *
 */
public enum UpdateUpgradeStrategy {
    /**
     * The only constant; its arguments fill MinorUpgrade, MajorUpgrade and OverlayLatestVersion in
     * order, so getMajorUpgrade() returns 2 until a setter changes it.
     */
    values(1,2,3);

    /**
     * 小版本升级策略
     */
    private int MinorUpgrade;

    /**
     * 大版本升级策略
     */
    private int MajorUpgrade;

    /**
     * 最新版本叠加升级策略
     */
    private int OverlayLatestVersion;

    /**
     * No constant uses this constructor; it would leave all three codes at 0.
     */
    UpdateUpgradeStrategy() {
    }

    UpdateUpgradeStrategy(int MinorUpgrade, int MajorUpgrade, int OverlayLatestVersion) {
        this.MinorUpgrade = MinorUpgrade;
        this.MajorUpgrade = MajorUpgrade;
        this.OverlayLatestVersion = OverlayLatestVersion;
    }

    public int getMinorUpgrade() {
        return MinorUpgrade;
    }

    /**
     * Each setter writes to the single shared constant, so every caller reading values sees the
     * change for the rest of the JVM run.
     */
    public void setMinorUpgrade(int minorUpgrade) {
        MinorUpgrade = minorUpgrade;
    }

    public int getMajorUpgrade() {
        return MajorUpgrade;
    }

    public void setMajorUpgrade(int majorUpgrade) {
        MajorUpgrade = majorUpgrade;
    }

    public int getOverlayLatestVersion() {
        return OverlayLatestVersion;
    }

    public void setOverlayLatestVersion(int overlayLatestVersion) {
        OverlayLatestVersion = overlayLatestVersion;
    }
}
