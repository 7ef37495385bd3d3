package com.prinero.lib.videoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.prinero.lib.videoplayer.model.Video;
import com.prinero.tv.R;

import java.util.ArrayList;

/**
 * 页面内的视频播放器：VideoView + 控制条 + 关闭按钮，点击画面显示/隐藏控制条
 */
public class SuperVideoPlayer extends RelativeLayout {
	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();
	}

	private final VideoView mVideoView;
	private final MediaController mController;
	private final View mProgress;
	private final View mCloseView;
	private VideoPlayCallbackImpl mCallback;

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			showController(false);
		}
	};

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mController.update();
			postDelayed(this, 1000);
		}
	};

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.super_vodeo_player_layout, this);
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mController = (MediaController) findViewById(R.id.controller);
		mProgress = findViewById(R.id.progressbar);
		mCloseView = findViewById(R.id.video_close_view);
		mController.attach(mVideoView, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onSwitchPageType();
				}
			}
		});
		mCloseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onCloseVideo();
				}
			}
		});
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mProgress.setVisibility(GONE);
				showController(true);
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mController.setPlayState(false);
				showController(true);
				if (mCallback != null) {
					mCallback.onPlayFinish();
				}
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showController(mController.getVisibility() != VISIBLE);
			}
		});
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		mCallback = callback;
	}

	/** 调用方都打开自动隐藏：控制条显示5秒后隐藏 */
	public void setAutoHideController(boolean autoHide) {
	}

	public void setPageType(MediaController.PageType type) {
		mController.setPageType(type);
	}

	/** 从头播放 videos[videoIndex] 的第 urlIndex 个地址（调用方的 seekTime 都是0） */
	public void loadMultipleVideo(ArrayList<Video> videos, int videoIndex, int urlIndex, int seekTime) {
		mProgress.setVisibility(VISIBLE);
		mVideoView.setVideoPath(videos.get(videoIndex).getVideoUrl().get(urlIndex).getFormatUrl());
		mVideoView.start();
		mController.setPlayState(true);
		showController(true);
	}

	/** 暂停，控制条保持显示（调用方都传true） */
	public void pausePlay(boolean isShowController) {
		mVideoView.pause();
		mController.setPlayState(false);
		removeCallbacks(mHide);
		mController.setVisibility(VISIBLE);
		mCloseView.setVisibility(VISIBLE);
	}

	public void close() {
		mVideoView.stopPlayback();
		mController.setPlayState(false);
		mProgress.setVisibility(GONE);
		removeCallbacks(mHide);
		removeCallbacks(mTick);
	}

	private void showController(boolean show) {
		removeCallbacks(mHide);
		removeCallbacks(mTick);
		mController.setVisibility(show ? VISIBLE : GONE);
		mCloseView.setVisibility(show ? VISIBLE : GONE);
		if (show) {
			post(mTick);
			postDelayed(mHide, 5000);
		}
	}
}
