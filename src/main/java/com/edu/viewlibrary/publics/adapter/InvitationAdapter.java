/*
 * Shows users who can be invited to answer a question, each row with nickname, avatar, earlier
 * answer count and an invite button. setData copies the items in. getView builds or reuses a row,
 * restores the button's invited or default look from the item's checked flag, and wires a click
 * that sends the invite once. The byPusher flag, fixed at construction, chooses which server call
 * sends it, and the constructor's type and question id go with every request.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.publics.bean.InvitationBean;

import java.util.ArrayList;
import java.util.List;

public class InvitationAdapter extends BaseAdapter {
    private List<InvitationBean.ObjectBean> inforListData;
    private Context mContext;
    private String questionId;
    private int type;
    private boolean byPusher;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    private boolean isClick;

    /**
     * type, questionId and byPusher stay fixed for the adapter's life and are reused by every
     * invite click.
     */
    public InvitationAdapter(Context context, int type, String questionId,boolean byPusher) {
        mContext = context;
        this.type = type;
        this.byPusher = byPusher;
        this.questionId = questionId;
        inforListData = new ArrayList<>();

    }

    /**
     * A null list empties the adapter; otherwise the items are copied into its own list.
     */
    public void setData(List<InvitationBean.ObjectBean> listData) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row records the invite button's background, text and colors as inflated, so a
        // recycled row can be put back to the uninvited look later.
        if (convertView == null) {
            ViewHoler holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_invitaion, null);
            holer.titleTv = (TextView) convertView.findViewById(R.id.tv_title_add_classification);
            holer.addTv = (TextView) convertView.findViewById(R.id.tv_add_add_classification);
            holer.numTv = (TextView) convertView.findViewById(R.id.tv_num_add_classification);
            holer.userIm = (ImageView) convertView.findViewById(R.id.im_add_classification);
            holer.addBg = holer.addTv.getBackground();
            holer.addText = holer.addTv.getText();
            holer.addColors = holer.addTv.getTextColors();

            convertView.setTag(holer);
        }
        // Declared final so the click listener can update this row's button.
        final ViewHoler holer = (ViewHoler) convertView.getTag();
        final InvitationBean.ObjectBean bean = inforListData.get(position);

        holer.titleTv.setText(bean.getUserNickname());
        holer.numTv.setText(String.format("曾在同类问题下有%s个回答", bean.getNum()));
        GlideUtils.loadCircleImageView(mContext, bean.getAvatar(), holer.userIm);
        // Both branches set background, text and color, because a reused row may still carry the
        // invited look of another item.
        if (bean.isChecked()) {
            holer.addTv.setBackground(mContext.getDrawable(R.drawable.bg_add_class_true));
            holer.addTv.setText("已邀请");
            holer.addTv.setTextColor(Color.parseColor("#00aded"));
        } else {
            holer.addTv.setBackground(holer.addBg);
            holer.addTv.setText(holer.addText);
            holer.addTv.setTextColor(holer.addColors);
        }
        // The listener is replaced on every bind, so it always refers to this position's bean; a
        // click on an item already checked does nothing.
        holer.addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bean.isChecked()) {
                    // The button switches to the invited look before the request goes out, without
                    // waiting for the response.
                    holer.addTv.setBackground(mContext.getDrawable(R.drawable.bg_add_class_true));
                    holer.addTv.setText("已邀请");
                    holer.addTv.setTextColor(Color.parseColor("#00aded"));
                    // byPusher picks setInvitationByPusher over setInvitation; both calls get the
                    // user id, user type, adapter type and question id as strings.
                    if(!byPusher){
                    CommonApi.setInvitation(mContext, inforListData.get(position).getUserId() + "",
                            inforListData.get(position).getUserType() + "", type + "",questionId,
                            new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    Toast.makeText(mContext,baseBean.getMessage(),Toast.LENGTH_LONG);
                                }
                            });
                    }else {
                        CommonApi.setInvitationByPusher(mContext, inforListData.get(position).getUserId() + "",
                                inforListData.get(position).getUserType() + "", type + "", questionId,
                                new OkHttpCallback<BaseBean>(BaseBean.class) {
                                    @Override
                                    public void onSuccess(BaseBean baseBean) {
                                        Toast.makeText(mContext,baseBean.getMessage(),Toast.LENGTH_LONG);
                                    }
                                });
                    }
                    // The item is marked checked right after the request is issued. Further clicks
                    // on it then send nothing, and rebinds show the invited look. The flag is kept
                    // on the bean itself, so it survives row recycling.
                    bean.setChecked(true);
                }
            }
        });

        return convertView;
    }


    /**
     * Besides the row's views, keeps the button's background, text and colors as first inflated,
     * which getView uses to restore unchecked rows.
     */
    class ViewHoler {
        TextView titleTv;
        TextView addTv;
        ImageView userIm;
        TextView numTv;
        Drawable addBg;
        CharSequence addText;
        ColorStateList addColors;

    }

    public interface OnItemClickListener {
        void onClick(int position, View view);
    }
}
