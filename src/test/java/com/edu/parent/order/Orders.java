package com.edu.parent.order;

import android.widget.GridView;

import com.edu.parent.R;
import com.edu.parent.Screens;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publicmodel.wallet.activity.MoneyBagActivity;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import stubserver.OrderApi;
import stubserver.Store;

/** What the user does and sees in the order and wallet tests. */
final class Orders extends Screens {

    private Orders() {
    }

    /** A signed-in parent with 100 yuan in the wallet, on the wallet screen opened from "Me". */
    static MoneyBagActivity wallet(JsonObject user) throws Exception {
        OrderApi.ledger(AppHost.SERVER.store(), Store.lng(user, "id"), OrderApi.IN, new BigDecimal("100"), "余额充值", null);
        Users.signIn(user);
        MainActivity main = AppHost.startFromLauncher();
        click(main.findViewById(R.id.ll_main_btn_tab5));
        clickItem((GridView) main.findViewById(R.id.user_gridv), "钱包");
        MoneyBagActivity bag = AppHost.follow(main, MoneyBagActivity.class);
        awaitText(bag, "100.0");
        return bag;
    }
}
