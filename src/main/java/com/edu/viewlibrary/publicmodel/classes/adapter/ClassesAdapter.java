package com.edu.viewlibrary.publicmodel.classes.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.ClassesListBean;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Row adapter for the class group list. Each row shows the group name, its code, the creator and
 * the review state, and has a leave action.
 */
public class ClassesAdapter extends ListViewAdapter<ClassesListBean.ObjectBean.ModelListBean> {


    public ClassesAdapter(Context context) {
        super(context, R.layout.item_classes_list);
    }

    @Override
    public void convert(ViewHolder holder, final ClassesListBean.ObjectBean.ModelListBean bean) {
        TextView mTvName = (TextView) holder.getView(R.id.tv_classes_name);
        TextView mTvId = (TextView) holder.getView(R.id.tv_classes_id);
        TextView mTvStatus = (TextView) holder.getView(R.id.tv_classes_status);
        TextView mTvAnther = (TextView) holder.getView(R.id.tv_classes_anther);
        ImageView errorImg = (ImageView) holder.getView(R.id.iv_classes_faild_str);
        LinearLayout mLlFaild = (LinearLayout) holder.getView(R.id.ll_faild_btn);
        mTvId.setText(String.format("班群编号：%s", bean.getCode()));
        mTvAnther.setText(String.format("创建者：%s", bean.getUserName()));
        mTvName.setText(bean.getName());
        // Put every row view back to its default before the switch, so a row reused from a refused
        // item does not keep its icon, hidden status or click state.
        mTvStatus.setVisibility(View.VISIBLE);
        errorImg.setVisibility(View.GONE);
        mLlFaild.setClickable(false);
        // 0 shows "pending", 1 hides the status text, and 2 shows "refused" with the error icon
        // and makes the failure area clickable. Any other value keeps the defaults set above.
        switch (bean.getReviewStatus()) {
            case 0:
                mTvStatus.setText("申请中");
                mLlFaild.setClickable(false);
                break;
            case 1:
                mTvStatus.setText("");
                mTvStatus.setVisibility(View.GONE);
                mLlFaild.setClickable(false);
                break;
            case 2:
                mTvStatus.setText("已拒绝");
                errorImg.setVisibility(View.VISIBLE);
                mLlFaild.setClickable(true);
                break;
            default:
                break;
        }
        mLlFaild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the server's refusal reason. Both dialog button callbacks are empty.
                EasyDiaLog.getInstance(mContext)
                        .setTitle("拒绝原因")
                        .setMessage(bean.getReason())
                        .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                            @Override
                            public void onOKBtnClick(View dialog) {

                            }

                            @Override
                            public void onCancleBtnClick(View dialog) {

                            }
                        })
                        .show();
            }
        });
        holder.getView(R.id.tv_classes_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group code is sent as a string to leave the group.
                CommonApi.outClasses(mContext, String.valueOf(bean.getCode()), new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // Subscribers to String events receive this tag.
                        EventBus.getDefault().post("student_delete_class");
                        Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
                // The row is removed from the list as soon as the request is sent, whatever the
                // server answers.
                mDatas.remove(bean);
                notifyDataSetChanged();
            }
        });

    }


}
