/*
 * Builds a ticket order for a course from several price options. The course's price list loads at
 * start, and the purchase row stays unclickable until it arrives. Tapping the row opens a bottom
 * dialog listing those options. When the dialog is dismissed, the selected counts on each option
 * are turned into ticketList, and the total, discount and payable amounts are recalculated. The
 * pay button sends ticketList with the anonymity flag to produceOrder, opens the pay-way selection
 * screen with the returned order number and amount, and closes. The user's name and phone come
 * from SharedPreferences, and a "stop_pay" string on EventBus closes the screen.
 */
package com.edu.viewlibrary.pay;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.utilslibrary.ActivityUtils;
import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicsbean.OrderInfoBean;
import com.edu.utilslibrary.publicsbean.PriceListBean;
import com.edu.viewlibrary.BottomDialog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.pay.adapter.OrderDialogAdapter;
import com.edu.viewlibrary.pay.adapter.OrdertheAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderTheOrderActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout ordertheorderPurchaseLl;
    MaxHeightListView ordertheorderLv;
    TextView tvOrderConTotalprice;
    TextView tvOrderConFavourprice;
    TextView tvOrderConFinalprice;
    TextView tvOrderConPayPrice;
    TextView tvOrderConTicketNum;
    LinearLayout llOrderConPaybtn;
    TextView tvOrderConUserName;
    TextView tvOrderConUserPhone;
    SwitchButton switchButton;

    private int anonymousFlag = 0;// 是否匿名0：正常，1：匿名
    private String courseId;
    private PriceListBean priceList;
    private OrderDialogAdapter orderdlalogAdapter;
    private int courseType;
    private OrdertheAdapter ordertheAdapter;
    private List<CourseModel.TempOrder> ticketList;
    private String isEduCourse="1";


    @Override
    public String setTag() {
        return null;
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_the_order);
        ButterKnife.bind(this);
        // Defaults to -1 when absent and is sent to produceOrder as a string.
        courseType = getIntent().getIntExtra("courseType", -1);
        courseId = getIntent().getStringExtra("courseId");
        // Replaces the initial "1"; this becomes null if the Intent has no such extra.
        isEduCourse=getIntent().getStringExtra("isEduCourse");
        // Paired with the unregister in onDestroy, so "stop_pay" can close this screen for its
        // whole lifetime.
        EventBus.getDefault().register(this);

        setTitleText("确定订单");
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_black_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));


        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        ordertheorderPurchaseLl = (LinearLayout) findViewById(R.id.ordertheorder_Purchase_ll);
        ordertheorderLv = (MaxHeightListView) findViewById(R.id.ordertheorder_lv);
        tvOrderConTotalprice = (TextView) findViewById(R.id.tv_order_con_totalprice);
        tvOrderConFavourprice = (TextView) findViewById(R.id.tv_order_con_favourprice);
        tvOrderConFinalprice = (TextView) findViewById(R.id.tv_order_con_finalprice);
        tvOrderConPayPrice = (TextView) findViewById(R.id.tv_order_con_pay_price);
        tvOrderConTicketNum = (TextView) findViewById(R.id.tv_order_con_ticket_num);
        llOrderConPaybtn = (LinearLayout) findViewById(R.id.ll_order_con_paybtn);
        tvOrderConUserName = (TextView) findViewById(R.id.tv_order_con_user_name);
        tvOrderConUserPhone = (TextView) findViewById(R.id.tv_order_con_user_phone);
        switchButton = (SwitchButton) findViewById(R.id.switch_btn);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    anonymousFlag = 1;
                } else {
                    anonymousFlag = 0;
                }
            }
        });
        // The listener is attached before clickability is turned off below, because
        // setOnClickListener makes a view clickable. Doing these steps in the reverse order would
        // let the row be tapped before the price list exists.
        ordertheorderPurchaseLl.setOnClickListener(this);
        llOrderConPaybtn.setOnClickListener(this);
        ordertheAdapter = new OrdertheAdapter(this);
        ordertheorderLv.setAdapter(ordertheAdapter);
        // not clickable until the price list has loaded
        findViewById(R.id.ordertheorder_Purchase_ll).setClickable(false);


        // Both fields fall back to an empty string when nothing is stored.
        tvOrderConUserName.setText(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_NICK_NAME,""));
        tvOrderConUserPhone.setText(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_MOBILE,""));
    }


    private void initData() {
        CourseModel.getCoursePirceList(this, courseId, new OkHttpCallback<PriceListBean>(PriceListBean.class) {
            @Override
            public void onSuccess(PriceListBean bean) {
                // The whole bean is kept; showDialog hands it to the dialog adapter and later
                // reads the selected counts back from its entries.
                priceList = bean;
                findViewById(R.id.ordertheorder_Purchase_ll).setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        //点击查看详情
        if (i == R.id.ordertheorder_Purchase_ll) {
                showDialog();
        } else if (i == R.id.ll_order_con_paybtn) {

                // ticketList is null until the dialog has been dismissed once, and empty when
                // nothing was selected; in both cases no order is created.
                if (ticketList != null && ticketList.size() > 0) {
                    createOrder();
                } else {
                    Toast.makeText(this,"请选择门票",Toast.LENGTH_SHORT);
                }

        }
    }

    private void createOrder() {
        // ticketList is sent exactly as built in the last dismiss, one TempOrder per option with a
        // count above zero.
        CourseModel.produceOrder(this, isEduCourse,String.valueOf(courseType), anonymousFlag, courseId, ticketList, new OkHttpCallback<OrderInfoBean>(OrderInfoBean.class) {
            @Override
            public void onSuccess(OrderInfoBean bean) {
                ComponentName componentName = ActivityUtils.getPayWaySelectActivityComponentName();
                // Without a pay-way component nothing is launched and the screen stays open.
                if(componentName!=null) {
                    UIHelper.startActivityDefault(OrderTheOrderActivity.this, new Intent().setComponent(componentName)
                                    .putExtra("OrderNumber", bean.getObject().getOrderNumber())
                                    .putExtra("price", bean.getObject().getMoney())
                    );
                    finish();
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                Toast.makeText(OrderTheOrderActivity.this,message,Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Each call builds a new dialog and adapter, but both use the same priceList entries, so the
     * counts read on dismiss are those stored on these shared entries.
     */
    private void showDialog() {

        View popView = View.inflate(this, R.layout.view_order_popup, null);
        MaxHeightListView dialogLv = (MaxHeightListView) popView.findViewById(R.id.order_dialog_lv);
        ImageView dialogIm = (ImageView) popView.findViewById(R.id.order_dialog_im);

        orderdlalogAdapter = new OrderDialogAdapter(this);
        dialogLv.setAdapter(orderdlalogAdapter);
        orderdlalogAdapter.setData(priceList);
        Dialog showDialog = BottomDialog.getInstance().createBottomDialog(this, popView);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the icon triggers the dismiss listener, which is where the
                // selection and totals are recalculated.
                if (v.getId() == R.id.order_dialog_im) {
                        showDialog.dismiss();
                }

            }
        };
        dialogIm.setOnClickListener(listener);
        showDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // A fresh list on every dismiss means the previous selection is replaced rather
                // than added to.
                ticketList = new ArrayList<>();
                int ticketNum = 0;
                double price = 0;
                double totalPrice = 0;
                double finalPrice = 0;
                double favourPrice = 0;
                for (PriceListBean.ObjectBean bean : priceList.getObject()) {
                    // Options with a count of zero are skipped entirely, so they add nothing to
                    // the list or to any sum.
                    if(bean.getSelectNum()>0) {
                        if (bean.isExpenseFlag()) {
                            //免费
                            price = 0;
                        } else {
                            // The favourable price applies only inside the option's begin/end
                            // dates; outside that window the full price is charged.
                            if (bean.isFavourableFlag()) {

                                //判断有效期是否有效
                                if (DateUtils.checkIsValidDate(bean.getBeginTime(), bean.getEndTime())) {
                                    price = bean.getFavourablePrice();
                                }else {
                                    price = bean.getPrice();
                                }
                            } else {
                                price = bean.getPrice();
                            }
                        }
                        ticketList.add(new CourseModel.TempOrder(String.valueOf(bean.getId()), bean.getName(), bean.getSelectNum(), price));
                        ticketNum += bean.getSelectNum();
                        // Total uses the full price for every selected ticket, including free
                        // ones, so a free option counts wholly as discount.
                        totalPrice += bean.getPrice() * bean.getSelectNum();
                        finalPrice += bean.getSelectNum() * price;
                    }
                }
                // Example: option A at 50, favourable 40 within its dates, with 2 selected, plus
                // option B at 30 with no discount and 1 selected. This gives 3 tickets, a total of
                // 130, a final amount of 110 and a discount of 20.
                favourPrice = totalPrice - finalPrice;

                // With no tickets selected, the count text is cleared and the list is hidden.
                // ticketList is then empty, so the pay button only shows a toast.
                if (ticketNum > 0) {

                    tvOrderConTicketNum.setText("已选" + ticketNum + "张门票");
                    ordertheAdapter.setData(ticketList);
                    ordertheorderLv.setVisibility(View.VISIBLE);
                } else {

                    tvOrderConTicketNum.setText("");
                    ordertheorderLv.setVisibility(View.GONE);
                }

                // The format uses two decimals with Locale.CHINA, which writes a dot as the
                // decimal separator; for example 110 becomes "110.00".
                tvOrderConTotalprice.setText(String.format(Locale.CHINA,"%.2f",totalPrice));
                tvOrderConFavourprice.setText(String.format(Locale.CHINA,"%.2f",favourPrice));
                tvOrderConFinalprice.setText(String.format(Locale.CHINA,"%.2f",finalPrice));
                tvOrderConPayPrice.setText(String.format(Locale.CHINA,"%.2f",finalPrice));
            }
        });
        showDialog.show();


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void dealWithEvent(String msg) {
        // Strings other than "stop_pay" posted on the default bus arrive here as well and are
        // ignored.
        switch (msg) {
            case "stop_pay":
                finish();
                break;
        }
    }
}
