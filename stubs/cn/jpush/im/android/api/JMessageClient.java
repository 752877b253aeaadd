// Stand-in for JMessage's JMessageClient: a client of the IM relay at miai.server.url (CONVENTIONS.md, "IM relay").
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls run on one background thread and answer on the main thread. After login a daemon thread
 * polls im/poll every 500 ms and hands each message to the registered receivers the way JMessage's
 * event bus does: public onEvent(E) on the polling thread, public onEventMainThread(E) on the main
 * thread; E is MessageEvent for a message to the user, ChatRoomMessageEvent for a room's messages.
 */
public class JMessageClient {
    static final int NOT_LOGGED_IN = 871300;
    static final int NETWORK_ERROR = 871310;
    private static final String TAG = "JMessageClient";
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jmessage-io");
        t.setDaemon(true);
        return t;
    });
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    static final Map<Long, Conversation> rooms = new ConcurrentHashMap<>();
    static volatile String user;
    // Bumped on every login, logout and init, so an older poller stops.
    private static volatile int session;

    interface Result {
        void on(int code, String message, JsonElement data);
    }

    /** Starts a fresh client: no user, no receivers, no rooms. */
    public static void init(Context context, boolean msgRoaming) {
        // msgRoaming is ignored here, though JMessage uses it to turn message roaming on or off;
        // init here also logs out any user and drops every registered receiver and entered room.
        logout();
        receivers.clear();
        rooms.clear();
    }

    /**
     * Does nothing here, while JMessage switches its debug logging with it.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    public static void login(final String username, String password, final BasicCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("username", username);
        body.put("password", password);
        call("im/login", body, (code, message, data) -> {
            if (code == 0) startPolling(username);
            main(() -> deliver(callback, code, message));
        });
    }

    public static void logout() {
        user = null;
        session++;
        rooms.clear();
    }

    /** The relay keeps no notification settings: answers at once. */
    public static void setNoDisturbGlobal(int noDisturbGlobal, final BasicCallback callback) {
        final boolean in = user != null;
        main(() -> deliver(callback, in ? 0 : NOT_LOGGED_IN, in ? "Success" : "user not logged in"));
    }

    /** The conversation of a room entered through ChatRoomManager, else null. */
    public static Conversation getChatRoomConversation(long roomId) {
        return rooms.get(roomId);
    }

    /** Sends a message made by a chat-room Conversation (the only kind made here) to its room. */
    public static void sendMessage(Message message) {
        final BasicCallback callback = message.getOnSendCompleteCallback();
        String from = user;
        if (from == null) {
            main(() -> deliver(callback, NOT_LOGGED_IN, "user not logged in"));
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("from", from);
        body.put("roomId", Long.parseLong(message.getTargetID()));
        body.put("text", message.getContent().getText());
        call("im/send", body, (code, msg, data) -> main(() -> deliver(callback, code, msg)));
    }

    static void call(final String path, final Map<String, Object> body, final Result result) {
        IO.execute(() -> {
            int code;
            String message = null;
            JsonElement data = null;
            try {
                JsonObject o = request(path, body);
                code = o.has("code") ? o.get("code").getAsInt() : 0;
                if (o.has("message") && !o.get("message").isJsonNull()) message = o.get("message").getAsString();
                data = o.get("data");
            } catch (Exception e) {
                code = NETWORK_ERROR;
                message = String.valueOf(e);
            }
            result.on(code, message != null ? message : code == 0 ? "Success" : "", data);
        });
    }

    private static JsonObject request(String path, Map<String, Object> body) throws IOException {
        String base = System.getProperty("miai.server.url", "http://127.0.0.1:18080/");
        Request.Builder b = new Request.Builder().url((base.endsWith("/") ? base : base + "/") + path);
        if (body != null) b.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), GSON.toJson(body)));
        try (Response r = HTTP.newCall(b.build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void deliver(BasicCallback callback, int code, String message) {
        if (callback != null) callback.gotResult(code, message);
    }

    private static void startPolling(final String name) {
        final int s = ++session;
        user = name;
        Thread t = new Thread(() -> poll(name, s), "jmessage-poll");
        t.setDaemon(true);
        t.start();
    }

    private static void poll(String name, int s) {
        long after = 0;
        while (session == s) {
            try {
                JsonElement data = request("im/poll?user=" + URLEncoder.encode(name, "UTF-8") + "&after=" + after, null).get("data");
                Map<String, List<Message>> roomMessages = new LinkedHashMap<>();
                if (data != null && data.isJsonArray() && session == s) {
                    for (JsonElement e : data.getAsJsonArray()) {
                        JsonObject o = e.getAsJsonObject();
                        after = Math.max(after, o.get("id").getAsLong());
                        Message m = GSON.fromJson(o, Message.class);
                        JsonElement room = o.get("roomId");
                        if (room == null || room.isJsonNull() || room.getAsString().isEmpty() || room.getAsString().equals("0")) {
                            post(new MessageEvent(m));
                        } else {
                            List<Message> list = roomMessages.get(room.getAsString());
                            if (list == null) roomMessages.put(room.getAsString(), list = new ArrayList<>());
                            list.add(m);
                        }
                    }
                }
                for (List<Message> list : roomMessages.values()) post(new ChatRoomMessageEvent(list));
            } catch (Exception e) {
                Log.w(TAG, "poll: " + e);
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void post(final Object event) {
        for (final Object receiver : receivers) {
            for (final Method m : receiver.getClass().getMethods()) {
                if (m.getParameterTypes().length != 1 || !m.getParameterTypes()[0].isInstance(event)) continue;
                if (m.getName().equals("onEvent")) invoke(m, receiver, event);
                else if (m.getName().equals("onEventMainThread")) main(() -> invoke(m, receiver, event));
            }
        }
    }

    private static void invoke(Method m, Object receiver, Object event) {
        try {
            m.invoke(receiver, event);
        } catch (Exception e) {
            Log.e(TAG, "receiver " + m + " failed", e);
        }
    }
}
