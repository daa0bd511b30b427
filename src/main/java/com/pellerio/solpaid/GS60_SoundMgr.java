/*
 * Plays short clips through a SoundPool and longer assets through a single shared MediaPlayer.
 * Load estimates each asset's decoded size to choose the path. Play starts SoundPool sounds at
 * once but only queues MediaPlayer sounds in bg_sound_to_play, which BackgroundTask__Process must
 * later pick up to prepare and start them. Sound_Process restarts the menu music each time the
 * player goes idle. SoundPool stream ids are tracked as the range from last stopped to last played
 * so that pause, resume and stop can walk them.
 */
package com.pellerio.solpaid;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

class GS60_SoundMgr {
	private SoundPool mSoundPool;
	private AudioManager  mAudioManager;

	private boolean sound_enabled;
	private GS60_Applet applet;
	private int playing_priority;
	private int last_sound_time;
	private boolean music_enabled;

	private GS60_Sound menu_music;
	private GS60_Sound music = new GS60_Sound();
	private boolean music_loaded;
	private boolean music_playing;
	private int sound_pool__last_stream_played;
	private int sound_pool__last_stream_stopped;
	
	/**
	 * Needs GS60_Android_Main.mContext and GS60_Android_Main.gs60_android_main set before
	 * construction; the pool allows 8 simultaneous streams.
	 */
	public GS60_SoundMgr(GS60_Applet applet) {
		menu_music=new GS60_Sound();
		music_loaded=false;
		this.applet=applet;
		mSoundPool=new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		mAudioManager = (AudioManager) GS60_Android_Main.mContext.getSystemService(Context.AUDIO_SERVICE);   
		sound_enabled=true;
		playing_priority=0;
		menu_music=new GS60_Sound();
		music_enabled=true;
		music_loaded=false;
		last_sound_time=0;
		android_asset_manager=GS60_Android_Main.gs60_android_main.getAssets();
		playing_sound=new MediaPlayer();
		sound_pool__last_stream_played=0;
		sound_pool__last_stream_stopped=0;
	}

	/**
	 * The request is taken and bg_sound_being_started set under bg_task_lock, so IsIdle reports
	 * busy until the flag is cleared at the end; any exception while preparing is swallowed after
	 * closing the descriptor, leaving the sound unplayed.
	 */
	public void BackgroundTask__Process() {
		 
		GS60_Sound sound_to_play=null;
		synchronized(bg_task_lock) {
			if(bg_sound_to_play!=null) {
				sound_to_play=bg_sound_to_play;
				bg_sound_being_started=true;
				bg_sound_to_play=null;
			}
		}
		if(sound_to_play!=null) {
			synchronized(bg_task_lock__for_stopping_sound) {
				if(bg_sound_being_started && sound_to_play.IsMediaPlayerSound()) {
					AssetFileDescriptor afd=null;
					
					try {
						afd = android_asset_manager.openFd(sound_to_play.media_player_fname);
				        if(afd!=null) {
					        playing_sound.stop();
					        playing_sound.reset();
							playing_sound.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
							playing_sound.prepare();
							playing_sound.start();
				        } else {
				        	applet.m_GS60_SoundMgr.Unload(sound_to_play);
				        }
						if(afd!=null) {
							try {
								afd.close();
							} catch(Exception e) {}
						}
					} catch (Exception e) {
						if(afd!=null) {
							try {
								afd.close();
							} catch(Exception e2) {}
						}
					}
				}
			}
		}
		// Cleared on every call, even when no request was taken.
		bg_sound_being_started=false;
	}
	
	public void EnableMusic(boolean enabled) {
		music_enabled = enabled;
	}

	public void EnableSound(boolean enabled) {
		sound_enabled = enabled;
	}

	/**
	 * SoundPool streams are not considered; only a pending or starting request or a playing
	 * MediaPlayer counts as busy.
	 */
	public boolean IsIdle() {
		if(bg_sound_to_play!=null) return false;
		if(bg_sound_being_started) return false;
		
		boolean mediaplayer_playing_sound = playing_sound.isPlaying();
		
		
		return mediaplayer_playing_sound == false;
	}

	public boolean IsMusicEnabled() {
		return music_enabled;
	}

	public boolean IsSoundEnabled() {
		return sound_enabled;
	}

	/**
	 * A leading slash is stripped and any previous load of the same sound is released first.
	 */
	public void Load(GS60_Sound sound,String name,boolean do_not_use_media_player_if_file_is_large) {
		AssetFileDescriptor afd = null;
		if(name.charAt(0)=='/') name=name.substring(1);
		Unload(sound);
		sound.soundID=0;
		// try each known extension; small files go to the SoundPool, large ones are streamed by the MediaPlayer
		for(int i=0;sound_extension[i]!=null;++i) {
			try {
				afd = android_asset_manager.openFd(name+sound_extension[i]);
		        if(afd!=null) {
					// For example, a 20000-byte .ogg gives 20000/0.1 = 200000, under 300000, so it
					// goes to the pool; a 40000-byte .ogg gives 400000 and is left to the
					// MediaPlayer by name.
					int potential_byte_len=(int)(afd.getLength()/sound_compression[i]);
		        	if(potential_byte_len < 300000) {
		        		sound.soundID=mSoundPool.load(afd,1);
		        	} else {
		        		sound.media_player_fname=name+sound_extension[i];
		        		try {
		        			afd.close();
		        		} catch(Exception e) {}
		        		return;
		        	}
		        }
			
			} catch (Exception e) {
				// An asset that fails to open moves on to the next extension; the null entry in
				// sound_extension ends the loop.
				continue;
			}
			try {
				if(afd!=null) afd.close();
				
			} catch(Exception e) {}
			
	        // SoundPool.load returns 0 on failure, so a zero id keeps trying further extensions.
	        if(sound.soundID!=0) {
	        	return;
	        }
		}
	}
	
