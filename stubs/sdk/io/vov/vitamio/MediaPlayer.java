package io.vov.vitamio;

/**
 * Stand-in for Vitamio's io.vov.vitamio.MediaPlayer: the platform player with Vitamio's listener
 * types (the info codes, e.g. MEDIA_INFO_BUFFERING_START, are the platform's).
 */
public class MediaPlayer extends android.media.MediaPlayer {
	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}
}
