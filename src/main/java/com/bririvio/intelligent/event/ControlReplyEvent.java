/*
 * Carries the type string of a control reply as a mutable event object; the no-argument
 * constructor leaves the type null until setType is called.
 */
package com.bririvio.intelligent.event;

/**
 * 控制回复事件
 */
public class ControlReplyEvent {
    private String control_type;//类型

     public ControlReplyEvent() {
    }

    public String getType() {
        return control_type;
    }

    public void setType(String control_type) {
        this.control_type = control_type;
    }

    @Override
    public String toString() {
        return "CallEvent{" +
                "control_type='" + control_type + '\'' +
                '}';
    }

}
