package com.prinero.lib.videoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.prinero.tv.R;

import java.util.Locale;

/**
 * 播放器控制条：播放/暂停、进度、时间、全屏切换
 */
public class MediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	/** EXPAND 全屏(横屏)，SHRINK 小屏(竖屏) */
	public enum PageType {
		EXPAND, SHRINK
	}

	private final ImageView mPlay;
	private final TextView mTime;
	private final SeekBar mSeekBar;
	private final TextView mExpand;
	private VideoView mVideoView;
	private OnClickListener mPageTurn;

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.biz_video_media_controller, this);
		mPlay = (ImageView) findViewById(R.id.pause);
		mTime = (TextView) findViewById(R.id.time);
		mSeekBar = (SeekBar) findViewById(R.id.media_controller_progress);
		mExpand = (TextView) findViewById(R.id.expand);
		mPlay.setOnClickListener(this);
		mExpand.setOnClickListener(this);
		mSeekBar.setMax(1000);
		mSeekBar.setOnSeekBarChangeListener(this);
		setPageType(PageType.SHRINK);
	}

	void attach(VideoView videoView, OnClickListener pageTurn) {
		mVideoView = videoView;
		mPageTurn = pageTurn;
	}

	void setPlayState(boolean playing) {
		mPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	void setPageType(PageType type) {
		mExpand.setText(type == PageType.EXPAND ? "退出全屏" : "全屏");
	}

	/** 刷新进度和时间 */
	void update() {
		int position = mVideoView.getCurrentPosition();
		int duration = mVideoView.getDuration();
		if (duration > 0) {
			mSeekBar.setProgress((int) (1000L * position / duration));
		}
		mTime.setText(format(position) + "/" + format(duration));
	}

	private static String format(int ms) {
		int s = Math.max(ms, 0) / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}

	@Override
	public void onClick(View v) {
		if (v == mPlay) {
			boolean play = !mVideoView.isPlaying();
			if (play) {
				mVideoView.start();
			} else {
				mVideoView.pause();
			}
			setPlayState(play);
		} else if (mPageTurn != null) {
			mPageTurn.onClick(v);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			mVideoView.seekTo((int) ((long) mVideoView.getDuration() * progress / 1000));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
