package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

/**
 * Stand-in for Vitamio's io.vov.vitamio.widget.VideoView: opens the path in the platform player
 * (the picture is not drawn), keeps its position and state, and reports prepared, info, seek,
 * completion and errors to the Vitamio listeners.
 */
public class VideoView extends SurfaceView {
	private MediaPlayer player;
	private boolean prepared;
	private int bufferPercentage;
	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnCompletionListener onCompletion;
	private MediaPlayer.OnErrorListener onError;
	private MediaPlayer.OnInfoListener onInfo;
	private MediaPlayer.OnSeekCompleteListener onSeekComplete;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		stopPlayback();
		final MediaPlayer mp = player = new MediaPlayer();
		bufferPercentage = 0;
		mp.setOnPreparedListener(p -> {
			prepared = true;
			if (onPrepared != null) onPrepared.onPrepared(mp);
		});
		mp.setOnCompletionListener(p -> {
			if (onCompletion != null) onCompletion.onCompletion(mp);
		});
		// With no error listener this only returns false; Vitamio's VideoView would then show an
		// error dialog.
		mp.setOnErrorListener((p, what, extra) -> onError != null && onError.onError(mp, what, extra));
		mp.setOnInfoListener((p, what, extra) -> onInfo != null && onInfo.onInfo(mp, what, extra));
		mp.setOnSeekCompleteListener(p -> {
			if (onSeekComplete != null) onSeekComplete.onSeekComplete(mp);
		});
		mp.setOnBufferingUpdateListener((p, percent) -> bufferPercentage = percent);
		try {
			mp.setDataSource(getContext(), uri);
			mp.prepareAsync();
		} catch (Exception e) {
			new Handler(Looper.getMainLooper()).post(() -> {
				if (onError != null && mp == player) onError.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			});
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletion = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onError = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfo = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		onSeekComplete = l;
	}

	/**
	 * Ignored until the player is prepared; Vitamio's VideoView remembers the request and starts
	 * playing once prepared.
	 */
	public void start() {
		if (prepared) player.start();
	}

	public void pause() {
		if (prepared) player.pause();
	}

	public void stopPlayback() {
		if (player != null) player.release();
		player = null;
		prepared = false;
	}

	public long getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	/**
	 * Dropped until the player is prepared, whereas Vitamio's VideoView keeps the position and
	 * seeks to it once prepared.
	 */
	public void seekTo(long msec) {
		if (prepared) player.seekTo((int) msec);
	}

	public int getBufferPercentage() {
		return bufferPercentage;
	}

	public int getVideoWidth() {
		return prepared ? player.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return prepared ? player.getVideoHeight() : 0;
	}
}
