/*
 * Shows an order confirmation screen for a single course: course details come from the launching
 * Intent, and the price comes from the course's price list fetched at start. Tapping pay sends one
 * order line, carrying the final price as displayed, together with the anonymity flag from the
 * switch. On success it opens the pay-way selection screen with the returned order number and
 * amount, then closes itself. While the screen exists it is registered on the default EventBus,
 * and a posted "stop_pay" string closes it.
 */
package com.edu.viewlibrary.pay;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.ActivityUtils;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicsbean.OrderInfoBean;
import com.edu.utilslibrary.publicsbean.PriceListBean;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
    private String userName;
    private String userMobile;
    private TextView orderNameTv, mobileTv, courseNameTv, startTimeTv, teacherNameTv, discountNameTv,
            totalPriceTv, discountPriceTv, needPagTv, finallyPriceTv;
    private SwitchButton showSimpleNameTv;
    private String schoolId;
    private String gradeId;
    private String subjectId;
    private String date;
    private int courseType;
    private String courseId;
    private String courseName, courseBigenTime, courseTeacher;
    private boolean dataInitSuccess;
    private PriceListBean.ObjectBean priceBean;
    private int anonymousFlag = 0;// 是否匿名0：正常，1：匿名
    private static final String TAG = "OrderConfirmActivity";
    private String isEduCourse="1";


    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        // Defaults to -1 when the extra is absent; the value is later sent as a string, so a
        // missing extra reaches produceOrder as "-1".
        courseType = getIntent().getIntExtra("courseType", -1);
        courseId = getIntent().getStringExtra("courseId");
        courseName = getIntent().getStringExtra("courseName");
        courseBigenTime = getIntent().getStringExtra("courseBigenTime");
        courseTeacher = getIntent().getStringExtra("courseTeacher");
        // Overwrites the field's initial "1"; getStringExtra returns null when the Intent has no
        // such extra.
        isEduCourse=getIntent().getStringExtra("isEduCourse");
        // Registered here and unregistered in onDestroy, so a "stop_pay" post can finish this
        // screen at any point in between.
        EventBus.getDefault().register(this);

        getInitData();

        setTitleText(getResources().getString(R.string.txt_order_confirm_title));
        // initView must run before initData, because the price callback writes into the TextViews
        // that initView looks up, and they would still be null otherwise.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {


        // Only the first entry of the returned list is shown here; any further entries are ignored
        // on this screen.
        CourseModel.getCoursePirceList(this, courseId, new OkHttpCallback<PriceListBean>(PriceListBean.class) {
            @Override
            public void onSuccess(PriceListBean bean) {
                List<PriceListBean.ObjectBean> priceList = bean.getObject();
                // On an empty list priceBean stays null and the price views keep their layout
                // text, which is what the pay button then reads.
                if (priceList.size() > 0) {
                     priceBean = priceList.get(0);
                    setPrice();
                }
            }
        });

    }

    /**
     * Fills the four price views from priceBean, with each amount passed through
     * MathUtils.jsonPriceformat. The free flag wins over the discount flag. For example, with a
     * price of 100, a favourable flag and a favourable price of 80, the total shows 100, the
     * discount 20, and both pay fields 80.
     */
    private void setPrice() {
        String nomalPrice,favourablePrice,finallPrice;
        if(priceBean.isExpenseFlag()){
            //免费
            nomalPrice = MathUtils.jsonPriceformat("0");
            favourablePrice = MathUtils.jsonPriceformat("0");
            finallPrice = MathUtils.jsonPriceformat("0");
        }else {
            if(priceBean.isFavourableFlag()){
                //有优惠
                nomalPrice = MathUtils.jsonPriceformat(String.valueOf(priceBean.getPrice()));
                // The discount shown is price minus favourable price, so getFavourablePrice holds
                // the reduced price to pay rather than the size of the reduction.
                favourablePrice = MathUtils.jsonPriceformat(String.valueOf(priceBean.getPrice()-priceBean.getFavourablePrice()));
                finallPrice = MathUtils.jsonPriceformat(String.valueOf(priceBean.getFavourablePrice()));
            }else {
                //无优惠
                nomalPrice = MathUtils.jsonPriceformat(String.valueOf(priceBean.getPrice()));
                favourablePrice = MathUtils.jsonPriceformat("0");
                finallPrice = MathUtils.jsonPriceformat(String.valueOf(priceBean.getPrice()));
            }
        }
        totalPriceTv.setText(nomalPrice);
        needPagTv.setText(finallPrice);
        finallyPriceTv.setText(finallPrice);
        discountPriceTv.setText(favourablePrice);
    }

    /**
     * Copies the school, user, grade, subject and date extras into fields; each one is null when
     * the Intent lacks it.
     */
    private void getInitData() {
        schoolId = getIntent().getStringExtra("school_id");
        userName = getIntent().getStringExtra("user_name");
        userMobile = getIntent().getStringExtra("user_mobile");
        gradeId = getIntent().getStringExtra("grade_id");
        subjectId = getIntent().getStringExtra("subject_id");
        date = getIntent().getStringExtra("date");
    }



    private void initView() {

        findViewById(R.id.tv_order_con_fix).setOnClickListener(this);
        findViewById(R.id.iv_order_con_fix).setOnClickListener(this);
        orderNameTv = (TextView)findViewById(R.id.tv_order_con_name);
        mobileTv = (TextView) findViewById(R.id.tv_order_con_mobile);
        courseNameTv = (TextView) findViewById(R.id.tv_order_con_course_name);
        startTimeTv = (TextView) findViewById(R.id.tv_order_con_start_time);
        teacherNameTv = (TextView) findViewById(R.id.tv_order_con_start_teacher_name);
        discountNameTv = (TextView) findViewById(R.id.tv_order_con_discount);
        discountNameTv.setOnClickListener(this);
        findViewById(R.id.iv_order_con_discount).setOnClickListener(this);
        totalPriceTv = (TextView) findViewById(R.id.tv_order_con_start_total_price);
        discountPriceTv = (TextView) findViewById(R.id.tv_order_con_start_discount_price);
        needPagTv = (TextView) findViewById(R.id.tv_order_con_need_pay);
        showSimpleNameTv = (SwitchButton) findViewById(R.id.sb_order_con_simple_btn);
        showSimpleNameTv.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    anonymousFlag = 1;
                } else {
                    anonymousFlag = 0;
                }
                XLog.e(TAG, "anonymousFlag:" + anonymousFlag);
            }
        });
        findViewById(R.id.ll_order_con_pay).setOnClickListener(this);
        finallyPriceTv = (TextView)findViewById(R.id.tv_order_con_finally_price);

        // Each course field is set only when non-empty, so a missing extra leaves the layout's own
        // text in place.
        if(!TextUtils.isEmpty(courseName)) {
            courseNameTv.setText(courseName);
        }
        if(!TextUtils.isEmpty(courseBigenTime)) {
            startTimeTv.setText(courseBigenTime);
        }
        if(!TextUtils.isEmpty(courseTeacher)) {
            teacherNameTv.setText(courseTeacher);
        }
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // only the pay button acts; the edit and discount views do nothing yet
        if (i == R.id.ll_order_con_pay) {

                List<CourseModel.TempOrder> tempOrders = new ArrayList<>();
                // The whole order is a single line with id "1" and quantity 1, priced with
                // whatever text the final-price view holds at the moment of the tap.
                tempOrders.add(new CourseModel.TempOrder("1",1,finallyPriceTv.getText().toString()));

                CourseModel.produceOrder(this,isEduCourse, String.valueOf(courseType), anonymousFlag,
                        courseId,
                        tempOrders,
                        new OkHttpCallback<OrderInfoBean>(OrderInfoBean.class) {
                            @Override
                            public void onSuccess(OrderInfoBean bean) {
                                ComponentName componentName = ActivityUtils.getPayWaySelectActivityComponentName();
                                // With no pay-way component available, nothing is launched and
                                // this screen stays open.
                                if(componentName!=null) {
                                    UIHelper.startActivityDefault(OrderConfirmActivity.this,new Intent().setComponent(componentName)
                                            .putExtra("OrderNumber", bean.getObject().getOrderNumber())
                                            .putExtra("price",bean.getObject().getMoney())
                                    );
                                    // Finishing after the launch means that going back from the
                                    // payment screen does not return to this confirmation.
                                    finish();
                                }
                            }

                            @Override
                            protected void onErrorAndCode(int code, String message) {
                                super.onErrorAndCode(code, message);
                                Toast.makeText(OrderConfirmActivity.this,message,Toast.LENGTH_SHORT);
                            }
                        });

        }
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
        // Any other string posted on the bus reaches this method too and is ignored.
        switch (msg) {
            case "stop_pay":
                finish();
                break;
        }
    }
}
