/*
 * Plays a video in a Vitamio VideoView under an overlay that holds controls, a seek bar, a volume
 * bar, a battery icon and a clock, and that hides itself five seconds after the last interaction.
 * onCreate wires things in a fixed order: first the views, then audio, the battery receiver and
 * gestures, then the intent's URL, then the listeners, and the data source last. Once the player
 * is prepared, a PROGRESS message on the handler reposts itself every second to refresh position,
 * buffering, battery and time until onDestroy sets isDestroyed. Taps, buttons and seek-bar drags
 * all restart the same hide timer, and vertical swipes set the music stream volume through
 * updataVolume.
 */
package com.prinero.tv.media;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.utils.Utils;
import com.prinero.tv.view.VerticalSeekBar;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.MediaPlayer.OnSeekCompleteListener;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

public class VitamioPlayerActivity extends BaseActivity {
	/**
	 * PROGRESS, FINISH and MESSAGEDELAYED are the codes the handler switches on, so each must stay
	 * distinct.
	 */
	protected static final int PROGRESS = 0;
	private static final int FINISH = 2;
	private BatteryBroadcastReceiver receiver;
	private Uri uri;
	VideoView videoView;
	/**
	 * setData uses the intent's uri first and falls back to videoItems at index position only when
	 * uri is null.
	 */
	private ArrayList<MediaItem> videoItems;
	private int position;
	private int screenHeight;
	private int screenWidth;
	private TextView verticalText;
	private VerticalSeekBar seekbar_voice;
	private FrameLayout fl_control;
	private ImageView iv_video_battery;
	private TextView tv_video_name;
	TextView tv_video_systemtime;
	private Button btn_video_voice;
	private Button btn_video_exit;
	private Button btn_video_swich;
	private Button btn_video_pre;
	private Button btn_video_play_pause;
	private Button btn_video_next;
	private Button btn_video_screen;
	private String name;
	private String vurl;
	TextView tv_video_currenttime;
	SeekBar seekbar_vidoe;
	TextView tv_video_duration;
	LinearLayout ll_buffering, ll_loading;
	Utils utils;
	/**
	 * onPrepared sets this to true and setPlayAndPause flips it, so it tracks which action the
	 * play button performs next.
	 */
	boolean isPlaying = false;
	boolean isDestroyed = false;
	boolean isShowControl = false;
	protected boolean isScreenFull = false;
	boolean isBuffering = false;
	protected static final int MESSAGEDELAYED = 1;//消息延迟
	protected static final int SCREEN_DEFUALT = 1;
	protected static final int SCREEN_FULL = 2;
	/**
	 * Set for each source by utils.isNetUri; when it is false, the buffered (secondary) progress
	 * is forced to 0.
	 */
	boolean isNetUri = true;
	private GestureDetector detector;
	private AudioManager am;
	private int mVol;//当前音量
	private int maxVolume;//音量的最大值
	int currentVolume;
	private int audioTouchRang;//调节音量的范围，作用触摸屏幕的移动距离要换算成相应的音量大小
	private float startY;//屏幕滑动时，首次触摸的位置
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FINISH:
				if (videoView != null) videoView.stopPlayback();
				finish();
				break;
			case MESSAGEDELAYED:
				hideControl();
				break;
			case PROGRESS:
				// The seek bar's max is the duration in milliseconds (set in onPrepared), so the
				// position can be written into it directly.
				int currentPosition = (int) videoView.getCurrentPosition();
				seekbar_vidoe.setProgress(currentPosition);
				tv_video_currenttime.setText(utils.stringForTime(currentPosition));
				setBattery();
				tv_video_systemtime.setText(utils.getSystemTime());
				// The buffer percentage is scaled to the bar's range: with a 200000 ms duration
				// and 50% buffered, the secondary progress becomes 200000*50/100 = 100000.
				if (isNetUri) {
					// 视频缓冲
					int buffering = videoView.getBufferPercentage() * seekbar_vidoe.getMax() / 100;
					seekbar_vidoe.setSecondaryProgress(buffering);
				} else {
					seekbar_vidoe.setSecondaryProgress(0);
				}
				// The isDestroyed check ends the one-second loop after onDestroy; without it the
				// message would repost forever.
				if (!isDestroyed) handler.sendEmptyMessageDelayed(PROGRESS, 1000);
				break;
			}

		}
	};
	private View.OnClickListener mClickListener;
	private boolean ischeckVitamioLibs = false;
	/**
	 * While true, updataVolume writes 0 to the stream and the bar whatever level it is given.
	 */
	boolean isMule = false;//记录是否在mule状态

	/**
	 * Reads the URL and display name from the launching intent; uri must be set before setData
	 * chooses between it and the playlist.
	 */
	private void getData() {
		vurl = getIntent().getStringExtra("vurl");
		name = getIntent().getStringExtra("name");
		uri = Uri.parse(vurl);
	}

	/**
	 * Needs initView to have run first, because it sets the volume bar's maximum; the battery
	 * receiver registered here is unregistered in onDestroy.
	 */
	private void initData() {
		utils = new Utils();
		// The screen size is read once and reused both as the swipe-to-volume range and as the
		// target size in setVideoType.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);//获取系统音频管理，用来调节音频
		maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//音频的最大值
		currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);//获得当前音量
		seekbar_voice.setMax(maxVolume);//把最大值设置为最大音量

		// 注册电量变化的广播接收者，电量发生变化时会收到这个消息，并执行里面的方法
		receiver = new BatteryBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(receiver, filter);
		detector = new GestureDetector(this, new SimpleOnGestureListener() {
			//监听双击
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles between the aspect-fitted size and full screen, the same as
				// the screen button does.
				if (isScreenFull) {
					//当前是全屏，改为默认屏幕
					setVideoType(SCREEN_DEFUALT);
				} else {
					//当前是默认，改为全屏播放
					setVideoType(SCREEN_FULL);
				}
				return super.onDoubleTap(e);
			}

			//监听单击
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Hiding also cancels the pending hide message; showing arms a fresh five-second
				// one.
				if (isShowControl) {
					//当前是控制面板显示，就隐藏
					hideControl();
					removeHideControlMessage();
				} else {
					//当前控制面板是隐藏状态，就显示
					showControl();
					sendMessageDelayedHideControl();
				}
				return super.onSingleTapConfirmed(e);
			}

			//监听长按事件
			@Override
			public void onLongPress(MotionEvent e) {
				super.onLongPress(e);
				// A long press toggles play and pause without touching the hide timer.
				setPlayAndPause();
			}

		});
	}

	/**
	 * Only looks up views; it must run first because initData and setListener use the fields it
	 * fills.
	 */
	private void initView() {
		fl_control = (FrameLayout) findViewById(R.id.fl_control);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_buffering = (LinearLayout) findViewById(R.id.ll_buffering);
		// 定义videoview
		videoView = (VideoView) findViewById(R.id.videoView);
		tv_video_name = (TextView) findViewById(R.id.tv_video_name);
		iv_video_battery = (ImageView) findViewById(R.id.iv_video_battery);
		tv_video_systemtime = (TextView) findViewById(R.id.tv_video_systemtime);
		btn_video_voice = (Button) findViewById(R.id.btn_video_voice);
		seekbar_voice = (VerticalSeekBar) findViewById(R.id.seekbar_voice);
		btn_video_swich = (Button) findViewById(R.id.btn_video_swich);
		seekbar_voice.setEnabled(false);
		tv_video_currenttime = (TextView) findViewById(R.id.tv_video_currenttime);
		seekbar_vidoe = (SeekBar) findViewById(R.id.seekbar_vidoe);
		tv_video_duration = (TextView) findViewById(R.id.tv_video_duration);
		btn_video_exit = (Button) findViewById(R.id.btn_video_exit);
		btn_video_pre = (Button) findViewById(R.id.btn_video_pre);
		btn_video_play_pause = (Button) findViewById(R.id.btn_video_play_pause);
		btn_video_next = (Button) findViewById(R.id.btn_video_next);
		btn_video_screen = (Button) findViewById(R.id.btn_video_screen);
	}

	final void removeHideControlMessage() {
		handler.removeMessages(MESSAGEDELAYED);
	}

	/**
	 * Callers remove any pending hide first, so only one hide is queued; the delay is 5000 ms.
	 */
	final void sendMessageDelayedHideControl() {
		handler.sendEmptyMessageDelayed(MESSAGEDELAYED, 5000);
	}

	/**
	 * The title and isNetUri come from whichever source is chosen, and the previous/next buttons
	 * are then updated for it.
	 */
	private void setData() {
		if (uri != null) {
			videoView.setVideoURI(uri);
			isNetUri = utils.isNetUri(uri.toString());
			tv_video_name.setText(name + "");
		} else {
			MediaItem mediaItem = videoItems.get(position);
			tv_video_name.setText(mediaItem.getTitle());
			isNetUri = utils.isNetUri(mediaItem.getData());
			videoView.setVideoPath(mediaItem.getData());
		}
		setNextOrPreStatus();
	}

	private void setListener() {
		// One listener is shared by every control button; after any click the hide timer restarts,
		// so the overlay stays up five seconds past the last click.
		mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_video_play_pause:
					setPlayAndPause();
					break;
				case R.id.btn_video_next:
					setNextPlay();
					break;
				case R.id.btn_video_pre:
					setPrePlay();
					break;
				case R.id.btn_video_exit:
					if (videoView != null) videoView.stopPlayback();
					finish();
					break;
				case R.id.btn_video_screen:
					if (isScreenFull) {
						//当前是全屏，改为默认屏幕
						setVideoType(SCREEN_DEFUALT);
					} else {
						//当前是默认，改为全屏播放
						setVideoType(SCREEN_FULL);
					}
					break;
				// Flips mute and reapplies the last recorded volume, so the stream either drops to
				// 0 or returns to currentVolume.
				case R.id.btn_video_voice:
					isMule = !isMule;
					updataVolume(currentVolume);
					break;
				}
				removeHideControlMessage();
				sendMessageDelayedHideControl();
			}
		};
		btn_video_play_pause.setOnClickListener(mClickListener);
		btn_video_next.setOnClickListener(mClickListener);
		btn_video_pre.setOnClickListener(mClickListener);
		btn_video_exit.setOnClickListener(mClickListener);
		btn_video_screen.setOnClickListener(mClickListener);
		btn_video_voice.setOnClickListener(mClickListener);
		// The switch button has no case in the switch, so its click only restarts the hide timer.
		btn_video_swich.setOnClickListener(mClickListener);
		// vitamio 的准备资源监听者，相当于Mediaplayer的准备监听
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts as soon as the source is ready; the seek bar max becomes the
				// duration in milliseconds, the PROGRESS loop starts, the overlay starts hidden
				// and the video is fitted to the screen.
				videoView.start();
				isPlaying = true;
				int duration = (int) videoView.getDuration();
				tv_video_duration.setText(utils.stringForTime(duration));
				seekbar_vidoe.setMax(duration);
				handler.sendEmptyMessage(PROGRESS);
				hideControl();
				setVideoType(SCREEN_DEFUALT);
				ll_loading.setVisibility(View.GONE);
			}
		});

		//缓冲信息的监听
		videoView.setOnInfoListener(new OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Buffering start and end show and hide the buffering view; isBuffering lets
				// onSeekComplete hide a view that is still showing after a seek.
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲
					ll_buffering.setVisibility(View.VISIBLE);
					isBuffering = true;
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END://停止缓冲
					ll_buffering.setVisibility(View.GONE);
					isBuffering = false;
					break;

				default:
					break;
				}
				// Returning true marks every info event as handled, including those the default
				// case ignores.
				return true;
			}
		});
		//拖动seekbar完成的监听
		videoView.setOnSeekCompleteListener(new OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(MediaPlayer mp) {
				// 拖动完，停止缓冲
				if (isBuffering) {
					ll_buffering.setVisibility(View.GONE);
					isBuffering = false;
				}
			}
		});
		//播放结束之后调用的方法，相当于Mediaplayer的监听
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// On completion the next playlist item is loaded; when a single uri is playing,
				// this closes the activity.
				setNextPlay();
			}
		});
		//报错回调的监听相当于Mediaplayer的监听
		videoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Every playback error is reported the same way, and returning true marks it
				// handled.
				showErrorDialog();
				return true;
			}
		});
		// Only user drags change the volume; setProgress calls from updataVolume report fromUser
		// as false, so they do not loop back here.
		seekbar_voice.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				sendMessageDelayedHideControl();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				removeHideControlMessage();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					updataVolume(progress);
				}
			}
		});

		// Only user drags seek; updates from the PROGRESS loop report fromUser as false and so
		// never trigger a seek.
		seekbar_vidoe.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				sendMessageDelayedHideControl();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				removeHideControlMessage();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					videoView.seekTo(progress);
				}
			}
		});
	}

	/**
	 * Sets the enabled state and background of the previous and next buttons from position in the
	 * playlist; when only a single uri is playing, both are disabled.
	 */
	private void setNextOrPreStatus() {
		if (videoItems != null) {
			if (position == 0) {
				//第一个播放，上一个按钮设置成灰色，不可点
				btn_video_pre.setBackgroundResource(R.drawable.pre_to_play_style);
				btn_video_pre.setEnabled(false);
			} else if (position == videoItems.size() - 1) {
				//最后一个播放，下一个按钮设置成灰色，不可点
				btn_video_next.setBackgroundResource(R.drawable.next_to_play_style);
				btn_video_next.setEnabled(false);
			} else {
				btn_video_pre.setBackgroundResource(R.drawable.next_selector_bg);
				btn_video_pre.setEnabled(true);
				btn_video_next.setBackgroundResource(R.drawable.pre_selector_bg);
				btn_video_next.setEnabled(true);
			}
		} else if (uri != null) {
			btn_video_pre.setBackgroundResource(R.drawable.pre_to_play_style);
			btn_video_pre.setEnabled(false);
			btn_video_next.setBackgroundResource(R.drawable.next_to_play_style);
			btn_video_next.setEnabled(false);
		}
	}

	/**
	 * Pauses or resumes based on isPlaying and shows the icon for the opposite action: the play
	 * icon while paused, the pause icon while playing.
	 */
	final void setPlayAndPause() {
		if (isPlaying) {
			videoView.pause();
			btn_video_play_pause.setBackgroundResource(R.drawable.play_selector_bg);
		} else {
			videoView.start();
			btn_video_play_pause.setBackgroundResource(R.drawable.pause_selector_bg);
		}
		isPlaying = !isPlaying;
	}

	/**
	 * The dialog cannot be cancelled, so its one button is the only way out; that button sends
	 * FINISH, which stops playback and closes the activity.
	 */
	final void showErrorDialog() {
		new Builder(this).setMessage("网络异常！")
		        .setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(FINISH);
					}
				}).setCancelable(false).show();
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.media_play, null);
	}

	protected void hideControl() {
		fl_control.setVisibility(View.GONE);
		isShowControl = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 检查vitamio 库是否可用
		if (!LibsChecker.checkVitamioLibs(this)) return;
		// Reached only when the Vitamio check passes; this flag tells onDestroy that the receiver
		// was registered and must be unregistered.
		ischeckVitamioLibs = true;
		setShowTitlebar(View.GONE);	
		
		// The order matters: views first, then the data that uses them, then the intent's URL,
		// then listeners so onPrepared is in place, and setData last.
		initView();
		initData();
		getData();
		setListener();
		setData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting isDestroyed ends the one-second PROGRESS loop at its next run.
		isDestroyed = true;
		if (ischeckVitamioLibs) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	//在屏幕上下滑动时调节音量
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		//手势识别器接管
		detector.onTouchEvent(event);
		//根据Touch事件
		switch (event.getAction()) {
		// On press the hide timer is paused and the starting Y and stream volume are captured; the
		// swipe range is the shorter screen side.
		case MotionEvent.ACTION_DOWN://按下的时候
			removeHideControlMessage();
			startY = event.getY();
			mVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前音量
			audioTouchRang = Math.min(screenWidth, screenHeight);//屏幕较短边的长度换算成声音
			break;
		case MotionEvent.ACTION_MOVE://移动
			float endY = event.getY();
			// Moving the finger up gives a positive distance and raises the volume; the change is
			// measured from the press, not from the last move event.
			float distanceY = startY - endY;
			float delta = distanceY / audioTouchRang;
			// Example: with a 1080 px short side and maxVolume 15, moving up 540 px gives delta
			// 0.5 and voice 7 (7.5 truncated); from mVol 5 the volume becomes 12, clamped to
			// 0..maxVolume.
			int voice = (int) (delta * maxVolume);
			if (delta != 0) {
				int volume = Math.min(Math.max(mVol + voice, 0), maxVolume);//设置音量的范围
				updataVolume(volume);
			}
			break;
		case MotionEvent.ACTION_UP://离开
			sendMessageDelayedHideControl();
			break;
		}
		return true;
	}

	/**
	 * Maps level to an icon in steps: 0 or below, under 10, under 20, under 40, under 60, under
	 * 80, and 80 or more sharing the top icon; for example, level 45 shows battery_6.
	 */
	protected void setBattery() {
		if (level <= 0) {
			iv_video_battery.setImageResource(R.drawable.battery_12);
		} else if (level > 0 && level < 10) {
			iv_video_battery.setImageResource(R.drawable.battery_1);
		} else if (level >= 10 && level < 20) {
			iv_video_battery.setImageResource(R.drawable.battery_2);
		} else if (level >= 20 && level < 40) {
			iv_video_battery.setImageResource(R.drawable.battery_4);
		} else if (level >= 40 && level < 60) {
			iv_video_battery.setImageResource(R.drawable.battery_6);
		} else if (level >= 60 && level < 80) {
			iv_video_battery.setImageResource(R.drawable.battery_8);
		} else if (level >= 80 && level < 100) {
			iv_video_battery.setImageResource(R.drawable.battery_10);
		} else {
			iv_video_battery.setImageResource(R.drawable.battery_10);
		}
	}

	/**
	 * Written by BatteryBroadcastReceiver on each battery broadcast and read by setBattery once a
	 * second; it stays 0 until the first broadcast arrives.
	 */
	int level;

	/**
	 * Advances position; past the last item, or when a single uri is playing, the activity
	 * finishes, otherwise the next entry loads and the loading view stays until onPrepared hides
	 * it.
	 */
	protected void setNextPlay() {
		if (videoItems != null) {
			position++;
			if (position <= videoItems.size() - 1) {
				MediaItem mediaItem = videoItems.get(position);
				tv_video_name.setText(mediaItem.getTitle());
				isNetUri = utils.isNetUri(mediaItem.getData());
				videoView.setVideoPath(mediaItem.getData());
				ll_loading.setVisibility(View.VISIBLE);
				setNextOrPreStatus();
			} else {
				finish();
			}
		} else if (uri != null) {
			finish();
		}
	}

	protected void setPrePlay() {
		if (videoItems == null) {
			position--;
			if (position >= 0) {
				MediaItem mediaItem = videoItems.get(position);
				tv_video_name.setText(mediaItem.getTitle());
				isNetUri = utils.isNetUri(mediaItem.getData());
				videoView.setVideoPath(mediaItem.getData());
				ll_loading.setVisibility(View.VISIBLE);
				setNextOrPreStatus();
			}
		}
	}

	/**
	 * SCREEN_DEFUALT fits the video inside the screen while keeping its aspect ratio; SCREEN_FULL
	 * stretches it to the whole screen and hides the status bar.
	 */
	protected void setVideoType(int type) {
		switch (type) {
		case SCREEN_DEFUALT://默认
			// Until the video size is known (0 or less), the full screen size is used unchanged.
			int mVideoWidth = videoView.getVideoWidth();
			int mVideoHeight = videoView.getVideoHeight();
			int videoWidth = screenWidth;
			int videoHeight = screenHeight;
			// 判断视频和屏幕的比例
			if (mVideoWidth > 0 && mVideoHeight > 0) {
				// Cross-multiplying compares the aspect ratios without division: a 640x480 video
				// on a 1920x1080 screen gives 691200 < 921600, so the width becomes 1080*640/480 =
				// 1440 and the size 1440x1080.
				if (mVideoWidth * videoHeight > videoWidth * mVideoHeight) {
					videoHeight = videoWidth * mVideoHeight / mVideoWidth;
				} else if (mVideoWidth * videoHeight < videoWidth * mVideoHeight) {
					videoWidth = videoHeight * mVideoWidth / mVideoHeight;
				}
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setVideoSize(videoWidth, videoHeight);
			isScreenFull = false;
			btn_video_screen.setBackgroundResource(R.drawable.vitamio_fullscreen_selector_bg);

			break;
		case SCREEN_FULL:
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setVideoSize(screenWidth, screenHeight);
			isScreenFull = true;
			btn_video_screen.setBackgroundResource(R.drawable.vitamio_defualt_screen_selector_bg);

			break;
		}

	}

	protected void showControl() {
		fl_control.setVisibility(View.VISIBLE);
		isShowControl = true;
	}

	/**
	 * Changes the existing layout params in place and sets them back so the view is laid out
	 * again.
	 */
	private void setVideoSize(int width, int height) {
		ViewGroup.LayoutParams lp = videoView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		videoView.setLayoutParams(lp);
	}

	/*
	 *根据当前音量，判断静音与否，更新音量seekBar。
	 * */
	public void updataVolume(int progress) {
		if (isMule) {
			// AudioManager的setStreamVolume（）更新音量，AudioManager.STREAM_MUSIS更新媒体音量
			// 参数三：是否出现调整进度的浮层，0，不显示；1显示
			am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			seekbar_voice.setProgress(0);
		} else {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			seekbar_voice.setProgress(progress);
		}
		// currentVolume keeps the requested value even while muted, which lets the mute button
		// restore it later.
		currentVolume = progress;
	}

}
