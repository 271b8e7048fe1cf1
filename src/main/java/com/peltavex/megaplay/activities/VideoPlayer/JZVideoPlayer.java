package com.peltavex.megaplay.activities.VideoPlayer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.customs.jzvd.CustomJZVD;

/**
 * Plays one video in the JiaoZi player. The url comes in "video_url" and the title in
 * "video_name"; "video_cookie" and "video_user_agent", when given, go out as the Cookie and
 * User-Agent request headers.
 */
public class JZVideoPlayer extends AppCompatActivity {

    private CustomJZVD jzvdPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jz_video_player);
        jzvdPlayer = findViewById(R.id.jz_video);

        Intent intent = getIntent();
        JZDataSource dataSource = new JZDataSource(intent.getStringExtra("video_url"), intent.getStringExtra("video_name"));
        String cookie = intent.getStringExtra("video_cookie");
        if (!TextUtils.isEmpty(cookie)) {
            dataSource.headerMap.put("Cookie", cookie);
        }
        String userAgent = intent.getStringExtra("video_user_agent");
        if (!TextUtils.isEmpty(userAgent)) {
            dataSource.headerMap.put("User-Agent", userAgent);
        }
        jzvdPlayer.setUp(dataSource, Jzvd.SCREEN_NORMAL);
        jzvdPlayer.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // A player in full screen goes back to the normal screen first.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
