/*
 * Lets the user choose who may see a post (everyone, only themselves, only picked friends, or
 * everyone except picked friends) and returns that choice to the caller. The rule arrives in the
 * "type" extra. For types 3 and 4 the friends arrive in "userList". Each friend row is a one-item
 * list whose text is either the placeholder or a count label. Picking friends switches the rule to
 * 3 or 4 and resets the other side, while choosing public or private resets both sides. The right
 * title button sends back the rule and, for 3 or 4, the matching friend list.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.publicsbean.PublishActiveBean;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.publics.friends.adapter.EventRulesAdatper;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;

import java.util.ArrayList;
import java.util.List;

public class EventRulesActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_FIREND_LIST = 0x111;
    private TextView selectFrienTv;
    private TextView forbidFrienTv;
    private CheckBox selectFriendBtn;
    private CheckBox forbidFriendBtn;

    private MaxHeightListView selectFriendListView;
    private MaxHeightListView forbidFriendListView;
    private EventRulesAdatper selectFriendAdaper;
    private EventRulesAdatper forbidFriendAdaper;
    /**
     * Text rows for the two friend lists; after initData each holds exactly one row, the
     * placeholder or a count label. The code clears and refills these same list objects and then
     * notifies the adapter built over them, so they are never reassigned.
     */
    private List<String> selectFriendData = new ArrayList<>();
    private List<String> forbidFriendData = new ArrayList<>();

    /**
     * Friends picked for rule 3 (selectList) and rule 4 (forbidList); each is handed to the
     * friend-select screen as the current selection and is what titleRightBack returns.
     */
    private ArrayList<PublishActiveBean.Friend> selectList = new ArrayList<>();
    private ArrayList<PublishActiveBean.Friend> forbidList = new ArrayList<>();

    private int type = 1;   //  1表示公开 2表示私密 3指定朋友 4谁不可看
    /**
     * Tick marks for the public and private rows; this class makes at most one of them visible at
     * a time.
     */
    private ImageView selectIcType1;
    private ImageView selectIcType2;
    private ArrayList<PublishActiveBean.Friend> userList;

    @Override
    public String setTag() {
        return EventRulesActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_rules);
        setTvTitleLeftText("取消");
        setTvTitleLeftTextColor(getResources().getColor(R.color.gray_2));
        setTitleText("谁可以看");
        setTitleBackground(R.color.white);
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setTvTitleRightText("完成");
        setTvTitleRightTextColor(getResources().getColor(R.color.blue_deep));
        setStatusBarTextColorBlack();
        // initView must run before initData, because initData notifies the adapters that initView
        // creates.
        initView();
        initData();
    }

    private void initData() {
        // Adds the placeholder only when initView left the list empty, i.e. the rule is not 3 or
        // 4, or the passed list was empty. Example: type 3 with two friends already shows "选择2人",
        // so nothing is added.
        if (selectFriendData == null || selectFriendData.size() <= 0) {
            selectFriendData.add("通讯录选择");
            selectFriendAdaper.notifyDataSetChanged();
        }
        if (forbidFriendData == null || forbidFriendData.size() <= 0) {
            forbidFriendData.add("通讯录选择");
            forbidFriendAdaper.notifyDataSetChanged();
        }
    }

    private void initView() {
        // A missing extra defaults to 1, the public rule, whose tick is shown below.
        type = getIntent().getIntExtra("type", 1);

        findViewById(R.id.ll_event_rules_public).setOnClickListener(this);
        findViewById(R.id.ll_event_rules_myself).setOnClickListener(this);
        selectFrienTv = (TextView) findViewById(R.id.tv_event_rules_select);
        forbidFrienTv = (TextView) findViewById(R.id.tv_event_rules_forbid);
        selectFriendBtn = (CheckBox) findViewById(R.id.iv_event_rules_select_up_btn);
        forbidFriendBtn = (CheckBox) findViewById(R.id.iv_event_rules_forbid_up_btn);
        selectFriendListView = (MaxHeightListView) findViewById(R.id.lv_event_rules_section);
        forbidFriendListView = (MaxHeightListView) findViewById(R.id.lv_event_rules_forbid);
        selectIcType1 = (ImageView) findViewById(R.id.iv_type_1_select);
        selectIcType2 = (ImageView) findViewById(R.id.iv_type_2_select);
        selectFriendAdaper = new EventRulesAdatper(this, selectFriendData, R.layout.item_event_rules_list);
        forbidFriendAdaper = new EventRulesAdatper(this, forbidFriendData, R.layout.item_event_rules_list);

        selectFriendListView.setAdapter(selectFriendAdaper);
        forbidFriendListView.setAdapter(forbidFriendAdaper);
        if (type == 1) {
            selectIcType1.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            selectIcType2.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            // A missing extra becomes an empty list, so later clear and addAll calls have a list
            // to work on, and the placeholder from initData stays.
            selectList = (ArrayList<PublishActiveBean.Friend>) getIntent().getSerializableExtra("userList");
            if (selectList == null) {
                selectList = new ArrayList<>();
            }
            if (selectList.size() > 0) {
                selectFriendData.clear();
                // Count label, e.g. three friends give "选择3人". The checkbox is checked before
                // initListener attaches listeners, so no listener runs and the list is shown by
                // hand.
                selectFriendData.add("选择" + selectList.size() + "人");
                selectFriendAdaper.notifyDataSetChanged();
                selectFriendBtn.setChecked(true);
                selectFriendListView.setVisibility(View.VISIBLE);
            }
        } else if (type == 4) {
            forbidList = (ArrayList<PublishActiveBean.Friend>) getIntent().getSerializableExtra("userList");
            if (forbidList == null) {
                forbidList = new ArrayList<>();
            }
            if (forbidList.size() > 0) {
                forbidFriendData.clear();
                forbidFriendData.add("选择" + forbidList.size() + "人");
                forbidFriendAdaper.notifyDataSetChanged();
                forbidFriendBtn.setChecked(true);
                forbidFriendListView.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are attached last so the setChecked calls above do not trigger them.
        initListener();
    }

    private void initListener() {
        // The two checkboxes expand their lists exclusively: checking one shows its list and
        // unchecks the other, unchecking only hides its own. The nested setChecked(false) enters
        // the other listener with false, which just hides that list, so the calls do not loop.
        selectFriendBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                selectFriendListView.setVisibility((isChecked ? View.VISIBLE : View.GONE));
                if (isChecked) {
                    forbidFriendListView.setVisibility(View.GONE);
                    forbidFriendBtn.setChecked(false);
                }
            }
        });
        forbidFriendBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                forbidFriendListView.setVisibility((isChecked ? View.VISIBLE : View.GONE));
                if (isChecked) {
                    selectFriendListView.setVisibility(View.GONE);
                    selectFriendBtn.setChecked(false);
                }
            }
        });

        selectFriendAdaper.setListener(new ListViewAdapter.OnItemListener<String>() {
            @Override
            public void onListCallBack(String model) {
                // Opens the friend picker with the current selection; a null result changes
                // nothing. A non-empty result replaces selectList, shows its count, switches to
                // rule 3, hides both ticks and resets the excluded side to its placeholder. An
                // empty result restores the placeholder and leaves type as it was.
                UIHelper.startFriendSelectListActivity(EventRulesActivity.this, selectList, new UIBaseHelper.IntentCallBack<ArrayList<PublishActiveBean.Friend>>() {
                    @Override
                    public void onIntentCallBack(ArrayList<PublishActiveBean.Friend> data) {
                        if (data != null) {
                            selectList.clear();
                            selectFriendData.clear();
                            if (data.size() > 0) {
                                selectList.addAll(data);
                                selectFriendData.add("选择" + data.size() + "人");
                                type = 3;
                                selectIcType1.setVisibility(View.GONE);
                                selectIcType2.setVisibility(View.GONE);

                                forbidList.clear();
                                forbidFriendData.clear();
                                forbidFriendData.add("通讯录选择");
                                forbidFriendAdaper.notifyDataSetChanged();
                            } else {
                                selectFriendData.add("通讯录选择");
                            }
                            selectFriendAdaper.notifyDataSetChanged();
                        }
                    }
                });

            }
        });

        forbidFriendAdaper.setListener(new ListViewAdapter.OnItemListener<String>() {
            @Override
            public void onListCallBack(String model) {
                // Mirror of the handler above for the excluded side: a non-empty pick switches to
                // rule 4 and resets the picked-friends side, an empty one restores the
                // placeholder.
                UIHelper.startFriendSelectListActivity(EventRulesActivity.this, forbidList, new UIBaseHelper.IntentCallBack<ArrayList<PublishActiveBean.Friend>>() {
                    @Override
                    public void onIntentCallBack(ArrayList<PublishActiveBean.Friend> data) {
                        if (data != null) {
                            forbidList.clear();
                            forbidFriendData.clear();
                            if (data.size() > 0) {
                                forbidList.addAll(data);
                                forbidFriendData.add("选择" + data.size() + "人");
                                type = 4;
                                selectIcType1.setVisibility(View.GONE);
                                selectIcType2.setVisibility(View.GONE);

                                selectList.clear();
                                selectFriendData.clear();
                                selectFriendData.add("通讯录选择");
                                selectFriendAdaper.notifyDataSetChanged();
                            } else {
                                forbidFriendData.add("通讯录选择");
                            }

                            forbidFriendAdaper.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Resets both friend sides to unchecked, empty lists with the placeholder row; unchecking
     * fires the checkbox listeners, which hide both lists. Called when public or private is
     * chosen, so no friend list remains under rule 1 or 2.
     */
    private void initSelect() {
        forbidFriendBtn.setChecked(false);
        forbidList.clear();
        forbidFriendData.clear();
        forbidFriendData.add("通讯录选择");
        forbidFriendAdaper.notifyDataSetChanged();

        selectFriendBtn.setChecked(false);
        selectList.clear();
        selectFriendData.clear();
        selectFriendData.add("通讯录选择");
        selectFriendAdaper.notifyDataSetChanged();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        Intent intent = new Intent();
        intent.putExtra("type", type);
        if (type == 3) {
            intent.putExtra("userList", selectList);
        } else if (type == 4) {
            intent.putExtra("userList", forbidList);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void titleLeftBack() {
        // Cancel leaves through the normal back path; no result data is set here.
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_event_rules_select_up_btn || view.getId() == R.id.rl_event_rules_forbid_up_btn) {

        } else if (view.getId() == R.id.ll_event_rules_public) {
            // Public: show its tick, hide the private tick, then clear any friend choice; the
            // private branch below does the same with the ticks swapped.
            type = 1;
            selectIcType1.setVisibility(View.VISIBLE);
            selectIcType2.setVisibility(View.GONE);
            initSelect();
        } else if (view.getId() == R.id.ll_event_rules_myself) {
            type = 2;
            selectIcType1.setVisibility(View.GONE);
            selectIcType2.setVisibility(View.VISIBLE);
            initSelect();
        }
    }
}
