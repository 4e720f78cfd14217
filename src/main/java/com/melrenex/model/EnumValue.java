/*
 * Lets implementing types, such as enums, expose an integer code through value().
 */
package com.melrenex.model;

/**
 * @description: 对枚举值进行表述的接口
 */
public interface EnumValue {
    public abstract int value();
}