	/**
	 * Only loads the music; Sound_Process starts and repeats it.
	 */
	public void Music_LoadAndPlay(String name) {
		if(music_loaded == false) {
			Load(menu_music,name,true);
			if(menu_music.IsLoaded()) {
				music_loaded = true;
			}
		}
	}

	public void Music_StopAndUnload() {
		if(music_loaded) {
			playing_sound.stop();
			menu_music.media_player_fname=null;
			music_loaded = false;
			music_playing = false;
		}
	}

	/**
	 * Meant to be called repeatedly: whenever the player is idle the music is queued again, which
	 * loops it; when music or sound is disabled, everything is stopped once.
	 */
	public void Sound_Process() {
		if(music_loaded) {
		 	if(music_enabled && sound_enabled) {
				if(IsIdle() && !(music_playing && menu_music.IsSoundPoolSound())) {
					// Play() skips media player sounds while music is loaded
					music_loaded=false;
					Play(menu_music, 100, 0);
					music_playing = true;
					music_loaded=true;
				}
		 	} else {
		 		if(music_playing && !IsIdle()) {
		 			StopAll();
		 			music_playing =  false;
		 		}
		 	}
		}
	}
	
	/**
	 * Pool sounds play at full volume, no loop, normal rate. Player sounds are dropped while music
	 * is loaded and enabled, are throttled by mintime (last 1000, now 1400, mintime 500 skips),
	 * and are queued only when idle, though the timestamp updates either way.
	 */
	public void Play(GS60_Sound sound, int priority, int mintime) {
		if(mSoundPool != null && sound!=null && sound.IsSoundPoolSound()){	
			if(sound_enabled) {
				sound.lastStreamID=mSoundPool.play(sound.soundID,1f,1f,priority,0,1f);
				sound_pool__last_stream_played = sound.lastStreamID;
			}
		} else if(sound.IsMediaPlayerSound())
		{
			
			int curTime = (int)SystemClock.uptimeMillis();
		 	if( sound_enabled ) {
		 		if(music_loaded == false || music_enabled==false) {
		 			if((curTime - last_sound_time > mintime || last_sound_time == 0)) {
		 				last_sound_time = curTime;
						if(IsIdle()==true) {
							try {
								synchronized(bg_task_lock) {
									bg_sound_to_play=sound;
								}
								playing_priority = priority;
							} catch(Exception e) {}
						}	
		 			}
		 		}
		 	}
		}
	}

	
	private MediaPlayer playing_sound;
	AssetManager android_asset_manager;

	public int PlayingPriority() {
		return playing_priority;
	}

	public void Release() {
		mSoundPool.release();
		mSoundPool = null;
	}

	public void Sound_Pause() {
		playing_sound.pause();
		
		// Stream ids are walked as a contiguous range, e.g. last stopped 3 and last played 7
		// touches ids 4 to 7.
		for(int x=sound_pool__last_stream_stopped+1;x<=sound_pool__last_stream_played;++x) mSoundPool.pause(x);


	}

	public void Sound_Resume() {
		playing_sound.start();
		
		for(int x=sound_pool__last_stream_stopped+1;x<=sound_pool__last_stream_played;++x) mSoundPool.resume(x);
	}

	public void StopAll() {
		playing_sound.stop();
		
		for(int x=sound_pool__last_stream_stopped+1;x<=sound_pool__last_stream_played;++x) mSoundPool.stop(x);
		// Empties the range until the next pool play.
		sound_pool__last_stream_stopped = sound_pool__last_stream_played;
	}

	public void Unload(GS60_Sound sound) {
		if(sound.IsSoundPoolSound()) {
			mSoundPool.unload(sound.soundID);
			sound.soundID=0;
			sound.lastStreamID=0;
		}
		if(sound.IsMediaPlayerSound()) {
			sound.media_player_fname=null;
		}
	}
	
	/**
	 * sound_compression holds one ratio per non-null extension, in the same order.
	 */
	String sound_extension[]={".ogg",".amr",".mp3",".mid",".wav",null};
	float  sound_compression[]={0.1f,0.3f,0.1f,0.1f,1.0f};
	
	/**
	 * Shared with the caller of BackgroundTask__Process; bg_sound_to_play is handed over under
	 * bg_task_lock.
	 */
	public boolean bg_sound_being_started;
	public GS60_Sound bg_sound_to_play;
	public Object bg_task_lock = new Object();
	public Object bg_task_lock__for_stopping_sound = new Object();
	
}
