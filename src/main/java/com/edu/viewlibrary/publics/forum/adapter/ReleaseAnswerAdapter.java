/*
 * Shows a list of answers, each row with a name as its title and the content reduced to plain
 * text. setData replaces the held list with a copy and redraws. Rows reuse views through a holder
 * kept in the view's tag.
 */
package com.edu.viewlibrary.publics.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.ReleaseAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class ReleaseAnswerAdapter extends BaseAdapter {

    private Context mContext;

    private List<ReleaseAnswerBean.ObjectBean.ModelListBean> inforListData;


    public ReleaseAnswerAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        inforListData = new ArrayList<>();

    }

    /**
     * Null clears the list instead of failing. The caller's items are copied into the adapter's
     * own list, so later changes to the caller's list do not reach it.
     */
    public void setData(List<ReleaseAnswerBean.ObjectBean.ModelListBean> listData) {
        inforListData.clear();
        if (listData != null) {
            inforListData.addAll(listData);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rslease_answer, parent, false);

            holer.titleTv = (TextView) convertView.findViewById(R.id.tv_title_releaseproblem);
            holer.answerTv = (TextView) convertView.findViewById(R.id.tv_answere_releaseproblem);


            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }

        holer.titleTv.setText(inforListData.get(position).getName());

        if (inforListData.get(position).getContent()!=null){
            // The first pass drops anything from '<' to the next '>', such as "<p>" or "</b>". The
            // second pattern is an alternation of "<a>" plus whitespace, a tab, a carriage return,
            // or a newline followed by "</a>". With tags already gone, it drops tabs and carriage
            // returns and leaves plain newlines.
            holer.answerTv.setText(  inforListData.get(position).getContent().replaceAll("</?[^>]+>", "")
                    .replaceAll("<a>\\s*|\t|\r|\n</a>", ""));
        } else {
            // Cleared explicitly so a reused view does not keep the previous row's text.
            holer.answerTv.setText("");
        }

        return convertView;
    }

    class ViewHoler {
        TextView titleTv;
        TextView answerTv;

    }
}
