package router

import android.app.Activity
import android.content.Intent
import android.net.Uri
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * Screen transitions that leave the challenge: back to the top screen, and the inquiry mail about
 * a question.
 */
object ActivityRouter {
    val instance: ActivityRouter
        get() = this

    /**
     * Returns to the launcher activity, closing every screen above it.
     */
    fun goToTop(activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
        activity.finish()
    }

    fun openQuestionInquiry(activity: Activity, question: Question) {
        sendInquiry(activity, question, "")
    }

    fun showQuestionInquiry(activity: Activity, question: Question) {
        openQuestionInquiry(activity, question)
    }

    /**
     * Opens the mailer with the question's category and id in the subject and the text in the body.
     */
    fun sendInquiry(activity: Activity, question: Question, inquiryText: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.qk_inquiry_mail_address)))
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.qk_inquiry_mail_subject) + " " + question.buildQuestionCategoryString() + " " + question.id)
        intent.putExtra(Intent.EXTRA_TEXT, inquiryText)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
