/*
 * WeChat opens this activity with a payment result: the WeChat SDK reads the intent and the
 * activity finishes at once. Only pay responses are passed on, as an error code and string, to
 * RNWeChatPayModule; requests and other response types are ignored.
 */
package com.evratix.hbb.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ellalin.shareSdk.RNWeChatPayModule;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: WeChat starts this activity after a payment; the result reaches JS as DID_PAY.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API uses the app id held in RNWeChatPayModule.sAppId, so that field must already be
        // set when WeChat returns here.
        WXAPIFactory.createWXAPI(this, RNWeChatPayModule.sAppId).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            RNWeChatPayModule.sendEvent(baseResp.errCode, baseResp.errStr);
        }
    }
}
