/*
 * Debug screen whose three buttons each run one manual check. The first opens a live stream in the
 * live player, the second shows or hides the voice player view with a fixed audio file, and the
 * third opens the QR code screen. ButterKnife binds the view and the click handler in onCreate, so
 * those bindings exist before any click arrives.
 */
package com.edu.parent.view.publics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.utilslibrary.player.VoicePlayerView;
import com.edu.viewlibrary.publics.activity.QRCodeActivity;
import com.edu.viewlibrary.publics.video.VideoPlayingBean;
import com.edu.viewlibrary.utils.UIHelper;

public class AppTestActivity extends AppCompatActivity {

    /**
     * Toggled by the second button; its isShow state decides whether the next click hides it or
     * shows it and starts playback.
     */
    @BindView(R.id.voice_view)
    VoicePlayerView voicePlayerView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
    }

    /**
     * One handler serves all three buttons and dispatches on the clicked view's id.
     */
    @OnClick({R.id.btn_test_1,R.id.btn_test_2,R.id.btn_test_3}) public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.btn_test_1:
            VideoPlayingBean videoPlayingBean = new VideoPlayingBean();
            videoPlayingBean.setUrl("rtmp://rtmp.open.ys7.com/openlive/70e94fcd61d446d0a3904629bfa0fbd2.hd");
            UIHelper.startLivePlayerActivity(this, videoPlayingBean, "萤石测试", null);
            break;
        case R.id.btn_test_2:
            // Each click flips the state: hidden goes to shown and playing from the fixed remote
            // audio address, and shown goes to hidden.
            if (voicePlayerView.isShow()) {
                voicePlayerView.dismiss();
            } else {
                voicePlayerView.show();
                voicePlayerView.startPlayer("http://www.ytmp3.cn/down/49429.mp3");
            }
            break;
        case R.id.btn_test_3:
            UIHelper.startActivityDefault(this, new Intent(this, QRCodeActivity.class));
            break;
        }
    }
}
