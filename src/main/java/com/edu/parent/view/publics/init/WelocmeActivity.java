package com.edu.parent.view.publics.init;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.parent.R;

/**
 * 欢迎页: a countdown text over an ad image. Nothing in the app starts it.
 */
public class WelocmeActivity extends AppCompatActivity {

    @BindView(R.id.tv_welcome_time)
    TextView tvWelcomeTime;
    @BindView(R.id.tv_ad_view)
    ImageView tvAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welocme);
        ButterKnife.bind(this);
    }
}
