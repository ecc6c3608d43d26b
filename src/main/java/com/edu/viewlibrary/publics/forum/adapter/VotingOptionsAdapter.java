package com.edu.viewlibrary.publics.forum.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.edu.viewlibrary.R;

import java.util.ArrayList;
import java.util.List;

/*投票选项列表适配器
 */
public class VotingOptionsAdapter extends BaseAdapter {
    private Context mContext;

    private List<String> userCenterListData;

    /**
     * Typed text keyed by option position.
     */
    private SparseArray<String> answers = new SparseArray<>();

    public VotingOptionsAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        userCenterListData = new ArrayList<>();

    }

    /**
     * Copies the given hints into its own list. Passing null empties it. Typed answers, kept by
     * position, are not cleared.
     */
    public void setData(List<String> listData) {
        userCenterListData.clear();
        if (listData != null) {
            userCenterListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userCenterListData.size();
    }

    @Override
    public Object getItem(int position) {
        return userCenterListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_votingoptions, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tag keeps the position the view currently shows. It is set again on every bind, so
        // a reused view stores what is typed under its new position.
        holder.editText.setTag(position);
        // The option string is shown as the hint. What the user types is read back through
        // getItems().
        holder.editText.setHint(userCenterListData.get(position));
        holder.editText.setText(answers.get(position));

        return convertView;
    }

    /**
     * Returns the typed text of every current option in position order, skipping empty ones. An
     * empty result means nothing was typed.
     */
    public List<String> getItems(){
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < userCenterListData.size(); i++) {
            String text = answers.get(i);
            if (!TextUtils.isEmpty(text)) {
                strings.add(text);
            }
        }
        return strings;
    }

    class ViewHolder{
        EditText editText;
        public ViewHolder(View view){
            editText = (EditText) view.findViewById(R.id.tv_votingoptions);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    answers.put((Integer) editText.getTag(), s.toString());
                }
            });
        }
    }

}
