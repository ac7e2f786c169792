package util

import android.content.Context
import jp.co.renmeto.quiz_kit.model.common.GR

/**
 * Plays a screen's background music; null stops the music that is playing.
 */
fun playBackgroundMusic(context: Context, resId: Int?) {
    if (resId == null) {
        GR.i().stopBGM()
    } else {
        GR.i().playBGM(context, resId)
    }
}

/**
 * Plays a raw sound once.
 */
fun playSoundEffect(context: Context, resId: Int) {
    GR.i().play(context, resId)
}
