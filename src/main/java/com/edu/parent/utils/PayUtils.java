/*
 * Dispatches a payment for an order to WeChat Pay, Alipay or account balance, given the backend's
 * JSON response as a string. Pay parses that JSON with the shared Gson into the channel's bean,
 * then calls WXPay or AliPay, or for balance checks the response code itself. Each channel records
 * the order number under SP.RUNNING_ORDER_NUMBER once the payment is handed off or has a usable
 * result. The Alipay and balance paths then open PayResultActivity with a type extra naming the
 * channel. AliPay runs the blocking SDK call on an IO thread and handles its status on the main
 * thread.
 */
package com.edu.parent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.constant.Constants;
import com.edu.utilslibrary.publicsbean.AliPayInfoResponseBean;
import com.edu.utilslibrary.publicsbean.BelancePayResultResponse;
import com.edu.utilslibrary.publicsbean.PayResult;
import com.edu.utilslibrary.publicsbean.WxPayInfoResponseBean;
import com.edu.viewlibrary.publics.activity.PayResultActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PayUtils {
    /**
     * 支付入口
     *
     * @param payWay     支付方式
     * @param orderNUmber 订单id
     * @param baseBean   支付后台数据
     */
    public static void Pay(Activity activity, String payWay, String orderNUmber, String baseBean) {
        // A null or empty payWay, or any string other than the three cases, leaves the method
        // without doing anything.
        if (!TextUtils.isEmpty(payWay))
            switch (payWay) {
                case "wxPay":
                    // baseBean must be a WeChat prepay response. If getObject returns null, the
                    // getter calls passed to WXPay fail with a NullPointerException.
                    WxPayInfoResponseBean.ObjectBean wxPayInfo = HTTP.getGson().fromJson(baseBean, WxPayInfoResponseBean.class).getObject();
                    XLog.d("wxPay22", HTTP.getGson().toJson(wxPayInfo));
                    // Arguments follow WXPay's parameter order: order number, partner id, prepay
                    // id, nonce, signature, timestamp.
                    WXPay(activity,
                            orderNUmber,
                            wxPayInfo.getPartnerid(),
                            wxPayInfo.getPrepayId(),
                            wxPayInfo.getNonceStr(),
                            wxPayInfo.getSign(),
                            wxPayInfo.getTimestamp());
                    break;
                case "aliPay":
                    XLog.d("aliPay22", "" + baseBean);
                    AliPayInfoResponseBean responseBean = HTTP.getGson().fromJson(baseBean, AliPayInfoResponseBean.class);
                    XLog.d("aliPay22", "" + responseBean.getObject());
                    // For Alipay the object field is the order string handed to the SDK's payV2.
                    // Here orderNUmber goes last, unlike in WXPay.
                    AliPay(activity, responseBean.getObject(), orderNUmber);
                    break;
                case "balancePay":
                    BelancePayResultResponse resultResponse = HTTP.getGson().fromJson(baseBean, BelancePayResultResponse.class);
                    // Only code 0 opens the result screen; any other code does nothing here.
                    if (resultResponse.getCode() == 0) {
                        Intent intent = new Intent(activity, PayResultActivity.class);
                        intent.putExtra("type", "balancePay");
                        // The order number is saved before the result screen starts. WXPay and
                        // AliPay write the same key, so it holds the order of the latest payment
                        // that reached this point.
                        SharedPreferencesUtil.getInstance().setPrefString(SP.RUNNING_ORDER_NUMBER, orderNUmber);
                        UIHelper.startActivityDefault(activity, intent);
                    }
                    break;
            }
    }

    /**
     * 微信支付
     *
     * @param context
     * @param partnerId
     * @param prepayId
     * @param nonceStr
     * @param sign
     * @param timeStamp
     */
    public static void WXPay(@NonNull Context context,
                             @NonNull String orderNUmber,
                             @NonNull String partnerId,
                             @NonNull String prepayId,
                             @NonNull String nonceStr,
                             @NonNull String sign,
                             @NonNull String timeStamp) {
        // The API is created without an app id and then registered with Constants.WX_APP_ID. The
        // same id goes into the request, so both use one value.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(Constants.WX_APP_ID);
        PayReq request = new PayReq();
        try {
            request.appId = Constants.WX_APP_ID;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            // packageValue is the fixed value WeChat expects for app payments, not a field from
            // the backend.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign = sign;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("微信支付参数错误");
        }
        // sendReq reports only whether the request was handed to WeChat, not whether the payment
        // succeeded. The order number is saved only when that hand-off succeeded.
        boolean b = msgApi.sendReq(request);
        if (b)
            SharedPreferencesUtil.getInstance().setPrefString(SP.RUNNING_ORDER_NUMBER, orderNUmber);
        XLog.d("WXPay", "微信是否调起" + b);
    }

    /**
     * 支付宝支付
     *
     * @param context
     * @param orderInfo
     */
    public static void AliPay(@NonNull Activity context,
                              @NonNull String orderInfo,
                              @NonNull String orderId) {

        // payV2 blocks until the Alipay flow ends, so the call is wrapped in fromCallable and
        // subscribed on the IO scheduler. Results are observed on the main thread, where Toasts
        // and startActivity are used.
        Observable.fromCallable(new Callable<PayResult>() {
            @Override
            public PayResult call() throws Exception {
                PayTask alipay = new PayTask(context);
                // The false argument asks the SDK not to show its own loading indicator. The
                // returned map holds the status and result text that PayResult exposes.
                Map<String, String> map = alipay.payV2(orderInfo, false);
                return new PayResult(map);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayResult>() {
                    @Override
                    public void call(PayResult payResult) {
                        // An empty status skips all handling, and only the final log line runs.
                        if (!TextUtils.isEmpty(payResult.getResultStatus())) {
                            /**
                             9000订单支付成功
                             8000正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                             4000订单支付失败
                             5000重复请求
                             6001用户中途取消
                             6002网络连接出错
                             6004支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                             其它  其它支付错误
                             */
                            XLog.d("AliPay", payResult.getResultStatus() + "  " + payResult.getResult());
                            switch (payResult.getResultStatus()) {
                                // 9000 and the two unknown-outcome codes 8000 and 6004 share one
                                // path, since the order may already be paid. The result screen
                                // gets type aliPay after the order id is saved.
                                case "9000":
                                case "8000":
                                case "6004":
                                    Intent intent = new Intent(context, PayResultActivity.class);
                                    intent.putExtra("type", "aliPay");
                                    SharedPreferencesUtil.getInstance().setPrefString(SP.RUNNING_ORDER_NUMBER, orderId);
                                    UIHelper.startActivityDefault(context, intent);
                                    break;
                                case "6001":
                                    Toast.makeText(context, "用户取消", Toast.LENGTH_SHORT);
                                    break;
                                case "6002":
                                    Toast.makeText(context, "网络出现异常", Toast.LENGTH_SHORT);
                                    break;
                                case "4000":
                                    Toast.makeText(context, "支付失败，请重试", Toast.LENGTH_SHORT);
                                    break;
                                case "5000":
                                    Toast.makeText(context, "请勿重复提交订单", Toast.LENGTH_SHORT);
                                    break;
                                // Any status not listed above gets a message that shows the raw
                                // code.
                                default:
                                    Toast.makeText(context,"未知错误，错误码："+payResult.getResultStatus(), Toast.LENGTH_SHORT);
                                    break;
                            }
                        }
                        XLog.d("alipay", payResult.getResultStatus());
                    }
                });
    }
}
