/*
 * A mutable container for a document listing: typed info items, folder and file entries as generic
 * maps, settings, strategy maps, several flags and the full path of the listed location. Getters
 * return the stored collection itself rather than a copy, so a caller that edits a returned list
 * or map changes this object.
 */
package com.melrenex.model.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocListInfo {
    /**
     * infoItems, foldersInfo and filesInfo stay null until a setter fills them, unlike settings,
     * processStrategy and archiveStrategy, which start as empty collections.
     */
    private List<DocInfoItem> infoItems;
    private List<Map<String, Object>> foldersInfo;
    private List<Map<String, Object>> filesInfo;
    private Map<String, Object> settings = new HashMap<String, Object>();
    private boolean mustOnline;
    private boolean enabledOutSend;
    /**
     * Explicitly false, the same value a boolean field gets by default.
     */
    private boolean securityEnable = false;
    /**
     * Declared as a list of HashMap rather than of Map, so the setter accepts only lists typed
     * that way.
     */
    private List<HashMap<String, Object>> processStrategy = new ArrayList<HashMap<String, Object>>();
    private Map<String, Object> archiveStrategy = new HashMap<String, Object>();
    /**
     * The field is named isArchive but its accessors are isArchive() and setArchive(), so the bean
     * property name is archive.
     */
    private boolean isArchive;
    /**
     * Kept as a plain int code; nothing in this class gives meaning to its values.
     */
    private int ciphertextOutwardPolicy;
    private String thisFullPath;

    public List<DocInfoItem> getInfoItems() {
        return infoItems;
    }

    public void setInfoItems(List<DocInfoItem> infoItems) {
        this.infoItems = infoItems;
    }

    public List<Map<String, Object>> getFoldersInfo() {
        return foldersInfo;
    }

    public void setFoldersInfo(List<Map<String, Object>> foldersInfo) {
        this.foldersInfo = foldersInfo;
    }

    public List<Map<String, Object>> getFilesInfo() {
        return filesInfo;
    }

    public void setFilesInfo(List<Map<String, Object>> filesInfo) {
        this.filesInfo = filesInfo;
    }

    public Map<String, Object> getSettings() {
        return settings;
    }

    /**
     * Stores the given map as is; passing null makes later getSettings() calls return null despite
     * the empty default.
     */
    public void setSettings(Map<String, Object> settings) {
        this.settings = settings;
    }

    public boolean isMustOnline() {
        return mustOnline;
    }

    public void setMustOnline(boolean mustOnline) {
        this.mustOnline = mustOnline;
    }

    public boolean isEnabledOutSend() {
        return enabledOutSend;
    }

    public void setEnabledOutSend(boolean enabledOutSend) {
        this.enabledOutSend = enabledOutSend;
    }

    public boolean isSecurityEnable() {
        return securityEnable;
    }

    public void setSecurityEnable(boolean securityEnable) {
        this.securityEnable = securityEnable;
    }

    public List<HashMap<String, Object>> getProcessStrategy() {
        return processStrategy;
    }

    public void setProcessStrategy(List<HashMap<String, Object>> processStrategy) {
        this.processStrategy = processStrategy;
    }

    public Map<String, Object> getArchiveStrategy() {
        return archiveStrategy;
    }

    public void setArchiveStrategy(Map<String, Object> archiveStrategy) {
        this.archiveStrategy = archiveStrategy;
    }

    public boolean isArchive() {
        return isArchive;
    }

    public void setArchive(boolean archive) {
        isArchive = archive;
    }

    public int getCiphertextOutwardPolicy() {
        return ciphertextOutwardPolicy;
    }

    public void setCiphertextOutwardPolicy(int ciphertextOutwardPolicy) {
        this.ciphertextOutwardPolicy = ciphertextOutwardPolicy;
    }

    public String getThisFullPath() {
        return thisFullPath;
    }

    public void setThisFullPath(String thisFullPath) {
        this.thisFullPath = thisFullPath;
    }

    @Override
    public String toString() {
        // Lists all twelve fields; collections print through their own toString, and only
        // thisFullPath is quoted.
        return "DocListInfo{" +
                "infoItems=" + infoItems +
                ", foldersInfo=" + foldersInfo +
                ", filesInfo=" + filesInfo +
                ", settings=" + settings +
                ", mustOnline=" + mustOnline +
                ", enabledOutSend=" + enabledOutSend +
                ", securityEnable=" + securityEnable +
                ", processStrategy=" + processStrategy +
                ", archiveStrategy=" + archiveStrategy +
                ", isArchive=" + isArchive +
                ", ciphertextOutwardPolicy=" + ciphertextOutwardPolicy +
                ", thisFullPath='" + thisFullPath + '\'' +
                '}';
    }
}
