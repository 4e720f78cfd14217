package com.melrenex.utils;

/**
 * @Description 用于接收输出参数值
 */
public class OutObject<T> {
    /**
     * 输出参数值
     */
    public T outArgValue;
}
