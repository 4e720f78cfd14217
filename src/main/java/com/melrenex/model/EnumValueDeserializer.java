/*
 * Plugs into fastjson to read a field whose type is an enum implementing EnumValue. It reads the
 * next JSON value as an Integer and searches the enum's constants in declaration order.
 */
package com.melrenex.model;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

/**
 * 把JSON中的整数转为目标枚举中EnumValue.value()相等的常量，例如regionType 2得到RegionType.Branch；
 * 没有相等的常量时为null
 */
public class EnumValueDeserializer implements ObjectDeserializer {

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        // castToInt turns a JSON null into null, and that leaves the field null.
        Integer value = TypeUtils.castToInt(parser.parse());
        if (value == null) {
            return null;
        }
        // type must be the enum Class itself. Each constant is cast to EnumValue, so an enum that
        // does not implement it throws ClassCastException.
        for (Object constant : ((Class<?>) type).getEnumConstants()) {
            if (((EnumValue) constant).value() == value) {
                return (T) constant;
            }
        }
        return null;
    }

    @Override
    public int getFastMatchToken() {
        // This lets the parser take its fast path when the next token is an integer literal.
        return JSONToken.LITERAL_INT;
    }
}
