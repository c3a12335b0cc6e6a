// Stand-in for Vitamio's MediaPlayer: keeps the stream address and display, reports preparation
// to its listeners as a player would, and draws no frames.
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	/** The size reported for every stream, as nothing is decoded. */
	private static final int VIDEO_WIDTH = 1280, VIDEO_HEIGHT = 720;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String path;
	private SurfaceHolder display;
	private boolean playing;
	private OnPreparedListener preparedListener;
	private OnBufferingUpdateListener bufferingListener;
	private OnVideoSizeChangedListener sizeListener;

	public MediaPlayer(Context context) {
	}

	public void setDataSource(String path) {
		this.path = path;
	}

	public void setDisplay(SurfaceHolder holder) {
		display = holder;
	}

	/** Listeners set after this call are still reached: the callbacks run later on the main looper. */
	public void prepareAsync() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (preparedListener != null) {
					preparedListener.onPrepared(MediaPlayer.this);
				}
				if (sizeListener != null) {
					sizeListener.onVideoSizeChanged(MediaPlayer.this, VIDEO_WIDTH, VIDEO_HEIGHT);
				}
				if (bufferingListener != null) {
					bufferingListener.onBufferingUpdate(MediaPlayer.this, 100);
				}
			}
		});
	}

	public void start() {
		playing = true;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
		playing = false;
	}

	public void reset() {
		stop();
		path = null;
		display = null;
	}

	public void release() {
		reset();
		preparedListener = null;
		bufferingListener = null;
		sizeListener = null;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	/** A live stream never completes, so this listener is never called. */
	public void setOnCompletionListener(OnCompletionListener listener) {
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		sizeListener = listener;
	}
}
