/*
 * One usage instruction with an expand flag that can be toggled through setShow; the flag defaults
 * to false, so items start collapsed.
 */
package com.bririvio.intelligent.bean;

/**
 * 使用说明的一项：name 名称，instruction 说明文字，show 是否展开。
 */
public class UseInstructionInfo {
    private String name;
    private String instruction;
    private boolean show;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
