/*
 * Shows the user's cart as two lists, split by each entry's getWhetherType flag after every load:
 * entries still valid for purchase and invalidated entries. initData fetches the cart and refills
 * both adapters. Per-row deletes from either adapter go through deleteItem, which calls the server
 * and then reloads through initData. The buy button takes the marked valid entry and either goes
 * straight to order confirmation (type 1) or first checks the course detail so an already-bought
 * course is refused. The clear button empties the invalid list on screen, then requests a batch
 * delete from the server.
 */
package com.edu.viewlibrary.shopcar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.api.OrderModel;
import com.edu.viewlibrary.api.bean.BuyCarResponseBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.course.bean.CourseDetailBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ShoppingCartActivity";
    private ScrollView dataView;
    private ImageView emptyView;
    private View buyBtn;
    private MaxHeightListView shopCartListView;
    private MaxHeightListView invalidListView;
    private  View invalidLayout;

    private TextView failureNumTv, cartClearTv;
    private ShopCartListAdapter shoppingCartListAdapter;
    private ShopCartInvalidListAdapter shopCartInvalidListAdapter;
    /**
     * Valid entries from the latest load, replaced by a new list on every load. These are the same
     * entry objects the main adapter displays, so the buy button reads the selection marks set by
     * taps in the adapter.
     */
    private List<BuyCarResponseBean.ObjectBean.UserCartDTOSBean> carData;
    private List<BuyCarResponseBean.ObjectBean.UserCartDTOSBean> invalidData;
    /**
     * The full, unsplit list from the last successful load; it stays null until the first load
     * returns.
     */
    private List<BuyCarResponseBean.ObjectBean.UserCartDTOSBean> userCarList;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        setStatusBarTextColorBlack();
        //标题
        setTitleText("购物车");
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);

        setTitleBackgroundColor(getResources().getColor(R.color.white));
        // initView must run before initData, because the load callback uses the views and adapters
        // created there.
        initView();
        initData();
        MobclickAgent.onEvent(ShoppingCartActivity.this, "shopCar");
    }


    private void initView() {

        shopCartListView = (MaxHeightListView) findViewById(R.id.lv_shopping_cart);//有效课程

        invalidLayout = findViewById(R.id.fl_shop_cart_invalid);//无效课程

        dataView = (ScrollView) findViewById(R.id.sc_data_view);
        emptyView = (ImageView) findViewById(R.id.iv_empty);
        failureNumTv = (TextView) findViewById(R.id.tv_shop_cart_invalid_num);
        cartClearTv = (TextView) findViewById(R.id.tv_shop_cart_clear_btn);
        buyBtn = findViewById(R.id.ll_shop_cart_buy_btn);
        cartClearTv.setOnClickListener(this);
        invalidListView = (MaxHeightListView) findViewById(R.id.lv_shopping_cart_invalid); // 无效课程
        findViewById(R.id.ll_shop_cart_buy_btn).setOnClickListener(this);
        carData = new ArrayList<>();
        invalidData=new ArrayList<>();
        shoppingCartListAdapter = new ShopCartListAdapter(this);
        shopCartListView.setAdapter(shoppingCartListAdapter);

        shopCartInvalidListAdapter = new ShopCartInvalidListAdapter(this);
        invalidListView.setAdapter(shopCartInvalidListAdapter);

        // The position is mapped back to the entry through the adapter, because the server delete
        // needs the entry id.
        shoppingCartListAdapter.setOnDeleteListener(new ShopCartListAdapter.OnDeleteItemListener() {
            @Override
            public void onDelete(int pos) {
                BuyCarResponseBean.ObjectBean.UserCartDTOSBean dtosBean = shoppingCartListAdapter.getItem(pos);
                deleteItem(dtosBean.getId());
            }
        });


        shopCartInvalidListAdapter.setOnDeleteListener(new ShopCartInvalidListAdapter.OnDeleteItemListener() {
            @Override
            public void onInvalidDelete(int pos) {
                // The position is checked against invalidData, the list last passed to the invalid
                // adapter, before the item is read.
                if (pos < invalidData.size()) {
                    BuyCarResponseBean.ObjectBean.UserCartDTOSBean item = shopCartInvalidListAdapter.getItem(pos);
                    deleteItem(item.getId());
                }
            }
        });
    }

    /**
     * Nothing is removed locally. The lists change only when the reload started in onSuccess
     * returns. On an error the server message is shown and the lists stay as they are.
     */
    private void deleteItem(int id) {
        CommonApi.delete4BuyCar(ShoppingCartActivity.this, String.valueOf(id), new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean o) {
                Toast.makeText(ShoppingCartActivity.this, o.getMessage(), Toast.LENGTH_SHORT);
                //重新获取数据
                initData();
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                Toast.makeText(ShoppingCartActivity.this, message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Each successful load creates fresh lists and hands them to both adapters.
     */
    private void initData() {
        OrderModel.getShopCarInfo(this, "1", new OkHttpCallback<BuyCarResponseBean>(BuyCarResponseBean.class) {
            @Override
            public void onSuccess(BuyCarResponseBean bean) {
                userCarList = bean.getObject().getUserCartDTOS();
                carData = new ArrayList<>();
                invalidData=new ArrayList<>();
                // The empty check uses the full list, so a cart that holds only invalid entries
                // still shows the data view and the buy button.
                if (userCarList.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    dataView.setVisibility(View.INVISIBLE);
                    buyBtn.setVisibility(View.INVISIBLE);
                } else {
                    dataView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    buyBtn.setVisibility(View.VISIBLE);
                }
                //getWhetherType 是否失效：0 有效 1无效
                for (BuyCarResponseBean.ObjectBean.UserCartDTOSBean dtosBean : userCarList) {
                    if (dtosBean.getWhetherType() == 0) {
                        carData.add(dtosBean);
                    } else {
                        invalidData.add(dtosBean);
                    }
                }
                // The whole invalid section is hidden when there are no invalid entries.
                if (invalidData.size() < 1) {
                    invalidLayout.setVisibility(View.GONE);
                } else {
                    invalidLayout.setVisibility(View.VISIBLE); // 失效课程
                }
                failureNumTv.setText("失效课程" + invalidData.size()+"个");// 失效课程 x个的提示
                // setData copies into each adapter's own list, so reassigning carData or
                // invalidData later doesn't change what is displayed.
                shoppingCartListAdapter.setData(carData);
                shopCartInvalidListAdapter.setData(invalidData);
            }
        });


    }


    @Override
    public void titleLeftBack() {
        onBackPressed();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // If more than one entry is marked, the last one in carData wins. The adapter's tap
        // handling clears other marks whenever an unmarked entry is tapped.
        if (id == R.id.ll_shop_cart_buy_btn) {  // 购买按钮
            if(carData!=null){
                BuyCarResponseBean.ObjectBean.UserCartDTOSBean courseBean = null;
                for (BuyCarResponseBean.ObjectBean.UserCartDTOSBean userCartDTOSBean : carData) {
                    if (userCartDTOSBean.isSelected()) {
                        courseBean = userCartDTOSBean;

                    }
                }

                if (courseBean != null) {
                    // A final copy is needed so the anonymous callback below can use it.
                    final BuyCarResponseBean.ObjectBean.UserCartDTOSBean finalCourseBean = courseBean;
                    // Type 1 goes straight to confirmation without the detail lookup that the
                    // other types get.
                    if (courseBean.getType() == 1) {  // 课程类型： 1 线下课 2 录播课 3 直播课
                        UIHelper.confirmCourseOrder(this, courseBean.getType(), courseBean.getName(), courseBean.getCurriculaTime(), "1",  courseBean.getTeacherName(), String.valueOf(courseBean.getEduCourseId()));
                    } else {
                        //是否购买:0未购买,1已购买
                        CourseModel.getCourseDetail(this, String.valueOf(courseBean.getEduCourseId()), new OkHttpCallback<CourseDetailBean>(CourseDetailBean.class) {
                            @Override
                            public void onSuccess(CourseDetailBean bean) {
                                // Confirmation goes ahead only when the detail object exists and
                                // whetherToBuy is 0. A null object or any other value shows the
                                // already-bought message.
                                if (bean.getObject() != null && bean.getObject().getWhetherToBuy() == 0) {
                                    UIHelper.confirmCourseOrder(ShoppingCartActivity.this, finalCourseBean.getType(), finalCourseBean.getName(), finalCourseBean.getCurriculaTime(), "1",  finalCourseBean.getTeacherName(), String.valueOf(finalCourseBean.getEduCourseId()));
                                } else {
                                    Toast.makeText(ShoppingCartActivity.this, "您已购买该课程，无需再次购买", Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(this, getString(R.string.buy_car_no_choose_tips), Toast.LENGTH_SHORT);
                }
            }
        } else if (id == R.id.tv_shop_cart_clear_btn) {  // 清空按钮
            if (shopCartInvalidListAdapter != null) {
                // The invalid list is emptied on screen before the server request is made. The buy
                // button is also hidden when no valid entries remain.
                shopCartInvalidListAdapter.clear();
                    if(shopCartInvalidListAdapter.getCount()<1){
                        invalidLayout.setVisibility(View.GONE);
                        invalidListView.setVisibility(View.GONE);
                        if(shoppingCartListAdapter.getCount()<1){
                            buyBtn.setVisibility(View.GONE);
                        }
                    }
                // The server-side delete follows the local clear.
                clearInvalidData();
            }
        }
    }

    /**
     * Sends userCarList, the full list from the last load, to the batch delete; nothing is sent if
     * no load has finished yet. The success callback is empty, so the screen is not reloaded
     * afterwards.
     */
    private void clearInvalidData() {
        if (userCarList != null) {
            CommonApi.delete4BuyCarByList(this, userCarList, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean o) {
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page statistics are paired: onResume starts the count here and onPause below ends it.
        MobclickAgent.onResume(this);//页面统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
