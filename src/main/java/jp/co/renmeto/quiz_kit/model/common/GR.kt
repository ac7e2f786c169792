package jp.co.renmeto.quiz_kit.model.common

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.preference.PreferenceManager

/**
 * The app's sound player: short sound effects through a SoundPool (oggSoundPlayer), longer sounds
 * and background music through MediaPlayer. Nothing plays while the sound setting is off.
 */
class GR private constructor() {

    /**
     * Sound effects by raw resource id. Each sound is loaded on its first play (or by preload) and
     * plays as soon as it is ready.
     */
    inner class OggSoundPlayer {
        private var context: Context? = null
        private val soundPool: SoundPool = SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
        private val soundIDs = mutableMapOf<Int, Int>()
        private val loaded = mutableSetOf<Int>()
        private val pending = mutableSetOf<Int>()

        init {
            soundPool.setOnLoadCompleteListener { pool, soundID, status ->
                if (status == 0) {
                    loaded.add(soundID)
                    if (pending.remove(soundID)) {
                        pool.play(soundID, volumeSE, volumeSE, 1, 0, 1f)
                    }
                }
            }
        }

        fun setup(context: Context) {
            this.context = context.applicationContext
        }

        fun preload(resIDs: IntArray) {
            resIDs.forEach { load(it) }
        }

        private fun load(resID: Int): Int? {
            val ctx = context ?: return null
            if (resID == 0) return null
            return soundIDs.getOrPut(resID) { soundPool.load(ctx, resID, 1) }
        }

        fun play(resID: Int) {
            if (!isSoundOn) return
            val soundID = load(resID) ?: return
            if (loaded.contains(soundID)) {
                soundPool.play(soundID, volumeSE, volumeSE, 1, 0, 1f)
            } else {
                pending.add(soundID)
            }
        }

        fun stop() {
            pending.clear()
            soundPool.autoPause()
        }
    }

    val oggSoundPlayer = OggSoundPlayer()

    var isSoundOn: Boolean = true
        private set

    var volumeSE: Float = 1.0f
    var volumeBGM: Float = 0.6f

    private val players = mutableListOf<MediaPlayer>()
    private var bgmPlayer: MediaPlayer? = null
    private var bgmResID: Int = 0

    /**
     * Reads the sound setting and preloads the given sound effects.
     */
    fun setup(context: Context, requiredSoundResIDs: IntArray) {
        isSoundOn = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SOUND_ON, true)
        oggSoundPlayer.setup(context)
        oggSoundPlayer.preload(requiredSoundResIDs)
    }

    /**
     * Saves the sound setting. Turning it off stops what is playing; turning it on starts the
     * background music that was asked for last.
     */
    fun setIsSoundOn(context: Context, value: Boolean) {
        isSoundOn = value
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SOUND_ON, value).apply()
        if (value) {
            if (bgmResID != 0) playBGM(context, bgmResID)
        } else {
            stopSounds()
            bgmPlayer?.release()
            bgmPlayer = null
        }
    }

    fun play(context: Context, resID: Int) = play(context, resID, volumeSE)

    /**
     * Plays a raw sound once. A resource id of 0 (a sound path that found no resource) plays
     * nothing.
     */
    fun play(context: Context, resID: Int, volume: Float) {
        if (!isSoundOn || resID == 0) return
        val player = MediaPlayer.create(context, resID) ?: return
        player.setVolume(volume, volume)
        player.setOnCompletionListener {
            players.remove(it)
            it.release()
        }
        players.add(player)
        player.start()
    }

    /**
     * Stops every sound effect and one-shot sound; background music keeps playing.
     */
    fun stopSounds() {
        players.forEach {
            it.stop()
            it.release()
        }
        players.clear()
        oggSoundPlayer.stop()
    }

    /**
     * Loops the raw sound as background music, replacing any music already playing.
     */
    fun playBGM(context: Context, resID: Int) {
        bgmResID = resID
        if (!isSoundOn) return
        bgmPlayer?.release()
        bgmPlayer = MediaPlayer.create(context, resID)?.apply {
            isLooping = true
            setVolume(volumeBGM, volumeBGM)
            start()
        }
    }

    fun stopBGM() {
        bgmResID = 0
        bgmPlayer?.release()
        bgmPlayer = null
    }

    companion object {
        const val KEY_SOUND_ON = "qk_sound_on"

        private val shared = GR()

        @JvmStatic fun i(): GR = shared
        @JvmStatic fun instance(): GR = shared
        @JvmStatic fun getInstance(): GR = shared
        @JvmStatic fun shared(): GR = shared
        @JvmStatic fun get(): GR = shared
    }
}
