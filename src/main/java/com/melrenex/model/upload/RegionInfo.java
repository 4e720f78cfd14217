/*
 * Holds a region's hash, id, type and url, and serves as the base class that CheckRegionResult
 * extends.
 */
package com.melrenex.model.upload;

import com.melrenex.model.upload.uploadenum.RegionType;

public class RegionInfo {
    /**
     * RegionHash stays null and RegionId stays 0 until their setters run.
     */
    private String RegionHash;
    private int RegionId;
    /**
     * The same RegionType enum that com.melrenex.model.RegionInfo uses.
     */
    private RegionType RegionType;
    private String RegionUrl;

    public String getRegionHash() {
        return RegionHash;
    }

    public void setRegionHash(String regionHash) {
        RegionHash = regionHash;
    }

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        RegionId = regionId;
    }

    public String getRegionUrl() {
        return RegionUrl;
    }

    public void setRegionUrl(String regionUrl) {
        RegionUrl = regionUrl;
    }

    @Override
    public String toString() {
        // RegionType prints as the constant name, Primary or Branch, because the enum keeps Enum's
        // toString; an unset type prints as null.
        return "RegionInfo{" +
                "RegionHash='" + RegionHash + '\'' +
                ", RegionId=" + RegionId +
                ", RegionType=" + RegionType +
                ", RegionUrl='" + RegionUrl + '\'' +
                '}';
    }
}
