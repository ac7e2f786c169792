package jp.co.renmeto.quiz_kit.view.common.activity

import androidx.appcompat.app.AppCompatActivity
import jp.co.renmeto.quiz_kit.view.common.component.GearMenuDialog

/**
 * Base of the Compose-based menu screens.
 */
open class QuizBaseActivity2 : AppCompatActivity() {

    private val gearMenuDialog by lazy { GearMenuDialog() }

    /**
     * True for the screen the app started with (the root of its task), which shows the app's
     * title and the top-screen promotion.
     */
    fun isRoot(): Boolean = isTaskRoot

    fun gearMenuDialog(): GearMenuDialog = gearMenuDialog
}
