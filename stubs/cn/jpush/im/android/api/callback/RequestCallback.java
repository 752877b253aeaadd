// Stand-in for JMessage's RequestCallback<T> (result plus a value, delivered on the main thread).
package cn.jpush.im.android.api.callback;

public abstract class RequestCallback<T> {
    public abstract void gotResult(int responseCode, String responseMessage, T result);
}
