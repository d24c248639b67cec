package com.brivivo.dmapp.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.polyvsdk.player.PolyvPlayerMediaControllerNew;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * Offline player of a downloaded course video (the file PolyvDownloader wrote for the vid and bit
 * rate). The Polyv player plays a vid from its downloaded copy when there is one, so this screen
 * only checks the copy exists when it must play from local, then hands the vid to the player.
 */
public class LocalPolyvPlayerActivity extends BaseActivity {

    private static final String EXTRA_PLAY_MODE = "playMode";
    private static final String EXTRA_VID = "vid";
    private static final String EXTRA_BITRATE = "bitrate";
    private static final String EXTRA_START_NOW = "startNow";
    private static final String EXTRA_MUST_FROM_LOCAL = "isMustFromLocal";

    /** Orientation the video opens in. */
    public enum PlayMode {
        landScape, portrait
    }

    private RelativeLayout playerLayout;
    private PolyvVideoView videoView;
    private PolyvPlayerMediaControllerNew mediaController;
    private ProgressBar loadingProgress;
    private TextView backText;
    /** Whether the video was playing when the screen stopped. */
    private boolean isPlay = false;

    /**
     * @param startNow        play as soon as the video is ready (else it waits for the play button)
     * @param isMustFromLocal refuse to play when the downloaded file is missing
     */
    public static Intent newIntent(Context context, PlayMode playMode, String vid, int bitrate, boolean startNow,
                                   boolean isMustFromLocal) {
        Intent intent = new Intent(context, LocalPolyvPlayerActivity.class);
        intent.putExtra(EXTRA_PLAY_MODE, playMode);
        intent.putExtra(EXTRA_VID, vid);
        intent.putExtra(EXTRA_BITRATE, bitrate);
        intent.putExtra(EXTRA_START_NOW, startNow);
        intent.putExtra(EXTRA_MUST_FROM_LOCAL, isMustFromLocal);
        return intent;
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_local_polyv_player;
    }

    @Override
    public void initView() {
        playerLayout = findViewById(R.id.local_player_layout);
        videoView = findViewById(R.id.local_video_view);
        mediaController = findViewById(R.id.local_media_controller);
        loadingProgress = findViewById(R.id.local_loading_progress);
        backText = findViewById(R.id.local_back);

        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent. The else branch below then
        // treats null like landScape.
        PlayMode playMode = (PlayMode) intent.getSerializableExtra(EXTRA_PLAY_MODE);
        String vid = intent.getStringExtra(EXTRA_VID);
        int bitrate = intent.getIntExtra(EXTRA_BITRATE, 0);
        // Both flags default to true when the intent lacks them: start at once, and play only from
        // the downloaded file.
        boolean startNow = intent.getBooleanExtra(EXTRA_START_NOW, true);
        boolean isMustFromLocal = intent.getBooleanExtra(EXTRA_MUST_FROM_LOCAL, true);

        mediaController.initConfig(playerLayout);
        mediaController.setOnReviewBackListener(new PolyvPlayerMediaControllerNew.OnReviewBackListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onReview() {
                // the offline player has no review mark
            }
        });
        if (playMode == PlayMode.portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mediaController.changeToLandscape();
        }

        videoView.setMediaController(mediaController);
        videoView.setPlayerBufferingIndicator(loadingProgress);
        videoView.setNeedGestureDetector(true);
        videoView.setOnPreparedListener(() -> mediaController.preparedView());
        videoView.setOnVideoPlayErrorListener(playErrorReason -> {
            showToast("视频无法播放（错误码 " + playErrorReason + "）");
            return true;
        });
        videoView.setOnGestureClickListener((start, end) -> {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        });
        videoView.setOnGestureDoubleClickListener(() -> {
            // While the controller is locked, a double tap neither plays nor pauses.
            if (!mediaController.isLocked()) {
                mediaController.playOrPause();
            }
        });

        // A null vid always ends the screen, a missing file only with isMustFromLocal.
        // getDownloadFile names the file by vid and bitrate, so the bitrate must be the downloaded
        // one.
        if (vid == null || (isMustFromLocal && !PolyvDownloader.getDownloadFile(this, vid, bitrate).isFile())) {
            showToast("视频文件不存在，请重新下载");
            finish();
            return;
        }
        videoView.setVid(vid);
        if (!startNow) {
            // Pausing while the video loads keeps it ready but not playing.
            videoView.pause();
        }
    }

    @Override
    public void addOnClick() {
        backText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.local_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if it was playing at onStop, so a video paused by the user stays
        // paused.
        if (isPlay) {
            videoView.onActivityResume();
        }
        mediaController.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The controller pauses with the screen. onResume resumes it every time, whether or not
        // the video plays.
        mediaController.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPlay = videoView.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the controller is disabled, and both before
        // super.onDestroy.
        videoView.destroy();
        mediaController.disable();
        super.onDestroy();
    }
}
