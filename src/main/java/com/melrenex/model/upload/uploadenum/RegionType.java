package com.melrenex.model.upload.uploadenum;

import com.melrenex.model.EnumValue;

/**
 * The region type of both RegionInfo classes; a region check answers it as its int value.
 */
public enum RegionType implements EnumValue {
    Primary(1),
    Branch(2);

    private int value;

    /**
     * value() returns these explicit numbers (Primary 1, Branch 2), not ordinal(), so reordering
     * constants leaves them unchanged.
     */
    private RegionType(int value) {
        this.value = value;
    }

    @Override
    public int value() {
        return this.value;
    }

}
