/*
 * Loads the system's tags, then the user's tags, into one deduplicated grid, and marks the user's
 * tags as chosen. Taps toggle membership in selectedFlags, and the adapter redraws from flags and
 * selectedFlags. The title's right button saves a copy of the chosen list, and only after the
 * server answers does it store the count, send the list on and close. The two loads are chained,
 * so the user's tags are merged only after the system's tags are in place.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hobby tags: the system's tags (common/hobby-list) with the user's own (common/hobby-all) marked;
 * taps toggle them and the title's right button saves the choice (common/hobby-update). After a
 * save the count goes to SP hobbyCount and the chosen words go back under HANDLER_MSG_CODE_1002.
 */
public class HobbyFlagActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Tag grid; an empty-view text shows while it has no items.
     */
    private GridView flagGridView;
    private FlagAdapter adapter;
    /** Every tag shown, system tags first. */
    private final List<String> flags = new ArrayList<>();
    /** The chosen tags, in the order they were chosen. */
    private final ArrayList<String> selectedFlags = new ArrayList<>();

    @Override
    public String setTag() {
        return "HobbyFlagActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobby_flag);
        setStatusBarTextColorBlack();
        setTitleText(getString(R.string.hobby_flag_title));
        setTvTitleRightText(getString(R.string.hobby_flag_save));
        flagGridView = (GridView) findViewById(R.id.hobby_flag_grid_view);
        adapter = new FlagAdapter();
        flagGridView.setAdapter(adapter);
        flagGridView.setOnItemClickListener(this);
        flagGridView.setEmptyView(findViewById(R.id.hobby_flag_empty_tv));
        initData();
    }

    /**
     * The user's tags are asked for once the system tags are in, so both lists are merged in one
     * place.
     */
    private void initData() {
        CommonApi.getSystemHobbyList(this, new OkHttpCallback<HobbyListBean>(HobbyListBean.class) {
            @Override
            public void onSuccess(HobbyListBean bean) {
                flags.clear();
                if (bean.getObject() != null) {
                    addFlags(bean.getObject());
                }
                adapter.notifyDataSetChanged();
                // The user's tags are requested only after the system's tags are in, so they are
                // appended after them.
                getUserFlags();
            }
        });
    }

    private void getUserFlags() {
        CommonApi.getUserHobbyList(this, UserUtils.getMobile(), new OkHttpCallback<HobbyListBean>(HobbyListBean.class) {
            @Override
            public void onSuccess(HobbyListBean bean) {
                // With no list in the answer, the grid keeps the system tags with nothing chosen.
                if (bean.getObject() == null) return;
                // A tag of the user that the system no longer offers is still shown, chosen.
                addFlags(bean.getObject());
                // The chosen set is rebuilt from the server's list, with nulls and duplicates
                // dropped.
                selectedFlags.clear();
                for (String flag : bean.getObject()) {
                    if (flag != null && !selectedFlags.contains(flag)) {
                        selectedFlags.add(flag);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Appends the tags of the list not yet present, keeping their order and skipping nulls.
     */
    private void addFlags(List<String> list) {
        for (String flag : list) {
            if (flag != null && !flags.contains(flag)) {
                flags.add(flag);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tags are toggled by their text, so a tag that appears once in flags maps to exactly one
        // chosen entry.
        String flag = flags.get(position);
        if (selectedFlags.contains(flag)) {
            // With a String argument this is remove(Object), which drops the tag by equality.
            selectedFlags.remove(flag);
        } else {
            selectedFlags.add(flag);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void titleRightBack() {
        // A snapshot is saved, so taps made while the request is pending do not change what is
        // stored or sent on success.
        final ArrayList<String> result = new ArrayList<>(selectedFlags);
        CommonApi.setUserHobby(this, result, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The stored count and the sent list are the same snapshot that was saved.
                SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_HOBBY_COUNT, result.size());
                Toast.makeText(HobbyFlagActivity.this, getString(R.string.hobby_flag_saved), Toast.LENGTH_SHORT);
                UIHelper.sendMessage(UIHelper.HANDLER_MSG_CODE_1002, result);
                finish();
            }
        });
    }

    private class FlagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return flags.size();
        }

        @Override
        public String getItem(int position) {
            return flags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView flagTv;
            if (convertView == null) {
                // Views are reused without a holder, so the text view is looked up on every call.
                convertView = LayoutInflater.from(HobbyFlagActivity.this).inflate(R.layout.item_hobby_flag, parent, false);
            }
            flagTv = (TextView) convertView.findViewById(R.id.item_hobby_flag_tv);
            String flag = getItem(position);
            // The chosen state drives the text view's selected flag, background and text colour
            // together.
            boolean selected = selectedFlags.contains(flag);
            flagTv.setText(flag);
            flagTv.setSelected(selected);
            flagTv.setBackgroundResource(selected ? R.drawable.bg_hobby_flag_selected : R.drawable.bg_hobby_flag_normal);
            flagTv.setTextColor(getResources().getColor(selected ? R.color.hobby_flag_text_selected : R.color.hobby_flag_text_normal));
            return convertView;
        }
    }

    /**
     * Answer of common/hobby-list and common/hobby-all: the tag words.
     */
    public static class HobbyListBean extends BaseBean {
        private List<String> object;

        public List<String> getObject() {
            return object;
        }

        public void setObject(List<String> object) {
            this.object = object;
        }
    }
}
