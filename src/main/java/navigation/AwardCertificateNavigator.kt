/*
 * Presents an award certificate as a plain alert dialog, optionally playing a sound and offering a
 * share button.
 */
package navigation

import android.app.Activity
import android.app.AlertDialog
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.common.GR

/**
 * Shows an award certificate over the given activity.
 */
object AwardCertificateNavigator {
    fun show(
        activity: Activity,
        awardCertificate: AwardCertificate,
        playsSound: Boolean,
        isShareEnabled: Boolean,
        isPreview: Boolean,
    ) {
        // The sound starts before the dialog is built, independent of the share options.
        if (playsSound) {
            GR.get().play(activity, R.raw.qk_award_certificate)
        }
        val builder = AlertDialog.Builder(activity)
            .setTitle(awardCertificate.title)
            .setMessage(awardCertificate.text)
            .setPositiveButton(R.string.qk_ok, null)
        // Previews never get a share button, even with sharing enabled.
        if (isShareEnabled && !isPreview) {
            // Share sends the certificate text, without its title, as plain text through the
            // system chooser.
            builder.setNeutralButton(R.string.qk_share) { _, _ ->
                val intent = android.content.Intent(android.content.Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(android.content.Intent.EXTRA_TEXT, awardCertificate.text)
                activity.startActivity(android.content.Intent.createChooser(intent, null))
            }
        }
        builder.show()
    }
}
