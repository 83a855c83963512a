/*
 * Wraps one MediaPlayer for playing voice clips from a path or URL on the music stream and reports
 * progress to two optional listeners. playUrl resets and prepares the player, and playback starts
 * in onPrepared, which also tells DTlodingListener that loading is over. PlayOverListener hears
 * onLoading after preparation and onOver on pause, stop or completion. It also remembers the last
 * path and the VoiceLogding view of the current clip, telling the previous view it has loaded once
 * a new clip takes over.
 */
package com.zenrilor.melkor.ui.control;

import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.zenrilor.melkor.Application;
import com.zenrilor.melkor.ui.view.VoiceLogding;

import java.io.IOException;

/**
 * 播放器
 */
public class Player implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{
	/**
	 * Public so callers can reach the underlying player directly; it is null after stop.
	 */
	public MediaPlayer mediaPlayer;
	private Resources res;
	private DTlodingListener mDTlodingListener;
	private PlayOverListener mPlayOverListener;
	/**
	 * Path given to the latest playUrl; stop resets it to an empty string.
	 */
	private String lastURL;
	private VoiceLogding voiceLogding;	//记录上次播放语音的组件
	private int  SelectImg;
	private static final long rountime=500;

	public DTlodingListener getmDTlodingListener() {
		return mDTlodingListener;
	}

	public void setmDTlodingListener(DTlodingListener mDTlodingListener) {
		this.mDTlodingListener = mDTlodingListener;
	}

	public void setPlayOverListener(PlayOverListener mPlayOverListener) {
		this.mPlayOverListener = mPlayOverListener;
	}
	
	public String  getLastURL(){
		return lastURL;
	}
	
	

	/**
	 * Any exception during setup is only printed, not thrown.
	 */
	public Player() {
		try {
			res = Application.getContext().getResources();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 播放
	 */
	public void play() {
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}
	
	/**
	 * 根据url播放
	 * @param path
	 *            文件路径
	 * @param voicView 设置播放动画的view
	 * @throws IOException when the path cannot be opened or prepared; the other errors are
	 *             passed on as well, so the caller can undo its loading state
	 */
	public void playUrl(String path,VoiceLogding voicView) throws IOException {
		try {
			// The view of the clip being replaced is told it has finished loading before the new
			// view takes over the animation.
			if(voiceLogding!=null){
				voiceLogding.setLoaded();
			}
			this.voiceLogding=voicView;
			this.lastURL=path;
			// reset returns the player to idle so a new data source can be set, whatever state the
			// previous clip left it in.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path); 
			// prepare blocks until the source is ready or throws; start is not called here but in
			// onPrepared.
			mediaPlayer.prepare(); // 准备播放
			if(mPlayOverListener!=null){
				mPlayOverListener.onLoading();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw e;
		} catch (SecurityException e) {
			e.printStackTrace();
			throw e;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

	}
	
	/**
	 * 暂停
	 */
	public void pause() {
		// Only a clip that is actually playing is paused and reported as over; a paused or idle
		// player is left alone.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			if(mPlayOverListener!=null){
				mPlayOverListener.onOver();
			}
		}
	}
	
	/**
	 * 停止
	 */
	public void stop() {
		if (mediaPlayer != null) {
			lastURL="";
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;
			if(mPlayOverListener!=null){
				mPlayOverListener.onOver();
			}
		}
	}
	
	
	/**
	 * 是否是播放状态
	 * @return
	 */
	public boolean isPlaying(){
		return mediaPlayer.isPlaying();
	}

	/**
	 * 当媒体资源准备完毕时调用
	 * @param mp
	 */
	public void onPrepared(MediaPlayer mp) {
		// Playback begins as soon as the player is prepared, so callers of playUrl need not call
		// play.
		mp.start();
		if(mDTlodingListener!=null){
			mDTlodingListener.onLodingOver();
		}
		Log.e("mediaPlayer", "onPrepared");
	}
	
	/**
	 * 当媒体资源播放完毕时
	 * @param mp
	 */
	public void onCompletion(MediaPlayer mp) {
		if(mPlayOverListener!=null){
			mPlayOverListener.onOver();
		}
		Log.e("mediaPlayer", "onCompletion");
	}
	
	
	/**
	 * 缓冲完成的回调
	 */
	public interface DTlodingListener {
		 void onLodingOver();
	}
	
	
	/**
	 * 播放完成的回调
	 */
	public interface PlayOverListener {
		 void onOver();
		 void onLoading();
	}

}
