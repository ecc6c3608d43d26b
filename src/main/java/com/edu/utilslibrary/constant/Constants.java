package com.edu.utilslibrary.constant;

import android.Manifest;
import android.graphics.Color;

import com.edu.utilslibrary.R;

/**
 * App-wide constants.
 */
public class Constants {

    /**
     * WeChat open-platform app id used to register with WeChat and in pay requests. Replace with
     * the id registered for this app's package and signature.
     */
    public static final String WX_APP_ID = "wx0000000000000000";

    /**
     * Advertisement slot of the course-discovery banner (common/get-advertisement id). The home
     * banner of the parent app uses slot "21".
     */
    public static final String DISCOVERY_AD_ID = "22";

    /**
     * Runtime permissions asked for at start-up and again by the scanner and the locator:
     * location, camera, phone state and storage.
     */
    public static final String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Placeholder and error image for school pictures.
     */
    public static final int SCHOOL_AV_DEFAULT_IMG = R.drawable.utils_default_school_img;

    /**
     * Default avatars by sex.
     */
    public static final int USER_AV_DEFAULT_IMG_MAN = R.drawable.utils_default_avatar_man;
    public static final int USER_AV_DEFAULT_IMG_WEMAN = R.drawable.utils_default_avatar_woman;

    /**
     * Background colours of the famous-school cards on the home page, used in turn.
     */
    public static final int[] homeSchoolItemBgColor = {
            Color.parseColor("#4A90E2"),
            Color.parseColor("#F5A623"),
            Color.parseColor("#7ED321"),
            Color.parseColor("#BD10E0"),
            Color.parseColor("#50E3C2"),
            Color.parseColor("#FF6B6B"),
            Color.parseColor("#9013FE")
    };
}
