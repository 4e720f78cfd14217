/*
 * Holds one condition of a connection rule: a variable name, a comparison symbol and a compare
 * value, optional left and right brackets for grouping, and a logic field; BpmNodeBean keeps a
 * list of these.
 */
package com.melrenex.model.workflow;

public class FlowNodeBean {
    // 比较值
    public String compareValue;
    // 变量名
    public String varName;
    // 左括号
    public String leftBracket;
    // 右括号
    public String rightBracket;
    // 比较符号
    public String symbolicLogic;
    // 逻辑比较
    public String logic;

    /**
     * Only constructor, so all six values must be given at creation; the public fields can still
     * be reassigned afterwards.
     */
    public FlowNodeBean(String compareValue, String varName, String leftBracket, String rightBracket, String symbolicLogic, String logic) {
        this.compareValue = compareValue;
        this.varName = varName;
        this.leftBracket = leftBracket;
        this.rightBracket = rightBracket;
        this.symbolicLogic = symbolicLogic;
        this.logic = logic;
    }

    @Override
    public String toString() {
        return "FlowNodeBean{" +
                "compareValue='" + compareValue + '\'' +
                ", varName='" + varName + '\'' +
                ", leftBracket='" + leftBracket + '\'' +
                ", rightBracket='" + rightBracket + '\'' +
                ", symbolicLogic='" + symbolicLogic + '\'' +
                ", logic='" + logic + '\'' +
                '}';
    }
}
