package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Stand-in for ShareSDK's WeChat plug-in (not served): the activity WeChat opens. The served OpenSDK
 * decodes WeChat's request, which goes on to onShowMessageFromWXReq or onGetMessageFromWXReq.
 */
public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
  }

  @Override
  public void onReq(BaseReq req) {
    if (req instanceof ShowMessageFromWX.Req) {
      onShowMessageFromWXReq(toMessage(((ShowMessageFromWX.Req) req).message));
    } else if (req instanceof GetMessageFromWX.Req) {
      onGetMessageFromWXReq(new WXMediaMessage());
    }
  }

  @Override
  public void onResp(BaseResp resp) {
  }

  public void onGetMessageFromWXReq(WXMediaMessage msg) {
  }

  public void onShowMessageFromWXReq(WXMediaMessage msg) {
  }

  /**
   * Only an app-extend object's extInfo, or else the media type alone, is carried over; title,
   * description and the rest of WeChat's message are dropped, where ShareSDK's plug-in hands them
   * on.
   */
  private static WXMediaMessage toMessage(com.tencent.mm.opensdk.modelmsg.WXMediaMessage message) {
    WXMediaMessage msg = new WXMediaMessage();
    if (message != null && message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
      WXAppExtendObject appExtendObject = new WXAppExtendObject();
      appExtendObject.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) message.mediaObject).extInfo;
      msg.mediaObject = appExtendObject;
    } else if (message != null && message.mediaObject != null) {
      int type = message.mediaObject.type();
      msg.mediaObject = () -> type;
    }
    return msg;
  }
}
