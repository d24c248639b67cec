package com.brivivo.dmapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.utils.Address;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay's callback screen: WeChat opens it with the answer to a PayReq. A paid answer is posted as
 * BaseEvent.PaySuccess with type "wxPay"; the screens that asked tell an order from a recharge by SP "wxBalance".
 * An intent that is not WeChat's message is refused by the SDK and reports nothing.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Address.WXAPPID);
        // false means the intent was not a WeChat message. Nothing else would close this screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() on the latest answer when the open screen is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or failed payment posts nothing. Every answer, paid or not, closes the
        // screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            BaseEvent.PaySuccess event = new BaseEvent.PaySuccess();
            event.setType("wxPay");
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
