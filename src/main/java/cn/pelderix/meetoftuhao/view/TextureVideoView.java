/*
 * Plays a video file with a MediaPlayer that draws into this TextureView's surface. A player is
 * opened only when both a path and a surface exist, so setDataSource and onSurfaceTextureAvailable
 * each call openVideo, and whichever comes second succeeds. Preparation is asynchronous. start and
 * pause store the wanted state in playWhenReady, so a start requested before onPrepared still
 * begins playback. Destroying the surface releases the player; a new surface reopens the same
 * path.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.storage.Logger;

/**
 * 在TextureView上用MediaPlayer播放本地视频（可放在列表里）
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
	private MediaPlayer mediaPlayer;
	private Surface surface;
	private String path;
	/**
	 * True only between onPrepared and the next release, which also nulls the player, so prepared
	 * being true means mediaPlayer is non-null and ready.
	 */
	private boolean prepared;
	/* 准备好后是否播放 */
	private boolean playWhenReady;

	public TextureVideoView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public void setDataSource(String path) {
		this.path = path;
		// The old player is released first, so switching sources never leaves two players running.
		release();
		openVideo();
	}

	private void openVideo() {
		// Without a surface yet, the path is kept and opening waits for onSurfaceTextureAvailable.
		if (path == null || surface == null) {
			return;
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setSurface(surface);
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					if (playWhenReady) {
						mp.start();
					}
				}
			});
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// Any setup failure frees the half-built player; prepared stays false, so start and
			// pause only record the wanted state.
			Logger.log(StringHelper.lookup(""), e.getMessage());
			release();
		}
	}

	public void start() {
		playWhenReady = true;
		// Before preparation finishes, only the flag changes, and onPrepared starts playback.
		if (prepared) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		playWhenReady = false;
		if (prepared) {
			mediaPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	public void stopPlayback() {
		playWhenReady = false;
		release();
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Cleared even when no player exists, so the prepared checks fail after a failed open.
		prepared = false;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		surface = new Surface(texture);
		openVideo();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		release();
		// The player is released before its Surface, so it no longer draws into it.
		surface.release();
		surface = null;
		// Returning true lets TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}
}
