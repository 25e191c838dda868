/*
 * Loads six short clips into a single-stream SoundPool and plays them for camera events. The pool
 * is built on a background executor while holding a lock on the class object. Play methods that
 * also go through that executor take the same lock and skip playback until the pool exists.
 */
package com.prisario.cameratab.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import photo.video.filter.hd.camera.R;

public class SoundPlayer {
	private SoundPool soundPool;
	private int shutterSoundId;
	private int focusSoundId;
	private int videoStartSoundId;
	private int videoStopSoundId;
	private int clickBurstSoundId;
	private int countSoundId;


	/**
	 * Construction returns before loading is done. The pool field stays null until the task runs,
	 * and SoundPool.load is itself asynchronous, so an early play may be silent.
	 */
	public SoundPlayer(final Context context) {
		ExecutorUtils.runOnNetworkPool(new Runnable() {
			@Override
			public void run() {
				synchronized (SoundPlayer.class) {
					// A maximum of one stream lets at most one of these sounds play at a time.
					soundPool = new SoundPool.Builder()
							.setMaxStreams(1)
							.setAudioAttributes(new AudioAttributes.Builder()
									.setUsage(AudioAttributes.USAGE_NOTIFICATION)
									.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
									.build())
							.build();
					clickBurstSoundId = soundPool.load(context, R.raw.camera_click_burst, 1);
					countSoundId = soundPool.load(context, R.raw.count, 1);
					focusSoundId = soundPool.load(context, R.raw.focus, 1);
					videoStartSoundId = soundPool.load(context, R.raw.video_start, 1);
					videoStopSoundId = soundPool.load(context, R.raw.video_stop, 1);
					shutterSoundId = soundPool.load(context, R.raw.shutter, 1);
				}
			}
		});
	}

	/**
	 * Pauses the active streams of this pool, and does nothing before the pool exists.
	 */
	public void pause() {
		if (soundPool != null) {
			soundPool.autoPause();
		}
	}

	public void playCountSound() {
		ExecutorUtils.runOnNetworkPool(new Runnable() {
			@Override
			public void run() {
				synchronized (SoundPlayer.class) {
					//判断是否已经初始化
					if (soundPool != null) {
						//播放
						soundPool.play(countSoundId, 1, 1, 0, 0, 1);
					}
				}
			}
		});
	}

	/**
	 * Plays on the caller's thread without taking the lock, with only a null check.
	 */
	public void playClickBurstSound() {
		if (soundPool != null) {
			soundPool.play(clickBurstSoundId, 1, 1, 0, 0, 1);
		}
	}

	public void playFocusSound() {
		ExecutorUtils.runOnNetworkPool(new Runnable() {
			@Override
			public void run() {
				synchronized (SoundPlayer.class) {
					if (soundPool != null) {
						soundPool.play(focusSoundId, 1, 1, 0, 0, 1);
					}
				}
			}
		});
	}

	public void playVideoStartSound() {
		if (soundPool != null) {
			// Plays only when the shutter sound setting is on, the same condition used in
			// playVideoStartOrStopSound.
			if (CameraPreferences.getInstance().isShutterEnabled()) {
				soundPool.play(videoStartSoundId, 1, 1, 0, 0, 1);
			}
		}
	}

	public void playVideoStartOrStopSound(final boolean start) {
		ExecutorUtils.runOnNetworkPool(new Runnable() {
			@Override
			public void run() {
				synchronized (SoundPlayer.class) {
					if (soundPool != null && CameraPreferences.getInstance().isShutterEnabled()) {
						// start selects the start clip; otherwise the stop clip plays.
						soundPool.play(start ? videoStartSoundId : videoStopSoundId, 1, 1, 0, 0, 1);
					}
				}
			}
		});
	}

	public void playShutterSound() {
		ExecutorUtils.runOnNetworkPool(new Runnable() {
			@Override
			public void run() {
				synchronized (SoundPlayer.class) {
					if (soundPool != null) {
						soundPool.play(shutterSoundId, 1, 1, 0, 0, 1);
					}
				}
			}
		});
	}
}
