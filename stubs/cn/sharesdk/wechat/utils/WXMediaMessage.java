// Stand-in for ShareSDK's copy of WeChat's WXMediaMessage: the message WeChat sends back to the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
