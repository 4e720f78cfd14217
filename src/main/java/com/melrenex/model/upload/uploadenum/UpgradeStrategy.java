package com.melrenex.model.upload.uploadenum;

/**
 * The choices for what to do when an upload meets an existing file of the same name.
 */
public enum UpgradeStrategy {

    Skip, //跳过
    MinorUpgrade, //小版本升级
    MajorUpgrade, //大版本升级
    OverlayLatestVersion, //覆盖为最新版本
    Rename; //重命名
}
