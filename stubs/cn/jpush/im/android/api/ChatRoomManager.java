// Stand-in for JMessage's ChatRoomManager: enters and leaves rooms on the IM relay (CONVENTIONS.md).
package cn.jpush.im.android.api;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

public class ChatRoomManager {

    public static void enterChatRoom(final long roomId, final RequestCallback<Conversation> callback) {
        roomCall("im/room/enter", roomId, (code, message, data) -> {
            Conversation c = null;
            if (code == 0) {
                c = Conversation.createChatRoomConversation(roomId);
                JMessageClient.rooms.put(roomId, c);
            }
            final Conversation conversation = c;
            JMessageClient.main(() -> {
                if (callback != null) callback.gotResult(code, message, conversation);
            });
        });
    }

    public static void leaveChatRoom(final long roomId, final BasicCallback callback) {
        roomCall("im/room/leave", roomId, (code, message, data) -> {
            if (code == 0) JMessageClient.rooms.remove(roomId);
            JMessageClient.main(() -> JMessageClient.deliver(callback, code, message));
        });
    }

    /**
     * This stub sends the user and room id to the test IM relay instead of JMessage's own service,
     * and answers NOT_LOGGED_IN with no call when nobody is signed in.
     */
    private static void roomCall(String path, long roomId, JMessageClient.Result result) {
        String user = JMessageClient.user;
        if (user == null) {
            result.on(JMessageClient.NOT_LOGGED_IN, "user not logged in", null);
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("user", user);
        body.put("roomId", roomId);
        JMessageClient.call(path, body, result);
    }
}
