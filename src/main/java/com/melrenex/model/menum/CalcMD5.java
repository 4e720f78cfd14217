package com.melrenex.model.menum;

/**
 * Constants carry no explicit number, so code relying on ordinal() sees 0, 1, 2; reordering or
 * inserting a constant shifts those values.
 */
public enum CalcMD5 {
    None,
    Before,
    Uploading
}
