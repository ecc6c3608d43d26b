/*
 * Walks the user through a chain of selection fragments, starting with province and then city,
 * then area or school, and sends the collected choices as one result message before closing. The
 * "source_type" extra decides how deep the chain goes: school and area types pass through three
 * levels, the province type stops after the first, and for any other type, grade included, picking
 * a province leads no further. Each fragment reports back through the SelectFragmentInterface
 * setters. These write into the shared schoolBean and then either push the next fragment or call
 * sentMessage.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.SchoolSelectResultBean;
import com.edu.viewlibrary.publics.fragment.AreaFragment;
import com.edu.viewlibrary.publics.fragment.CityFragment;
import com.edu.viewlibrary.publics.fragment.ProvinceFragment;
import com.edu.viewlibrary.publics.fragment.SchoolFragment;
import com.edu.viewlibrary.publics.fragment.SelectBaseFragment;
import com.edu.viewlibrary.publics.fragment.SelectFragmentInterface;
import com.edu.viewlibrary.utils.UIHelper;

public class CommonSelectActivity extends BaseActivity implements
        SelectFragmentInterface {
    private static final String TAG = "CommonSelectActivity";
    /**
     * Code passed together with schoolBean to UIHelper.sendMessage.
     */
    public static final int MSG_CODE = 0x101;
    private int type;
    private SelectBaseFragment provinceFragment, cityFragment, areaFragment, schoolFragment;
    /**
     * Filled step by step by the setters and sent whole, so choices from earlier levels stay in it
     * when later levels are picked.
     */
    private SchoolSelectResultBean schoolBean = new SchoolSelectResultBean();
    private FragmentManager manager;

    @Override
    public String setTag() {
        return TAG;
    }

    static class TYPE {

        /**
         * 选择学校
         */
        static final int TYPE_SCHOOL = 0;
        /**
         * 选择地区
         */
        static final int TYPE_AREA = 1;
        /**
         * 选择省
         */
        static final int TYPE_PROVINCE = 2;

        /**
         * 选择年级
         */
        static final int TYPE_GRADE = 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);
        manager = getSupportFragmentManager();
        initVar();
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    private void initVar() {
        // A missing extra falls back to TYPE_SCHOOL, and a null intent leaves type at 0, which is
        // also TYPE_SCHOOL.
        if (getIntent() != null)
            type = getIntent().getIntExtra("source_type", TYPE.TYPE_SCHOOL);
        switch (type) {
            case TYPE.TYPE_SCHOOL:
                setTitleText(getResources().getString(R.string
                        .txt_school_select_title));
                setTvTitleRightText(getResources().getString(R.string
                        .txt_school_select_nofind));
                break;
            case TYPE.TYPE_AREA:
                setTitleText("选择地区");
                break;
            case TYPE.TYPE_PROVINCE:
                setTitleText("选择地区");
                break;
            default:
                break;
        }

        // The chain always begins at the province list, with object_id "1".
        switchFragment(0, "1");
    }

    /**
     * index 0 to 3 selects the province, city, area or school fragment, and id becomes its
     * "object_id" argument, the id picked at the previous level; each fragment is created once and
     * reused after that.
     */
    private void switchFragment(int index, String id) {
        Bundle args = new Bundle();
        args.putString("object_id", id);
        switch (index) {
            case 0:
                if (provinceFragment == null) {
                    provinceFragment = (ProvinceFragment) Fragment.instantiate
                            (this, ProvinceFragment.class.getName());
                }
                provinceFragment.setArguments(args);
                commit(provinceFragment, "ProvinceFragment");
                break;
            case 1:
                if (cityFragment == null) {
                    cityFragment = (CityFragment) Fragment.instantiate(this, CityFragment
                            .class.getName());
                }
                cityFragment.setArguments(args);
                commit(cityFragment, "CityFragment");
                break;
            case 2:
                if (areaFragment == null) {
                    areaFragment = (AreaFragment) Fragment.instantiate(this, AreaFragment
                            .class.getName());
                }
                areaFragment.setArguments(args);
                commit(areaFragment, "AreaFragment");
                break;
            case 3:
                if (schoolFragment == null) {
                    schoolFragment = (SchoolFragment) Fragment.instantiate(this, SchoolFragment
                            .class.getName());
                }
                schoolFragment.setArguments(args);
                commit(schoolFragment, "SchoolFragment");
                break;
            default:
                break;
        }
    }

    private void commit(Fragment fragment, String tag) {
        FragmentTransaction transaction = manager
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim
                .slide_left_out);
        // Fragments are added rather than replaced and each step goes on the back stack, so
        // popping one shows the previous list again.
        transaction.add(R.id.fl_common_layout, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }


    @Override
    public void titleRightBack() {
//		这里其实type只有等于0的情况下才会显示右侧文字
        super.titleRightBack();
        UIHelper.startSchoolNoFindActivity(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // With more than one entry the top level is popped; at the first level, going back counts
        // as cancelling, so resultType -1 is sent with whatever the bean already holds.
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStackImmediate();
        } else {
            schoolBean.setResultType(-1);
            sentMessage();
        }
    }


    @Override
    public void setProvince(String province, String id) {
        schoolBean.setProvinceName(province);
        schoolBean.setProvinceId(id);
        // School and area selections continue to the city list under the chosen province id, and
        // province selection ends here.
        if (type == TYPE.TYPE_SCHOOL || type == TYPE.TYPE_AREA) {
            switchFragment(1, id);
        } else if (type == TYPE.TYPE_PROVINCE) {
            sentMessage();
        }
    }

    @Override
    public void setCity(String city, String id) {
        schoolBean.setCityName(city);
        schoolBean.setCityId(id);
        // A city leads to schools for TYPE_SCHOOL and to areas for TYPE_AREA.
        if (type == TYPE.TYPE_SCHOOL) {
            switchFragment(3, id);
        } else if (type == TYPE.TYPE_AREA) {
            switchFragment(2, id);
        }
    }

    @Override
    public void setArea(String are, String id) {
        schoolBean.setCountyName(are);
        schoolBean.setAreaId(id);
        if (type == TYPE.TYPE_AREA) {
            sentMessage();
        }
    }

    @Override
    public void setSchool(String school, String id) {
        schoolBean.setSchoolName(school);
        schoolBean.setScoolId(id);
        if (type == TYPE.TYPE_SCHOOL) {
            sentMessage();
        }
    }

    /**
     * Sending and closing happen together here, so a result, including a cancel, is always
     * followed by the screen finishing.
     */
    private void sentMessage() {
        UIHelper.sendMessage(MSG_CODE, schoolBean);
        finish();
    }

}
