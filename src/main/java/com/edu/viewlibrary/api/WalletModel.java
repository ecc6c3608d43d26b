/*
 * Sends withdrawal requests: each method fills a map and posts it through the shared HTTP instance
 * with the loading flag set to true and without ignoreToken(), so results arrive only through the
 * given callback.
 */
package com.edu.viewlibrary.api;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class WalletModel {


    /**
     * 添加提现账号
     */
    public static void addWithdrawalAccept(Object requestInstance, String acceptType, String acceptName, String accept, OkHttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", acceptType);
        map.put("name", acceptName);
        map.put("account", accept);
        map.put("tel", accept);
        HTTP.getInstance()
                .postJsonData(requestInstance, map, "api/v1.0/common/create-cash-account", true, callback);
    }

    /**
     * 提现
     */
    public static void getWithdrawalListData(Object requestInstance, OkHttpCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        HTTP.getInstance()
                .postJsonData(requestInstance, map, "api/v1.0/common/withdrawals-info", true, callback);
    }

    /**
     * money is sent as the caller's string and id is turned into its decimal string, so both JSON
     * values are strings although the map allows any Object; the callback is typed to BaseBean.
     */
    public static void Withdrawals(Object requestInstance, String money, int id, OkHttpCallback<BaseBean> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("money", money);
        map.put("id", String.valueOf(id));
        HTTP.getInstance()
                .postJsonData(requestInstance, map, "api/v1.0/common/submit-enchashment", true, callback);
    }

}
