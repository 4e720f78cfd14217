package com.melrenex.model.upload.uploadenum;

/**
 * Constants carry no explicit number, so getValue() and code relying on ordinal() see 0, 1, 2;
 * reordering or inserting a constant shifts those values.
 */
public enum CalcMD5 {
    None,
    Before,
    Uploading;

    public int getValue() {
        return ordinal();
    }
}
