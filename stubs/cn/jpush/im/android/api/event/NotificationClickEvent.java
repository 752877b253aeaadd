// Stand-in for JMessage's NotificationClickEvent (the relay shows no notifications, so it is never sent).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {
    private Message message;

    public Message getMessage() {
        return message;
    }
}
