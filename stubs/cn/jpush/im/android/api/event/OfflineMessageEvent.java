// Stand-in for JMessage's OfflineMessageEvent (the IM relay has no such event, so it is never sent).
package cn.jpush.im.android.api.event;

public class OfflineMessageEvent {
}
