/*
 * Event posted on EventBus, holding a type string and an optional message; the one-argument
 * constructor leaves msg null.
 */
package com.lormevan.base.app;

/**
 * EventBus 事件：类型及附带信息
 */
public class BaseEvent {
    private String eventType;
    private String msg;

    public BaseEvent(String eventType) {
        this(eventType, null);
    }

    public BaseEvent(String eventType, String msg) {
        this.eventType = eventType;
        this.msg = msg;
    }

    public String getEventType() {
        return eventType;
    }

    public String getMsg() {
        return msg;
    }
}
