/*
 * Fills each row of a campus list with the campus name, address and phone, using the per-row
 * convert hook of ListViewAdapter. Tapping a row's address icon builds a school list-item bean
 * from the campus fields, adds a distance from the user's current location, and opens the
 * single-location map screen with it. setInfo stores a type, score and type name on the adapter.
 */
package com.edu.viewlibrary.publics.agency.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.edu.utilslibrary.MathUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.SchoolListResponseBean;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.agency.bean.AgencyIntroductionBean;
import com.edu.viewlibrary.utils.LocationUtils;
import com.edu.viewlibrary.utils.UIHelper;

public class SchoolAddressAdapter extends ListViewAdapter<AgencyIntroductionBean.CampusListBean> {
    private int type;
    private double score;
    private String typeName;

    public SchoolAddressAdapter(Context context) {
        super(context, R.layout.item_introduction_school_address);
    }

    /**
     * Stores the three values exactly as given, with no checks.
     */
    public void setInfo(int type, double score, String typeName) {
        this.type = type;
        this.typeName = typeName;
        this.score = score;
    }

    @Override
    public void convert(ViewHolder holder, final AgencyIntroductionBean.CampusListBean campus) {
        TextView schoolNameTv = (TextView) holder.getView(R.id.tv_school_name);
        schoolNameTv.setText(campus.getCampusName());
        TextView schoolAddressTv = (TextView) holder.getView(R.id.tv_school_address);
        schoolAddressTv.setText(campus.getAddress());
        TextView schoolTelTv = (TextView) holder.getView(R.id.tv_school_tel);
        schoolTelTv.setText(campus.getSchooltel());

        // A new listener is set on every bind, so a recycled row opens the campus it currently
        // shows. The campus parameter is final so that the listener can capture it.
        holder.getView(R.id.rl_school_address_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The campus is mapped onto the bean type that the map screen takes. The campus id
                // becomes schoolId, campusName becomes name, and area becomes systemAreaArea.
                SchoolListResponseBean.ObjectBean.ModelListBean modelListBean = new SchoolListResponseBean.ObjectBean.ModelListBean();
                modelListBean.setAddress(campus.getAddress());
                modelListBean.setSchooltel(campus.getSchooltel());
                modelListBean.setLongitude(campus.getLongitude());
                modelListBean.setLatitude(campus.getLatitude());
                modelListBean.setName(campus.getCampusName());
                modelListBean.setSchoolId(campus.getId());
                modelListBean.setPicture(campus.getPicture());
                modelListBean.setType(campus.getType());
                modelListBean.setScore(campus.getScore());
                modelListBean.setTypeName(campus.getTypeName());
                modelListBean.setClassName(campus.getClassName());
                modelListBean.setSystemAreaArea(campus.getArea());
                // The distance is worked out when the icon is tapped, so it uses the user's
                // location at that moment rather than when the row was drawn.
                modelListBean.setDistance(MathUtils.getDistance(LocationUtils.getUserLocation(), campus.getLatitude(), campus.getLongitude()));
                UIHelper.startSingleMapActivity(mContext, modelListBean);
            }
        });
    }
}
