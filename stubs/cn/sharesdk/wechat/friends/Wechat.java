// Stand-in for ShareSDK's Wechat platform: only its name (ShareSDK.getPlatform(Wechat.NAME) shares to a chat).
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
