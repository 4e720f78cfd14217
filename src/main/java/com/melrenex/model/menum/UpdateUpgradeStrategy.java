/*
 * Lists three version-upgrade strategies, each holding a fixed int code from 1 to 3 in a private
 * field.
 */
package com.melrenex.model.menum;

/**
 * 版本升级的策略
 */
public enum UpdateUpgradeStrategy {

    MinorUpgrade(1),//小版本更新
    MajorUpgrade(2), //大版本更新
    OverlayLatestVersion(3);//覆盖最新的版本

    private int value;

    UpdateUpgradeStrategy(int value) {
        this.value = value;
    }
}
