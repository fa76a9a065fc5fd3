// Stands in for the app's wrapper of ShareSDK's WeChat platform (cn.sharesdk.wechat.friends.Wechat, not served).
package app.wechat;

public class WechatPlatform {
    public static final String NAME = "Wechat";
}
