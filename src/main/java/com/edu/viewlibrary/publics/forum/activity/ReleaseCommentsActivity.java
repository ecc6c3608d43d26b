/*
 * Lets the user write a titled forum post with up to nine attached images and send it to the
 * server through BBSModel. onCreate builds the views in initView and only then reads the "id" and
 * "type" extras. The type picks the screen title and hint, and it later decides which request the
 * right title button sends in titleRightBack: 3 sends ReleaseComments and 4 sends CreateQuestion.
 * Both requests first check the title (non-empty, at most 30 characters) and the body (non-empty,
 * at most 400 characters). On success they post "note_collection_change" on EventBus and close the
 * screen. A global layout listener follows the soft keyboard height to lift a bottom bar, and the
 * activity itself is the body's TextWatcher, keeping a live n/400 counter.
 */
package com.edu.viewlibrary.publics.forum.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.photopicker.ImageResultAdapter;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CameraDialog;
import com.edu.viewlibrary.widget.MaxHeightGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布评论
 */
public class ReleaseCommentsActivity extends BaseActivity implements TextWatcher {
    /**
     * Bottom bar that the keyboard listener pushes up by the measured keyboard gap, and hides when
     * the gap is zero.
     */
    private RelativeLayout relativeLayout;
    /**
     * Tapping it opens the image picker, unless maxImages images are already selected.
     */
    private ImageView imageView;
    private EditText editText;
    /**
     * Shows the body length as n/400; afterTextChanged updates it.
     */
    private TextView textView;
    private EditText edTitle;
    private MaxHeightGridView addImageView;
    /**
     * Read from the "id" intent extra and sent as the target of both publish requests; it is null
     * when the extra is missing.
     */
    String id;
    /**
     * Cap on selected images, shared by the picker dialog, the image adapter and the limit check
     * in the add-image click.
     */
    private int maxImages =9;
    /**
     * Read from the "type" extra, or -1 when it is absent. It stays 0 if getIntent() returns null,
     * and 0 matches no case in either switch.
     */
    int type;
    @Override
    public String setTag() {
        return "ReleaseCommentsActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    /**
     * The checks run in a fixed order and only the first failing one shows a message. Any type
     * other than 3 or 4 matches no case, so the button sends no request.
     */
    @Override
    public void titleRightBack() {
        switch (type) {
            case 3:
           //发布讨论
                if (TextUtils.isEmpty(edTitle.getText())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_title), Toast.LENGTH_LONG);
                } else if (edTitle.getText().toString().length() > 30) {
                    Toast.makeText(this, "标题不能超过30个字符", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(editText.getText())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_topic_content), Toast.LENGTH_LONG);
                } else if (editText.getText().toString().length() > 400) {
                    Toast.makeText(this, "内容不能超过400个字符", Toast.LENGTH_LONG);
                } else {
                    // Sends the URLs of the picked images, read from the adapter, together with
                    // the title and body; the callback runs when the server answers.
                    BBSModel.ReleaseComments(this, id, edTitle.getText().toString(), editText.getText().toString(), imageResultAdapter.getSelectImageUrls(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            // SchoolForumActivity listens for this string and reloads its topic
                            // list from page 1.
                            EventBus.getDefault().post("note_collection_change");
                            Toast.makeText(ReleaseCommentsActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                            ReleaseCommentsActivity.this.finish();
                        }

                        @Override
                        protected void onErrorAndCode(int code, String message) {
                            super.onErrorAndCode(code, message);
                            // A failed request leaves the screen open with the typed text, so the
                            // user can press publish again.
                            Toast.makeText(ReleaseCommentsActivity.this, "请重试", Toast.LENGTH_LONG);
                        }
                    });
                }
                break;
            // Runs the same checks as case 3, but posts through CreateQuestion.
            case 4: {
                if (TextUtils.isEmpty(edTitle.getText())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_title), Toast.LENGTH_LONG);
                } else if (edTitle.getText().toString().length() > 30) {
                    Toast.makeText(this, "标题不能超过30个字符", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(editText.getText())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_topic_content), Toast.LENGTH_LONG);
                } else if (editText.getText().toString().length() > 400) {
                    Toast.makeText(this, "内容不能超过400个字符", Toast.LENGTH_LONG);
                } else {
                    BBSModel.CreateQuestion(this, id, edTitle.getText().toString(), editText.getText().toString(), imageResultAdapter.getSelectImageUrls(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            EventBus.getDefault().post("note_collection_change");
                            Toast.makeText(ReleaseCommentsActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                            ReleaseCommentsActivity.this.finish();
                        }

                        @Override
                        protected void onErrorAndCode(int code, String message) {
                            super.onErrorAndCode(code, message);
                            Toast.makeText(ReleaseCommentsActivity.this, "请重试", Toast.LENGTH_LONG);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_comments);
        // Resize mode shrinks the window for the keyboard instead of panning it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The views are built before the extras are read, so initView cannot use id or type; the
        // switch below sets the title and hint afterwards.
        initView();
        initData();
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            type = getIntent().getIntExtra("type", -1);
        }
        // Type 1 only sets a title, while 3, 4 and 5 also replace the body hint; any other value
        // keeps the layout's defaults.
        switch (type) {


            case 1:
                setTitleText("发布评分");
                break;
            case 3:
                setTitleText("发布讨论");
                editText.setHint("请输入讨论话题内容\n-友好讨论，请勿骂人，\n-优秀话题将会被定值加精，\n-投票话题详情不超过400字，");
                break;
            case 4:
                setTitleText("发布提问");
                editText.setHint("请输入发布提问内容\n-友好讨论，请勿骂人，\n-优秀话题将会被定值加精，\n-投票话题详情不超过400字，");
                break;
            case 5:
                setTitleText("发布公告");
                editText.setHint("请输入发布公告内容\n-友好讨论，请勿骂人，\n-优秀话题将会被定值加精，\n-投票话题详情不超过400字，");
                break;
        }


    }




    private void initData() {


    }

    private void initView() {
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        setTvTitleRightTextColor(getResources().getColor(R.color.blue));
        setTvTitleRightText("发布");
        edTitle = (EditText) findViewById(R.id.et_releasecomments_title);
        editText = (EditText) findViewById(R.id.et_releasecomments);
        addImageView = (MaxHeightGridView) findViewById(R.id.ngl_add_images);
        textView = (TextView) findViewById(R.id.tv_releasecomments);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_releasecomments);
        imageView = (ImageView) findViewById(R.id.im_releasecomments);

        // The activity is the listener, so each body edit reaches afterTextChanged.
        editText.addTextChangedListener(this);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Runs on every layout pass. While the keyboard is open the visible frame's bottom moves
        // up, so screen height minus r.bottom is about the keyboard height; for example 1920 -
        // 1100 gives an 820 px gap.
        editText.getViewTreeObserver()

                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();

                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                        //获取屏幕的高度
                        int screenHeight = Utils.getScreenHeight(ReleaseCommentsActivity.this, false);

                        //计算出键盘的高度

                        int heightDifference = screenHeight - r.bottom;

                        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                        // A bottom margin equal to the gap puts the bar just above the keyboard.
                        // With no keyboard the gap is 0, and the bar is hidden.
                        layout.setMargins(0, 0, 0, heightDifference);
                        relativeLayout.setLayoutParams(layout);
                        if (heightDifference != 0) {
                            relativeLayout.setVisibility(View.VISIBLE);
                        } else {
                            relativeLayout.setVisibility(View.GONE);
                        }
                    }
                });
        // Created before any click can reach the picker dialog, which receives this list.
        imageItems = new ArrayList<>();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageResultAdapter is only assigned at the end of initView, hence the null check
                // before counting the selected images.
                if (imageResultAdapter != null && imageResultAdapter.getSelectImages().size() >= maxImages) {
                    com.edu.utilslibrary.Toast.makeText(ReleaseCommentsActivity.this, String.format("最多只能上传%s张图", maxImages), Toast.LENGTH_LONG);
                } else {
                    CameraDialog.getInstance().CameraDialog(ReleaseCommentsActivity.this, true, false, maxImages, imageItems
                            , new UIHelper.OnImageSelectedListener() {
                                @Override
                                public void onIntentCallBack(List<ImageItem> resultList) {
                                    XLog.e("Tag", "size=" + resultList.size());
                                    // An empty result leaves the current selection as it is; a
                                    // non-empty result is handed to the adapter with setData.
                                    if (resultList != null && resultList.size() != 0) {
                                        imageResultAdapter.setData(resultList);
                                    }
                                }
                            });
                }
            }
        });
        // The adapter gets the grid and maxImages; titleRightBack reads the selected URLs back
        // from it.
        imageResultAdapter = new ImageResultAdapter(this, addImageView, maxImages, true, false);
        addImageView.setAdapter(imageResultAdapter);
    }

    private ArrayList<ImageItem> imageItems;
    private ImageResultAdapter imageResultAdapter;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the whole body from editText rather than s. For example, 401 characters show
        // "401/400" in red, which is the same length titleRightBack rejects.
        int num = editText.getText().toString().length();
        textView.setText(num+"/400");
        if (num > 400) {
            textView.setTextColor(Color.RED);
        } else {
            textView.setTextColor(Color.parseColor("#C8C8C8"));
        }
    }
}
