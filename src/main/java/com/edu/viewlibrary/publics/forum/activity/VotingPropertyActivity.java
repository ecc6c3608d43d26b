/*
 * Final step of publishing a vote, where the user picks a choice mode, a voting rule and a
 * duration and then publishes. The PublishVoteBean from the previous step arrives as the "bundle"
 * extra. The bottom-sheet dialogs write the chosen schema and day count into that bean and put
 * readable labels into three text views, and titleRightBack treats those labels as the
 * completeness check. After a successful publish through BBSModel, three string events go out on
 * EventBus so that listening screens, such as the options step, can close or refresh, and then
 * this activity finishes.
 */
package com.edu.viewlibrary.publics.forum.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.BottomDialog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.forum.bean.PublishVoteBean;

import org.greenrobot.eventbus.EventBus;

public class VotingPropertyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linearLayoutType,linearLayoutNum,linearLayoutDay;
    private TextView tvType,tvNume,tvDay;
    /**
     * Replaced in onCreate by the bean from the intent. The dialogs can only open after that, so
     * their setters change the received bean.
     */
    PublishVoteBean bean=new PublishVoteBean();
    @Override
    public String setTag() {
        return "VotingPropertyActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();

        // Each label stays empty until a choice is made. The checks go type, then rule, then
        // duration, and report only the first one missing.
        if(TextUtils.isEmpty(tvType.getText().toString())){
            Toast.makeText(this,"请选择投票类型",Toast.LENGTH_LONG);
        }else if (TextUtils.isEmpty(tvNume.getText().toString())) {
            Toast.makeText(this,"请选择投票方式",Toast.LENGTH_LONG);
        }else if (TextUtils.isEmpty(tvDay.getText().toString())) {
            Toast.makeText(this,"请选择投票时间",Toast.LENGTH_LONG);
        }else {
            // Sends the whole bean: the options from the previous step plus the schema and day
            // chosen here.
            BBSModel.VotingOptions(this, bean, new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean dataModel) {
                            Toast.makeText(VotingPropertyActivity.this, dataModel.getMessage(), Toast.LENGTH_LONG);
                            // These strings must match the subscribers' switch cases;
                            // "close_votingoption" is the one VotingOptionsActivity handles.
                            EventBus.getDefault().post("close_publishvote");
                            EventBus.getDefault().post("close_votingoption");
                            EventBus.getDefault().post("note_collection_change");
                            finish();
                        }

                        @Override
                        protected void onErrorAndCode(int errorCode, String errorString) {
                            super.onErrorAndCode(errorCode, errorString);
                            Toast.makeText(VotingPropertyActivity.this, errorString, Toast.LENGTH_LONG);
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voting_property);
        initView();
        initData();

       bean = (PublishVoteBean) getIntent().getSerializableExtra("bundle");
    }

    private void initView() {
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        setTvTitleRightTextColor(getResources().getColor(R.color.blue));
        setTvTitleRightText("发布");
        setTitleText("设置投票属性");
        linearLayoutType= (LinearLayout) findViewById(R.id.ll_voting_property_type);
        linearLayoutNum= (LinearLayout) findViewById(R.id.ll_voting_property_num);
        linearLayoutDay= (LinearLayout) findViewById(R.id.ll_voting_property_day);
        tvType= (TextView) findViewById(R.id.tv_voting_property_type);
        tvNume= (TextView) findViewById(R.id.tv_voting_property_num);
        tvDay= (TextView) findViewById(R.id.tv_voting_property_day);
        linearLayoutType.setOnClickListener(this);
        linearLayoutNum.setOnClickListener(this);
        linearLayoutDay.setOnClickListener(this);
    }


    private void initData() {
    }



    @Override
    public void onClick(View view) {
        // The rule row opens no dialog. It sets the once-per-user label directly and shows a
        // notice, and only the type and duration rows open bottom dialogs.
        if(view.getId()==R.id.ll_voting_property_type){

            showDialogType();
        }else if (view.getId()==R.id.ll_voting_property_num) {
            tvNume.setText("每个用户只能投一次");
          Toast.makeText(this,"暂时只支持每个用户只能投一次，其余正在完善",Toast.LENGTH_LONG);
        }else if (view.getId()==R.id.ll_voting_property_day) {
            showDialogDay();

        }
    }

    /**
     * 选择投票类型
     */
    private void showDialogType() {
        // Builds a bottom dialog from the popup layout, with one listener serving all three rows
        // and choosing by view id.
        View popView= View.inflate(this,R.layout.view_voting_type_popup,null);
        LinearLayout singleChoiceLayout= (LinearLayout) popView.findViewById(R.id.ll_radio);
        LinearLayout multipleChoiceLayout= (LinearLayout) popView.findViewById(R.id.ll_multiselect);
        LinearLayout cancleLayout= (LinearLayout) popView.findViewById(R.id.ll_cancle);
        final Dialog showDialog = BottomDialog.getInstance().createBottomDialog(this,popView);

        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // Single choice stores schema "0" and multiple choice stores "1". Cancel closes
                // the dialog without changing the bean or the label.
                if (id == R.id.ll_radio) {
                    tvType.setText("单选");
                    bean.setChooseSchema("0");
                    showDialog.dismiss();
                } else if (id == R.id.ll_multiselect) {
                    tvType.setText("多选");
                    bean.setChooseSchema("1");
                    showDialog.dismiss();
                } else if (id == R.id.ll_cancle) {
                    showDialog.dismiss();
                }
            }
        };
        singleChoiceLayout.setOnClickListener(listener);
        multipleChoiceLayout.setOnClickListener(listener);
        cancleLayout.setOnClickListener(listener);

        showDialog.show();

    }
    /**
     * 选择投票方式
     */
    private void showDialogNum() {
        // Follows the same dialog pattern for the rule. Picking once per user only sets the label,
        // and the once-per-day row shows a notice and closes without setting anything.
        View popView= View.inflate(this,R.layout.view_voting_num_popup,null);
        LinearLayout oncePerUserLayout= (LinearLayout) popView.findViewById(R.id.ll_once);
        LinearLayout oncePerDayLayout= (LinearLayout) popView.findViewById(R.id.ll_once_day);
        LinearLayout cancleLayout= (LinearLayout) popView.findViewById(R.id.ll_cancle);
        final Dialog showDialog = BottomDialog.getInstance().createBottomDialog(this,popView);
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.ll_once) {
                    tvNume.setText("每个用户只能投一次");
                    showDialog.dismiss();
                } else if (id == R.id.ll_once_day) {
                    Toast.makeText(VotingPropertyActivity.this,"暂时只支持每个用户只能投一次，其余正在完善",Toast.LENGTH_LONG);
                    showDialog.dismiss();
                } else if (id == R.id.ll_cancle) {
                    showDialog.dismiss();
                }
            }

        };
        oncePerUserLayout.setOnClickListener(listener);
        oncePerDayLayout.setOnClickListener(listener);
        cancleLayout.setOnClickListener(listener);

        showDialog.show();

    }

    /**
     * 选择投票时间
     */
    private void showDialogDay() {
        // Four rows map a label to the day count stored on the bean: 3, 7, 15, and "一个月" stored as
        // "30".
        View popView= View.inflate(this,R.layout.view_voting_day_popup,null);
        LinearLayout threeDaysLayout= (LinearLayout) popView.findViewById(R.id.ll_three_day);
        LinearLayout sevenDaysLayout= (LinearLayout) popView.findViewById(R.id.ll_work_day);
        LinearLayout fifteenDaysLayout= (LinearLayout) popView.findViewById(R.id.ll_fifteen_day);
        LinearLayout monthLayout= (LinearLayout) popView.findViewById(R.id.ll_month_day);
        LinearLayout cancleLayout= (LinearLayout) popView.findViewById(R.id.ll_cancle);
        final Dialog showDialog = BottomDialog.getInstance().createBottomDialog(this,popView);
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.ll_three_day) {
                    tvDay.setText("3天");
                    bean.setDay("3");
                    showDialog.dismiss();
                } else if (id == R.id.ll_work_day) {
                    tvDay.setText("7天");
                    bean.setDay("7");
                    showDialog.dismiss();
                } else if (id == R.id.ll_fifteen_day) {
                    tvDay.setText("15天");
                    bean.setDay("15");
                    showDialog.dismiss();
                } else if (id == R.id.ll_month_day) {
                    tvDay.setText("一个月");
                    bean.setDay("30");
                    showDialog.dismiss();
                } else if (id == R.id.ll_cancle) {
                    showDialog.dismiss();
                }
            }
        };
        threeDaysLayout.setOnClickListener(listener);
        sevenDaysLayout.setOnClickListener(listener);
        fifteenDaysLayout.setOnClickListener(listener);
        monthLayout.setOnClickListener(listener);
        cancleLayout.setOnClickListener(listener);

        showDialog.show();

    }
}
