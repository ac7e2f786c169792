package effects

import android.content.Context
import jp.co.renmeto.quiz_kit.model.common.GR

/**
 * Plays [resID] as the background music; null stops it.
 */
fun playBgm(context: Context, resID: Int?) {
    if (resID != null) GR.i().playBGM(context, resID) else GR.i().stopBGM()
}

/**
 * Plays [resID] once as a sound effect.
 */
fun playSe(context: Context, resID: Int) {
    GR.i().play(context, resID)
}
