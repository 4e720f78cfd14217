package com.melrenex.model.download;

/**
 * One item of a folder listing in DocListInfo; nothing reads a member of it yet, so it has none.
 */
public class DocInfoItem {
}
