/*
 * Receives WeChat Pay results. onCreate builds the IWXAPI with Constants.WX_APP_ID and passes it
 * the launching Intent, and the API then calls onReq or onResp on this activity. onResp acts only
 * on pay-type responses: it maps the error code to a toast, or opens PayResultActivity, and it
 * finishes the activity in every case.
 */
package com.edu.parent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.constant.Constants;
import com.edu.viewlibrary.publics.activity.PayResultActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;
    private String orderNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        XLog.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            XLog.d(TAG, "onPayFinish, 支付结果 = " + resp.errCode);
            // Only -2, -1 and 0 have branches; any other code closes the activity with no message.
            switch (resp.errCode) {
                case -2:
                    Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT);
                    break;
                case -1:
                    Toast.makeText(this, "支付失败，请重试", Toast.LENGTH_SHORT);
                    break;
                case 0:
                    Intent intent = new Intent(this, PayResultActivity.class);
                    intent.putExtra("type", "aliPay");
                    startActivity(intent);
                    break;
            }
        }
        // Placed outside the type check, so the activity also closes for responses that are not
        // pay results.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
