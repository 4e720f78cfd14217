/*
 * Describes an upload region by hash, numeric id, URL and type; CheckRegionData extends it and
 * inherits all four fields and their accessors.
 */
package com.melrenex.model;

import com.melrenex.model.upload.uploadenum.RegionType;

/**
 * @description: 区域信息
 */
public class RegionInfo {
    /**
     * 上传区域文件的唯一标识
     */
    private String regionHash;
    /**
     * 上传区域Id
     */
    private int regionId;
    /**
     * 上传区域下载地址
     */
    private String regionUrl;
    /**
     * 区域类型 0表示旧版本 1表示新版本
     */
    private RegionType regionType;

    public String getRegionHash() {
        return regionHash;
    }

    public void setRegionHash(String regionHash) {
        this.regionHash = regionHash;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getRegionUrl() {
        return regionUrl;
    }

    public void setRegionUrl(String regionUrl) {
        this.regionUrl = regionUrl;
    }

    /**
     * The type is held as a RegionType enum rather than a raw int, so the setter accepts only that
     * enum's constants or null.
     */
    public RegionType getRegionType() {
        return regionType;
    }

    public void setRegionType(RegionType regionType) {
        this.regionType = regionType;
    }

    @Override
    public String toString() {
        return "RegionInfo{" +
                "regionHash='" + regionHash + '\'' +
                ", regionId=" + regionId +
                ", regionUrl='" + regionUrl + '\'' +
                ", regionType=" + regionType +
                '}';
    }
}
