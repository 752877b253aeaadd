// Stand-in for JMessage's Conversation: a chat-room conversation that makes text messages.
package cn.jpush.im.android.api.model;

public class Conversation {
    private final long roomId;

    private Conversation(long roomId) {
        this.roomId = roomId;
    }

    public static Conversation createChatRoomConversation(long roomId) {
        return new Conversation(roomId);
    }

    public Message createSendTextMessage(String text) {
        return new Message(roomId, text);
    }

    @Override
    public String toString() {
        return "Conversation{room=" + roomId + "}";
    }
}
