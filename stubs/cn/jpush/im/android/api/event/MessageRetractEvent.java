// Stand-in for JMessage's MessageRetractEvent (the IM relay has no such event, so it is never sent).
package cn.jpush.im.android.api.event;

public class MessageRetractEvent {
}
