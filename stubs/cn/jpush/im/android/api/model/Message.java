// Stand-in for JMessage's Message: a text message of the IM relay (fields as im/poll returns them).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private long id;
    private String from;
    private String to;
    private Long roomId;
    private String text;
    private long createTime;
    private transient BasicCallback onSendCompleteCallback;

    private Message() {
    }

    Message(long roomId, String text) {
        this.roomId = roomId;
        this.text = text;
        this.createTime = System.currentTimeMillis();
    }

    public TextContent getContent() {
        return new TextContent(text);
    }

    /** The sender; null for a message made here and not yet received from the relay. */
    public UserInfo getFromUser() {
        return from == null ? null : new UserInfo(from);
    }

    public long getCreateTime() {
        return createTime;
    }

    /** The room id for a chat-room message, else the receiving user. */
    public String getTargetID() {
        return roomId != null && roomId != 0 ? String.valueOf(roomId) : to;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return onSendCompleteCallback;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendCompleteCallback = callback;
    }

    @Override
    public String toString() {
        return "Message{id=" + id + ", from=" + from + ", target=" + getTargetID() + ", text=" + text + "}";
    }
}
