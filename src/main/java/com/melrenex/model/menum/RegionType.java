package com.melrenex.model.menum;

import com.melrenex.model.EnumValue;

/**
 * Distinct from the RegionType enum in the uploadenum package that RegionInfo imports.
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
