/*
 * Shows one type of funds records as an expandable list grouped by calendar month, newest month
 * first. The factory stores the type in the arguments. Once the view exists, initView attaches the
 * adapter and initData requests the records for that type. The success callback hands the records
 * to groupByMonth, which builds the month-keyed sorted map, gives it to the adapter and expands
 * every group. Group clicks are swallowed so the groups stay open.
 */
package com.edu.viewlibrary.publicmodel.wallet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.publicmodel.wallet.adapter.FundDetailAdapter;
import com.edu.viewlibrary.publics.bean.MoneyDetailBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FundsDetailFragment extends Fragment {

    private Context mContext;
    private ExpandableListView fundDetailListView;
    private FundDetailAdapter detailAdapter;
    private String type;


    /**
     * Keeps the host context for initView, which passes it to the adapter; onAttach runs before
     * onViewCreated, so the field is set by then.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The fragment must be built here, because initData reads the "type" entry and getArguments()
     * is null for a fragment created without arguments.
     */
    public static Fragment createListViewFragment(String position, String type) {
        Fragment fragment = new FundsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("page", position);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_funds_detail, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View rootView) {
        fundDetailListView = (ExpandableListView) rootView.findViewById(R.id.fund_detail_list_view);
        detailAdapter = new FundDetailAdapter(mContext);
        fundDetailListView.setAdapter(detailAdapter);
        // A null indicator removes the default expand/collapse arrow drawn beside each group
        // header.
        fundDetailListView.setGroupIndicator(null);

        //屏蔽分组折叠事件
        fundDetailListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so the list never toggles the group and the
                // groups expanded in groupByMonth stay open.
                return true;
            }
        });

        //设置子项分割线
        fundDetailListView.setChildDivider((getResources().getDrawable(R.mipmap.list_divider_line)));
    }

    private void initData() {
        type = getArguments().getString("type");
        // The reply arrives asynchronously and only the success path groups and shows data, so a
        // failed request leaves the list as it was.
        CommonApi.getMoneyDetail(getActivity(), type, new OkHttpCallback<MoneyDetailBean>(MoneyDetailBean.class) {
            @Override
            public void onSuccess(MoneyDetailBean moneyDetailBean) {
                List<MoneyDetailBean.ObjectBean.CapitalDetailsDTOListBean> data = moneyDetailBean.getObject().getCapitalDetailsDTOList();
                groupByMonth(data);
            }
        });
    }

    /**
     * Groups records by the month of payTime, keyed year * 100 + month (e.g. 201803), so the same
     * month of different years gets its own group.
     */
    private void groupByMonth(List<MoneyDetailBean.ObjectBean.CapitalDetailsDTOListBean> data) {
        // payTime must match this pattern exactly. A value in 2018-03 yields Calendar.MONTH 2,
        // which becomes key 201803.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // TreeMap按月份键降序排列(o2 - o1)
        Map<Integer, List<MoneyDetailBean.ObjectBean.CapitalDetailsDTOListBean>> map = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // Sorts in descending order, so the newest month comes first. Keys are six-digit
                // numbers, so the subtraction cannot overflow.
                return o2 - o1;
            }
        });
        // Records keep their input order inside each month's list, since each one is appended as
        // it is reached.
        for (int i = 0; i < data.size(); i++) {
            MoneyDetailBean.ObjectBean.CapitalDetailsDTOListBean datum = data.get(i);
            String dateStr = datum.getPayTime();
            Date date = null;
            // A payTime that does not parse leaves date null, so its stack trace is printed and
            // the record is left out of every group.
            try {
                date = format.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int monthKey = calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH) + 1;
                // Whether or not the map is empty, a month seen for the first time gets a new list
                // holding just this record, and later records of that month are appended to it.
                if (map.size() > 0) {
                    if (map.containsKey(monthKey))
                        map.get(monthKey).add(datum);
                    else {
                        ArrayList<MoneyDetailBean.ObjectBean.CapitalDetailsDTOListBean> list = new ArrayList<>();
                        list.add(datum);
                        map.put(monthKey, list);
                    }
                } else {
                    ArrayList<MoneyDetailBean.ObjectBean.CapitalDetailsDTOListBean> list = new ArrayList<>();
                    list.add(datum);
                    map.put(monthKey, list);
                }
            }
        }
        // The loop below expands group positions 0 to map size minus 1, one per month key; an
        // empty record list yields an empty map and no group is expanded.
        detailAdapter.setMap(map);
        //设置默认展开分组
        for (int i = 0; i < map.keySet().size(); i++) {
            fundDetailListView.expandGroup(i);
        }
    }
}
