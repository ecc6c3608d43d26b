/*
 * Shows a search screen whose hot words, history list and result screen all depend on the integer
 * pageType read from the launching intent. onCreate builds the views first and only then calls
 * initData, which sets pageType and starts the hot-word and history requests; both requests send
 * pageType as a string. A keyword reaches startSearchWithKeyWord from the keyboard search action,
 * a history row or a hot-word tag. That method opens a different result screen for each TYPE
 * constant. hotData is shared between the tag adapter and the network callback, so the list is
 * refilled in place and the adapter is notified.
 */
package com.edu.viewlibrary.publics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.BaseUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.constant.ConstantURL;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.HistoryBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.SearchHistoryAdapter;
import com.edu.viewlibrary.publics.bean.HotWordBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.webx5.bean.WebTypeBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the cancel text, the refresh area and the clear-history
 * footer, and as the history adapter's size listener so the history title and footer disappear
 * when the list empties.
 */
public class CommonSearchActivity extends BaseActivity implements View
        .OnClickListener, SearchHistoryAdapter.DataSizeChangedListener {

    private TextView cancelTv;
    private EditText searchEt;
    private ListView historyListView;
    private SearchHistoryAdapter searchHistoryAdapter;
    private View footView;
    private TextView deleteTv;
    private TextView historyTv;

    /**
     * Read from the "pageType" extra and -1 when the extra is absent; -1 matches no case in
     * startSearchWithKeyWord, so a search then opens nothing.
     */
    private int pageType;
    private HistoryBean historyListData;
    private TagAdapter<HotWordBean.ObjectBean> tagAdapter;
    /**
     * Backing list handed to tagAdapter when it is built; it is cleared and refilled rather than
     * replaced so the adapter keeps working on the same list object.
     */
    private List<HotWordBean.ObjectBean> hotData;
    private TagFlowLayout hotSearchFlowLayout;
    private ViewGroup hotLayout;
    private RelativeLayout commentRefreshLayout;
    private ImageView refreshIcon;
    /**
     * Rotation started on refreshIcon when the refresh area is tapped; each of the shown outcomes
     * of getHotWord clears it again.
     */
    private Animation refreshAnimation;
    private String keyWord;


    @Override
    public String setTag() {
        return "CommonSearchActivity";
    }

    @Override
    public void titleLeftBack() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();
        initView();
        initData();

    }

    private void initView() {

        // The header is inflated without a parent and handed to setActivionBar, so the cancel text
        // and search box are looked up in it rather than in the content layout.
        View actionView = LayoutInflater.from(this).inflate(R.layout.view_head_common_search, null);
        cancelTv = (TextView) actionView.findViewById(R.id.common_cancel_tv);
        searchEt = (EditText) actionView.findViewById(R.id.common_search_et);
        hotLayout = (ViewGroup) this.findViewById(R.id.hot_word_layout);

        // Handles only the keyboard's search action: it consumes that event by returning true
        // whether or not text was entered, while any other action id returns false and gets the
        // default handling.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchEt.getText().toString())) {
                        startSearchWithKeyWord(searchEt.getText().toString());
                    } else {
                        Toast.makeText(CommonSearchActivity.this, "输入搜索内容", Toast.LENGTH_SHORT);
                    }

                    flag = true;
                }
                return flag;
            }
        });
        cancelTv.setOnClickListener(this);
        setActivionBar(actionView);

        commentRefreshLayout = (RelativeLayout) findViewById(R.id.common_search_refresh_latyou);
        commentRefreshLayout.setOnClickListener(this);

        refreshIcon = (ImageView) findViewById(R.id.comment_search_refresh_icon);
        historyTv = (TextView) findViewById(R.id.txt_history_search);
        hotSearchFlowLayout = (TagFlowLayout) findViewById(R.id.hot_search_flow_layout);

        // initLayout uses hotSearchFlowLayout, found just above, and has to run before initData
        // starts filling hotData.
        initLayout();

        historyListView = (ListView) findViewById(R.id.search_history_list_view);
        searchHistoryAdapter = new SearchHistoryAdapter(this);
        historyListView.setAdapter(searchHistoryAdapter);

        footView = LayoutInflater.from(this).inflate(R.layout.view_foot_history, null);
        deleteTv = (TextView) footView.findViewById(R.id.all_history_clean_tv);
        deleteTv.setOnClickListener(this);
        historyListView.addFooterView(footView);
        // Registering this as size listener lets dataSize hide the footer and history title once
        // the adapter reports zero rows.
        searchHistoryAdapter.setSizeChangedListener(this);


        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_view_rotate);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view reports id -1
                if (id == -1 || parent.getAdapter().getCount() <= 0) {
                    return;
                }
                HistoryBean.ObjectBean bean = (HistoryBean.ObjectBean) parent.getAdapter().getItem(position);
                // Rows with no keyword are skipped, so a null never reaches setSelection or the
                // search.
                if (bean.getKeyword() == null) {
                    return;
                }

                searchEt.setText(bean.getKeyword());
                // Puts the cursor after the filled text; a keyword of length 5 places it at index
                // 5.
                searchEt.setSelection(bean.getKeyword().length());
                startSearchWithKeyWord(bean.getKeyword());

            }
        });

    }

    private void initLayout() {
        hotData = new ArrayList<>();
        tagAdapter = new TagAdapter<HotWordBean.ObjectBean>(hotData) {
            @Override
            public View getView(FlowLayout parent, int position, HotWordBean.ObjectBean bean) {
                // Each tag is a fresh TextView inflated with attachToRoot false, so the flow
                // layout attaches it itself.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_hot_word,
                        hotSearchFlowLayout, false);
                tv.setText(bean.getKeyword());

                return tv;

            }
        };
        hotSearchFlowLayout.setAdapter(tagAdapter);

        hotSearchFlowLayout.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.y70));
        //不要忘记刷新，这里动态设置数据
        tagAdapter.notifyDataChanged();

        hotSearchFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes hotData directly, which lines up because the adapter was built
                // on that same list.
                searchEt.setText(hotData.get(position).getKeyword());
                searchEt.setSelection(hotData.get(position).getKeyword().length());
                startSearchWithKeyWord(hotData.get(position).getKeyword());

                return false;
            }
        });
    }


    private void initData() {
        // pageType has to be set before the two requests below, because both send it; the history
        // adapter receives it as well.
        if (getIntent() != null) {
            pageType = getIntent().getIntExtra("pageType", -1);
            searchHistoryAdapter.setSearchType(pageType);
        }
        getHotWord();
        getHistoryData();
    }

    /**
     * 获取热点词
     */
    private void getHotWord() {

        CommonApi.getSearchHotWord(this,
                String.valueOf(pageType),
                new OkHttpCallback<HotWordBean>(HotWordBean.class) {
                    @Override
                    public void onSuccess(HotWordBean hotWordBean) {
                        // A missing or empty list hides the whole hot-word section instead of
                        // showing an empty flow layout.
                        if (hotWordBean.getObject() == null || hotWordBean.getObject().size() <= 0) {
                            refreshIcon.clearAnimation();
                            hotLayout.setVisibility(View.GONE);
                            hotSearchFlowLayout.setVisibility(View.GONE);

                            return;
                        }

                        hotLayout.setVisibility(View.VISIBLE);
                        hotSearchFlowLayout.setVisibility(View.VISIBLE);
                        // Clearing before addAll makes a refresh replace the previous words rather
                        // than append to them.
                        hotData.clear();
                        hotData.addAll(hotWordBean.getObject());
                        tagAdapter.notifyDataChanged();
                        refreshIcon.clearAnimation();

                    }

                    @Override
                    protected void onErrorAndCode(int code, String message) {
                        super.onErrorAndCode(code, message);
                        refreshIcon.clearAnimation();
                        hotLayout.setVisibility(View.GONE);
                        hotSearchFlowLayout.setVisibility(View.GONE);

                    }

                }
        );
    }

    /**
     * 搜索历史记录
     */
    private void getHistoryData() {
        CommonApi.getSearchHistory(this,
                String.valueOf(pageType),
                new OkHttpCallback<HistoryBean>(HistoryBean.class) {
                    @Override
                    public void onSuccess(HistoryBean historyBean) {
                        // Even an empty result goes to the adapter so old rows are cleared; the
                        // title, footer and list are then set INVISIBLE and keep their space,
                        // unlike dataSize, which uses GONE.
                        if (historyBean.getObject() == null || historyBean.getObject().size() <= 0) {
                            historyListData = historyBean;
                            searchHistoryAdapter.setHistoryListData(historyBean.getObject());

                            historyTv.setVisibility(View.INVISIBLE);
                            footView.setVisibility(View.INVISIBLE);
                            historyListView.setVisibility(View.INVISIBLE);
                            return;
                        }

                        historyListData = historyBean;
                        searchHistoryAdapter.setHistoryListData(historyBean.getObject());
                        historyTv.setVisibility(View.VISIBLE);
                        footView.setVisibility(View.VISIBLE);
                        historyListView.setVisibility(View.VISIBLE);

                    }

                }
        );
    }


    private void startSearchWithKeyWord(String key) {
        // Returns without opening anything when BaseUtils.checkInput(key) is true.
        if (BaseUtils.checkInput(key)) {
            return;
        }
        // Each TYPE value opens its own result screen; the two question types share one screen and
        // differ only by the second argument, 1 or 2.
        switch (pageType) {
            case TYPE.TYPE_CLASS_SEARCH:
                UIHelper.startCourseSearchResultActivity(this, key);
                break;
            case TYPE.TYPE_SCHOOL_SEARCH:
                UIHelper.startSchoolListActivity(this, key);
                break;
            case TYPE.TYPE_4_QUESTION_SEARCH:
                UIHelper.startMyQuestionList(this, 1, key);//我的问答
                break;
            case TYPE.TYPE_6_QUESTION_SEARCH:
                UIHelper.startMyQuestionList(this, 2, key);//我的回答
                break;
            case TYPE.TYPE_ARTICLE_SEARCH: {//论坛搜索
                UIHelper.startArticleListActivity(this, 1, "1", key, null);

                break;
            }
            case TYPE.TYPE_FORUM_SCHOOL://院校达人——搜一搜
                UIHelper.startSearchResultForumSchoolList(this, key);
                break;
            case TYPE.TYPE_FOREIGN_SCHOOL://功能找我——留学
                UIHelper.startSearchResultForeignSchool(this, key);
                break;
            case TYPE.TYPE_CHINA_SCHOOL://功能找我——高考
                UIHelper.startSearchResultChinaSchool(this, key);
                break;
            case TYPE.TYPE_QUESTION_LIBRARY: {//题库
                // The question library is a web page: the parameters go into a map and are joined
                // onto EXAM_HOST plus the page name.
                Map<String, Object> argsMap = new HashMap<String, Object>();
                argsMap.put("userId", UserUtils.getUserId());
                argsMap.put("app", "android");
                argsMap.put("keyword", key);
                // The test=1 parameter is added only when ConstantURL.DEBUG_MODE is on.
                if (ConstantURL.DEBUG_MODE) {
                    argsMap.put("test", "1");
                }

                StringBuffer url = new StringBuffer();
                url.append(ConstantURL.EXAM_HOST).append("h5TeacherQuestionBank.html?");
                // A '&' is written before each entry except the first, which is detected because
                // the buffer still ends in '?'; entries app=android and keyword=math give a tail
                // like ?app=android&keyword=math, with the order set by HashMap iteration.
                for (Map.Entry<String, Object> entry : argsMap.entrySet()) {
                    if (url.charAt(url.length() - 1) != '?') {
                        url.append("&");
                    }
                    url.append(entry.getKey());
                    url.append("=");
                    url.append(entry.getValue());
                }
                WebTypeBean bean = new WebTypeBean(url.toString());
                UIHelper.startWebComActivity(this, bean);
                break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_search_refresh_latyou) {  //刷新
            // The rotation keeps running until a getHotWord callback clears it.
            refreshIcon.startAnimation(refreshAnimation);
            getHotWord();
        } else if (id == R.id.common_cancel_tv) {
            finish();
        } else if (id == R.id.all_history_clean_tv) {

            // The list and its title are cleared locally before the server call, and the callbacks
            // add nothing beyond the base class, so the screen neither waits for nor reacts to the
            // deletion result.
            searchHistoryAdapter.removeAllData();
            footView.setVisibility(View.GONE);
            historyTv.setVisibility(View.GONE);

            CommonApi.deleteAllHistory(this,
                    String.valueOf(pageType),
                    new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                        }

                        @Override
                        protected void onErrorAndCode(int code, String message) {
                            super.onErrorAndCode(code, message);
                        }
                    }
            );
        }
    }

    @Override
    public void dataSize(int size) {
        // Only zero hides the title and footer; they are made visible again only in
        // getHistoryData.
        if (size == 0) {
            footView.setVisibility(View.GONE);
            historyTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // History is fetched again each time the activity returns to the foreground after being
        // stopped, for example on coming back from a result screen.
        getHistoryData();
    }

    /**
     * Values for the pageType extra; a value leads somewhere only if it matches a case in
     * startSearchWithKeyWord.
     */
    public static class TYPE {
        public static final int TYPE_FOREIGN_SCHOOL = 0x09;//功能找我——留学
        public static final int TYPE_CHINA_SCHOOL = 0x08;//功能找我——高考
        public static final int TYPE_QUESTION_LIBRARY = 0x0A;//题库
        public static final int TYPE_CLASS_SEARCH = 0x02;//课程搜索
        public static final int TYPE_SCHOOL_SEARCH = 0x03;//学校搜索
        public static final int TYPE_ARTICLE_SEARCH = 0x04;//论坛搜索
        public static final int TYPE_FORUM_SCHOOL = 0x0B;//论坛院校搜索
        public static final int TYPE_4_QUESTION_SEARCH = 0x06;//4  我的问答
        public static final int TYPE_6_QUESTION_SEARCH = 0x07;//6  我的回答
    }
}
