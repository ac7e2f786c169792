/*
 * Shows the challenge's dialogs on behalf of a ChallengeActivity: a one-time first-run help, the
 * instruction screen through the injected instruction presenter, plain OK message dialogs, and a
 * non-cancelable pause dialog. The pause dialog is kept in pauseDialog so that
 * isPauseDialogShowing and dismissPauseDialog can reach it. The caller's onPause callback runs
 * right after the dialog is shown, and onResume runs after Cancel closes it.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.app.AlertDialog
import android.view.LayoutInflater

import androidx.annotation.StringRes

import animation.ButtonAnimationUtils

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.builder.ChallengeActivityBuilderInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.instruction.ChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.component.instruction.NullChallengeInstructionPresenter

import app.util.AppHelper

internal class ChallengeDialogPresenterImpl(private val activity: ChallengeActivity,
                                            private val instructionPresenter: ChallengeInstructionPresenter) : ChallengeDialogPresenter {

    private var pauseDialog: AlertDialog? = null // ポーズを伝えるダイアログ

    override val canShowInstruction: Boolean
        get() = instructionPresenter.canPresentViaShowExtraDescriptionButton

    override val isPauseDialogShowing: Boolean
        get() = pauseDialog != null && pauseDialog!!.isShowing

    override fun showInitialHelpDialogIfNeeded(builder: ChallengeActivityBuilderInterface) {
        // The once-only key is per builder class, so each kind of challenge shows its help once.
        val key = "ChallengeActivity.IsHelpDialogShown_" + builder.javaClass.getName()
        if (instructionPresenter != NullChallengeInstructionPresenter.I) {
            // 既に解説や説明に専用のプレゼンターを持っている場合には、
            // 初回フルスクリーンメッセージは表示しない。
            return
        }
        if (AppHelper.shared.markShownOnce(key)) {
            // ヘルプ表示済
            return
        }
        // The text description takes precedence over the help image; a resource ID of 0 means
        // none, so a builder with neither shows nothing.
        if (builder.challengeDescriptionResID != 0) {
            @StringRes val messageResID = builder.challengeDescriptionResID
            val key2 = String.format("ChallengeActivity.IsHelpDialogShown_%d", messageResID)
            AppHelper.shared.showMessageOnce(activity, messageResID, key2)
            return
        }
        if (builder.challengeHelpImageResID != 0) {
            val inflater = LayoutInflater.from(activity)
            val helpView = ChallengeImageHelpView.createFrom(inflater)
            helpView.setImageResource(builder.challengeHelpImageResID)
            ButtonAnimationUtils.showView(helpView)
        }
    }

    override fun showInstruction() {
        val presenter = instructionPresenter
        presenter.presentInstruction(activity)
    }

    override fun showMessageDialog(@StringRes messageResID: Int) {
        AlertDialog.Builder(activity)
                .setMessage(messageResID)
                .setPositiveButton(activity.getString(R.string.qk_ok), null)
                .show()
    }

    override fun showPauseDialog(onPause: () -> Unit, onResume: () -> Unit) {
        val resolver = activity.challengeResolver
        // The dialog cannot be closed by Back or by an outside tap, so the user must choose either
        // pause or cancel.
        pauseDialog = AlertDialog.Builder(activity)
                .setTitle(resolver.challengeService.pauseTitleResID)
                .setMessage(resolver.challengeService.pauseMessageResID)
                .setPositiveButton(resolver.challengeService.pauseActionResID) { dialog, which ->
                    resolver.challenge.pauseChallenge()
                    activity.saveRecord( true)
                    activity.finish()
                }
                .setNegativeButton(R.string.qk_cancel) { dialog, which ->
                    dismissPauseDialog()
                    onResume.invoke()
                }
                .setCancelable(false)
                .show()

        // onPause runs as soon as the dialog is shown, not when a button is pressed.
        onPause.invoke()
    }

    override fun dismissPauseDialog() {
        // When no dialog is held, this only clears the field; afterwards isPauseDialogShowing is
        // false.
        if (pauseDialog != null) pauseDialog!!.dismiss()
        pauseDialog = null
    }
}
