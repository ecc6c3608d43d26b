/*
 * Builds an editable score form with one row per subject showing its name, full score and a
 * numeric input. Text typed into a row is kept by position in inputTexts so recycled rows restore
 * it, and is copied into the SourceBean at the same index in resultList, which getResult returns.
 * For subjects whose select flag is set, tapping the row opens a bottom dialog listing the
 * comma-separated allowed full scores through AachievementListAdapter. Choosing one updates the
 * row, the subject bean and, when input exists, the result. setData resets data, input and results
 * together.
 */
package com.edu.viewlibrary.publics.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.viewlibrary.BottomDialog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.AchievementBean;
import com.edu.viewlibrary.publics.bean.SourceSelectResultBean;
import com.edu.viewlibrary.widget.MaxHeightListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AchieventListAdapter extends BaseAdapter {
    /**
     * Options of the dialog opened most recently; every open refills it, so list.get(i) in the
     * click handler reads the current dialog's options.
     */
    private List<String> list = new ArrayList<>();
    private List<AchievementBean.ObjectBean> inforListData;
    private Context mContext;
    /**
     * One SourceBean per data item at the same index; an entry stays with default fields until its
     * row receives text. setData replaces the list object, so a list taken earlier from getResult
     * is not updated afterwards.
     */
    private ArrayList<SourceSelectResultBean.SourceBean> resultList;
    /**
     * Maps a position to the last input text for that row; a position is added only once non-empty
     * text has been typed.
     */
    private Map<Integer, String> inputTexts = new HashMap<>();
    /**
     * Index of the option chosen last, in any row; the next dialog marks that index.
     */
    private int num;
    private AachievementListAdapter achieventListAdapter;

    public AchieventListAdapter(Context context) {
        this.mContext = context;
        inforListData = new ArrayList<>();
        resultList = new ArrayList<>();
    }

    /**
     * 设置数据集合
     */
    public void setData(List<AchievementBean.ObjectBean> listData) {
        inforListData.clear();
        resultList = new ArrayList<>();
        // Cleared before notifyDataSetChanged so rebound rows restore no input from the previous
        // data.
        inputTexts.clear();
        if (listData != null) {
            inforListData.addAll(listData);
        }
        // Sizes resultList to the data so resultList.get(position) in the watcher and in the
        // dialog handler stays in range.
        for (int i = 0; i < inforListData.size(); i++) {
            resultList.add(new SourceSelectResultBean.SourceBean());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return inforListData.size();
    }

    @Override
    public Object getItem(int position) {
        return inforListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_achievement_list, parent, false);
            // The holder constructor attaches the TextWatcher once per inflated view; a reused
            // view keeps that watcher and only gets a new position tag.
            holder = new ViewHoler(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }
        final AchievementBean.ObjectBean bean = inforListData.get(position);
        holder.nameTv.setText(bean.getName());
        holder.numTv.setText(String.format("满分%s分", bean.getFullScore()));
        if (bean.isSelectFlag()) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // 复用的条目需要更新输入框对应的位置
        holder.numEt.setTag(position);
        // The tag is set first so the watcher sees the current position. The restored text keeps
        // the values already stored in resultList.
        holder.numEt.setText(inputTexts.get(position));

        // Final copy so the dialog handler can update this row's full-score text.
        final ViewHoler holer = holder;
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without the select flag ignore taps.
                if (bean.isSelectFlag()){
                    final View popView = View.inflate(mContext, R.layout.view_achievent_list_popup, null);
                    final MaxHeightListView lvWithdrawalsUers = (MaxHeightListView) popView.findViewById(R.id.lv_achievement);
                    list.clear();
                    // For example, "100,120,150" gives three options; a chosen option that
                    // Integer.valueOf cannot parse, such as one with spaces, throws
                    // NumberFormatException.
                    String[] strs = bean.getSelectScore().split(",");
                    list.addAll(Arrays.asList(strs));
                    XLog.d("AchieventListAdapter",list);
                    // A new adapter on each open marks the option at num.
                    achieventListAdapter = new AachievementListAdapter(mContext, num);
                    lvWithdrawalsUers.setAdapter(achieventListAdapter);
                    achieventListAdapter.setData(list);
                    final Dialog showDialog = BottomDialog.getInstance().createBottomDialog(mContext, popView);
                    popView.findViewById(R.id.ll_cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog.dismiss();
                        }
                    });
                    lvWithdrawalsUers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Updates the display and the bean, and resultList once the input
                            // has held text.
                            holer.numTv.setText(String.format("满分%s分", list.get(i)));
                            bean.setFullScore(Integer.valueOf(list.get(i)));
                            // For example, typing 98 and then choosing 150 sets the result's full
                            // score to 150. With no input yet, the watcher copies 150 from the
                            // bean when text is first typed.
                            if (inputTexts.containsKey(position)) {
                                resultList.get(position).setFullScore(bean.getFullScore());
                            }
                            // Recorded so the next dialog marks this option.
                            num=i;
                            showDialog.dismiss();
                        }
                    });

                    showDialog.show();
                }


            }
        });

        return convertView;
    }

    class ViewHoler {
        TextView nameTv;
        TextView numTv;
        EditText numEt;
        ImageView imageView;
        LinearLayout relativeLayout;

        /**
         * The position only seeds the tag; getView sets the tag again on every bind.
         */
        public ViewHoler(View view, int position) {
            relativeLayout = (LinearLayout) view.findViewById(R.id.rl_achinevement);
            nameTv = (TextView) view.findViewById(R.id.tv_achinevement);
            numEt = (EditText) view.findViewById(R.id.et_achinevement);
            imageView = (ImageView) view.findViewById(R.id.im_achinevement);
            numTv = (TextView) view.findViewById(R.id.tv_num_achinevement);
            numEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            numEt.setTag(position);
            numEt.addTextChangedListener(new TextSwitcher(this));
        }
    }

    /**
     * Returns the live list, not a copy; entries for rows never typed in keep default fields.
     */
    public ArrayList<SourceSelectResultBean.SourceBean> getResult() {
        return resultList;
    }

    class TextSwitcher implements TextWatcher {
        private ViewHoler mHolder;

        public TextSwitcher(ViewHoler mHolder) {
            this.mHolder = mHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the position from the tag instead of capturing it, so a recycled row's watcher
            // writes to the row bound now. The setText in getView also fires this, and restored
            // text writes back the same values.
            int position = (Integer) mHolder.numEt.getTag();
            // Empty text is stored only for positions already present, so it can record a cleared
            // field; rows never typed in stay absent and restore with null text.
            if (!TextUtils.isEmpty(s) || inputTexts.containsKey(position)) {
                inputTexts.put(position, s.toString());
            }
            // Empty text leaves the result untouched. For example, typing "85" stores 85.0 and
            // copies the id, name and full score; deleting both characters stores 8.0 at "8" and
            // keeps 8.0 at "".
            if (!TextUtils.isEmpty(s)) {
                AchievementBean.ObjectBean objectBean = inforListData.get(position);
                SourceSelectResultBean.SourceBean bean = resultList.get(position);
                bean.setFullScore(objectBean.getFullScore());
                bean.setId(objectBean.getId());
                bean.setName(objectBean.getName());
                // Throws NumberFormatException for text Float.valueOf cannot parse.
                bean.setSelectScore(Float.valueOf(s.toString()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
