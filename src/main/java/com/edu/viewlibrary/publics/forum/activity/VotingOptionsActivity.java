/*
 * Second step of publishing a vote, where the user enters between one and maxNum option texts. The
 * add button appends a numbered placeholder row to the adapter. The right title action copies the
 * adapter's current texts into the PublishVoteBean received from the previous step and passes that
 * bean to the property step through UIHelper. The activity stays registered with EventBus until
 * onDestroy and finishes when a "close_votingoption" string event arrives.
 */
package com.edu.viewlibrary.publics.forum.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.forum.adapter.VotingOptionsAdapter;
import com.edu.viewlibrary.publics.forum.bean.PublishVoteBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VotingOptionsActivity extends BaseActivity {
    private MaxHeightListView maxHeightListView;
    private VotingOptionsAdapter votingOptionsAdapter;
    private Button button;
    /**
     * Placeholder rows fed to the adapter; each entry's number prefix comes from num.
     */
    private List<String> list=new ArrayList<>();
    private List<PublishVoteBean.SaveBbsVoteReplyVMBean> contentList=new ArrayList<>();
    PublishVoteBean bean;
    /**
     * Counts the rows shown; it starts at 1 to match the single placeholder that initView adds.
     */
    int num=1; //初始化选项个数
    /**
     * This value is a default only; onCreate overwrites it from the "maxOptionsNum" extra, falling
     * back to 3.
     */
    int maxNum=3; //选项最大可输入个数
    @Override
    public String setTag() {
        return "VotingOptionsActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        // Must run before the size check, since it rebuilds contentList from the rows as they are
        // now.
        saveEditData();
        if(contentList.size()>0){
            UIHelper.startVotingPropertyActivity(bean,this);
        }else{
            Toast.makeText(this,"投票项不能为空",Toast.LENGTH_LONG);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voting_options);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        setTvTitleRightTextColor(getResources().getColor(R.color.blue));
        setTvTitleRightText("下一步");
        setTitleText("设置投票项");
        initView();
        intitData();
        // bean is first used in saveEditData, so reading it after initView and intitData is early
        // enough.
        bean = (PublishVoteBean) getIntent().getSerializableExtra("bundle");
        maxNum = getIntent().getIntExtra("maxOptionsNum",3);
        EventBus.getDefault().register(this);
    }

    private void initView() {
        maxHeightListView= (MaxHeightListView) this.findViewById(R.id.lv_votingoptions);
        button= (Button) this.findViewById(R.id.bt_votingoptions);
        votingOptionsAdapter=new VotingOptionsAdapter(this);
        maxHeightListView.setAdapter(votingOptionsAdapter);
        list.add("1.点击输入投票内容");
         votingOptionsAdapter.setData(list);

    }
    private void intitData() {
        //添加输入项
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With maxNum 3, two clicks add rows "2." and "3.", and a third click shows the
                // limit message.
                if (num < maxNum) {  //判断输入个数
                    num++;
                    list.add(num+".点击输入投票内容");
                    votingOptionsAdapter.setData(list);
                }else {
                    Toast.makeText(VotingOptionsActivity.this,
                            String.format("最多可添加%s个选项",maxNum),
                            Toast.LENGTH_SHORT);
                }
            }
        });
    }
    public void saveEditData(){
        // Each adapter item becomes one option in the same order, and the same contentList object
        // is set on bean every time.
        List<String>data=votingOptionsAdapter.getItems();
        XLog.e("saveEditData",data.size());
        // 每次保存都按当前输入重新生成选项
        contentList.clear();
        if(data!=null){
            for(String str:data){
                contentList.add(new PublishVoteBean.SaveBbsVoteReplyVMBean(str));
            }
        }
        bean.setSaveBbsVoteReplyVM(contentList);
    }

    @Subscribe
    public void onShowMessageEvent(String code){
        // VotingPropertyActivity posts this string after a successful publish, so this step closes
        // along with it; any other string is ignored.
        switch (code) {
            case "close_votingoption":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the finished activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
