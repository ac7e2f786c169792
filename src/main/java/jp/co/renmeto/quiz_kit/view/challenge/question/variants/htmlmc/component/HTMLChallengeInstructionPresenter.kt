/*
 * Reads the instruction of the current question's quiz and shows it in a dialog built around a new
 * WebView. It returns without showing anything when there is no quiz or no instruction. The OK
 * button has no listener, so tapping it only closes the dialog.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.app.AlertDialog
import android.webkit.WebView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.instruction.ChallengeInstructionPresenter

/**
 * Shows the instruction of the current question's quiz, as HTML, in a dialog.
 */
class HTMLChallengeInstructionPresenter : ChallengeInstructionPresenter {
    override var canPresentViaShowExtraDescriptionButton: Boolean = true

    override fun presentInstruction(challengeActivity: ChallengeActivity) {
        // The elvis return ends the call when quiz or instruction is null.
        val instruction = challengeActivity.challengeResolver.challenge.currentQuestion.quiz?.instruction ?: return
        val webView = WebView(challengeActivity)
        HTMLUtils.loadTemplateHTMLWithHeaderContents("", webView, "", instruction)
        AlertDialog.Builder(challengeActivity)
            .setView(webView)
            .setPositiveButton(challengeActivity.getString(R.string.qk_ok), null)
            .show()
    }
}
