/*
 * Shows each rule string as the title of a row, and passes the tapped rule string to the base
 * adapter's listener when one is set.
 */
package com.edu.viewlibrary.publics.friends.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;

import java.util.List;

public class EventRulesAdatper extends ListViewAdapter<String> {

    public EventRulesAdatper(Context context, List datas, int resLayoutId) {
        super(context, datas, resLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final String rule) {
        super.convert(viewHolder, rule);
        TextView titleTxt = viewHolder.getView(R.id.tv_event_rules_item_title);
        titleTxt.setText(rule);
        viewHolder.getView(R.id.ll_event_rules_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Hands back the rule text itself, not its position.
                    listener.onListCallBack(rule);
                }
            }
        });
    }
}
