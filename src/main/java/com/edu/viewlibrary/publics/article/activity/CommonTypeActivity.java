/*
 * Shows a screen of selectable tags and acts on the choice when the title bar's right button is
 * pressed. The integer extra "type" sets the mode. In mode 0 the screen fetches article categories
 * through ArticleModel and, once one is picked, opens the article list for that category's id. In
 * mode 1 it shows ten locally built labels and sends the picked names back through
 * UIHelper.sendMessage before finishing. onCreate must run initView before initData, because
 * initData needs both the type read from the intent and the flow layout found there.
 */
package com.edu.viewlibrary.publics.article.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.ArticleModel;
import com.edu.viewlibrary.api.bean.ArticleTypeResponseBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 文章分类
 */

public class CommonTypeActivity extends BaseActivity {

    /**
     * Stays -1 when the intent has no "type" extra. In that case no title is set, initData builds
     * no adapter, and confirming only shows the not-selected toast because selectedArticleType
     * stays null.
     */
    private int type = -1;//0文章分类1特长培训分类
    private TagFlowLayout commentFlowLayout;
    /**
     * Names chosen in mode 1. The select listener rebuilds this list on every selection change, so
     * an empty list means nothing is chosen.
     */
    private ArrayList<String> selectedArr;
    private ArrayList<String> typeData;
    private TagAdapter articleTagAdapter;
    /**
     * Server categories in response order. Tag positions from the flow layout index into this
     * list, and they match typeData because typeData is filled from it in the same order.
     */
    private List<ArticleTypeResponseBean.ObjectBean> tabResultList;
    /**
     * Id of the chosen category as a string. Only the mode 0 select listener sets it, so null or
     * empty means no category was chosen.
     */
    private String selectedArticleType;
    /**
     * Name of the chosen category, which is passed to the article list as its title.
     */
    private String title;
    /**
     * Request code sent with the picked names in sentMessage, so the receiver can tell this result
     * apart from others.
     */
    public static final int REQUEST_CODE_COMMENT_TYPE = 0x3002;

    @Override
    public String setTag() {

        return "CommonTypeActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void titleRightBack() {
        // Type 1 hands the picked names back to the caller. Otherwise selectedArticleType is only
        // filled by the tag select listener, so the list screen opens only after a tag is picked,
        // and it uses that tag's name as its title.
        if (type == 1 && !selectedArr.isEmpty()) {
            sentMessage();
        } else if (TextUtils.isEmpty(selectedArticleType)) {
            com.edu.utilslibrary.Toast.makeText(this, "还没有选择分类", com.edu.utilslibrary.Toast.LENGTH_SHORT);
        } else {
            UIHelper.startArticleListActivity(CommonTypeActivity.this, 0, title, null, selectedArticleType);
            // finish() takes this picker off the back stack, so going back from the list skips it.
            finish();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_type);
        initView();
        initData();
    }

    private void initView() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", -1);
        }
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.text_black_title));
        setTvTitleRightText(getResources().getString(R.string.txt_confirm));
        setTvTitleRightTextColor(getResources().getColor(R.color.blue_deep));

        // Only modes 0 and 1 get a title; any other value leaves the base activity's title as it
        // is.
        switch (type) {
            case 0:
                setTitleText("文章分类");
                break;
            case 1:
                setTitleText("特长培训分类");
                break;
        }


        // Must be found before initData runs, since initData sets the adapter and the select
        // listener on this view.
        commentFlowLayout = (TagFlowLayout) findViewById(R.id.comment_type_flow);

    }

    private void sentMessage() {
        // Passes the picked names with the request code, then finish() closes the screen.
        UIHelper.sendMessage(REQUEST_CODE_COMMENT_TYPE, selectedArr);
        finish();
    }

    private void initData() {
        // Both lists are created before the branches so that the adapters and listeners below can
        // hold them from the start. The server callback later appends to the same typeData list
        // the adapter was built on.
        typeData = new ArrayList<>();
        selectedArr = new ArrayList<>();

        switch (type) {
            case 0:
                ArticleModel.getArticleTypeList(this, true, new OkHttpCallback<ArticleTypeResponseBean>(ArticleTypeResponseBean.class) {
                    @Override
                    public void onSuccess(ArticleTypeResponseBean bean) {
                        // A null object leaves the tag list empty, so nothing can be selected and
                        // confirming shows the toast.
                        if (bean.getObject() != null) {
                            tabResultList = bean.getObject();
                            for (ArticleTypeResponseBean.ObjectBean objectBean : tabResultList) {
                                typeData.add(objectBean.getName());
                                // Redraws the tags from typeData. This needs articleTagAdapter,
                                // which is assigned just after the request is started, to be set
                                // before the response is delivered.
                                articleTagAdapter.notifyDataChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String detail) {
                        super.onError(errCode, detail);
                    }
                });
                articleTagAdapter = new TagAdapter<String>(typeData) {

                    @Override
                    public View getView(FlowLayout parent, int position, String title) {
                        TextView tv = (TextView) getLayoutInflater()
                                .inflate(R.layout.item_area_tv,
                                        commentFlowLayout, false);
                        tv.setText(title);
                        return tv;
                    }
                };
                commentFlowLayout.setAdapter(articleTagAdapter);

                commentFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {

                        Iterator<Integer> iterator = selectPosSet.iterator();
                        // Reset first, so clearing every tag leaves both values empty and
                        // confirming falls back to the toast.
                        selectedArticleType = "";
                        title = "";
                        // Each pass overwrites the previous one, so with several selected
                        // positions only the last one the set yields is kept. For example, if the
                        // set yields 1 and then 3, the id and name of the category at position 3
                        // remain.
                        while (iterator.hasNext()) {
                            ArticleTypeResponseBean.ObjectBean bean = tabResultList.get(iterator.next());
                            selectedArticleType = String.valueOf(bean.getId());
                            title = bean.getName();
                            XLog.e("CommonTypeActivity", selectedArticleType);
                        }
                    }
                });
                break;
            case 1:
                ArrayList<String> spacials = new ArrayList<>();
                // Builds ten labels by adding 0 through 9 to the same prefix; this mode makes no
                // request.
                for (int i = 0; i < 10; i++) {
                    spacials.add("特长分类" + i);
                }
                typeData.addAll(spacials);
                commentFlowLayout.setAdapter(new TagAdapter<String>(typeData) {

                    @Override
                    public View getView(FlowLayout parent, int position, String title) {
                        TextView tv = (TextView) getLayoutInflater()
                                .inflate(R.layout.item_area_tv,
                                        commentFlowLayout, false);
                        tv.setText(title);
                        return tv;
                    }
                });
                commentFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // Rebuilt from the whole current selection each time, so deselected names
                        // drop out. Positions map straight into typeData.
                        selectedArr.clear();
                        for (Integer position : selectPosSet) {
                            selectedArr.add(typeData.get(position));
                        }
                    }
                });
                break;
        }

    }

}
