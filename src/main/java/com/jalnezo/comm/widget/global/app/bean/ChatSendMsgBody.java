/*
 * Holds getters only, so its fields are set only by reflection, such as JSON parsing. A field that
 * an event omits reads as null from its getter.
 */
package com.jalnezo.comm.widget.global.app.bean;

/**
 * An event of the chat stream: type "ping", "online" (on connecting) or "send" (someone posted),
 * with the other side's last message and nick and the user's own last message.
 */
public class ChatSendMsgBody {
    private String type;
    private String otherMsg;
    private String otherNick;
    private String selfMsg;

    public String getType() {
        return type;
    }

    public String getOtherMsg() {
        return otherMsg;
    }

    public String getOtherNick() {
        return otherNick;
    }

    public String getSelfMsg() {
        return selfMsg;
    }
}
