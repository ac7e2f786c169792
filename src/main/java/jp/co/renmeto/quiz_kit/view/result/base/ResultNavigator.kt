/*
 * Turns each ResultAction into navigation on the hosting ChallengeActivity, such as deep links,
 * the gallery, the store page, the study screen, the award certificate, inquiries, back, or a
 * retry or next challenge. setListenerTarget is the only public entry point, and it sends each
 * action type to one private helper. Retry and Next follow the same order: stop sounds, save the
 * record, show an interstitial, and then, inside its onShown callback, store the pending start
 * question, ask the resolver for the new challenge and rebuild Compose content. Collaborators are
 * constructor parameters that default to the activity's resolver and shared instances.
 */
package jp.co.renmeto.quiz_kit.view.result.base

import android.content.Intent

import browser.BrowserLauncher

import router.ActivityRouter

import jp.co.renmeto.app_kit.ad.AdNetwork
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.entity.type.AppInStoreType
import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeBuilderType
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.usecase.ChallengeResolverUseCase
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCase
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCase
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCaseImpl
import jp.co.renmeto.quiz_kit.service.common.AppType
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.ComposableChallengeActivity

import navigation.AwardCertificateNavigator
import navigation.GalleryNavigator

/**
 * The challengeResolver default is the activity's own resolver, so helpers that read
 * activity.challengeResolver directly reach the same object unless another one is passed in.
 */
class ResultNavigator(
    private val activity: ChallengeActivity,
    private val challengeResolver: ChallengeResolverUseCase = activity.challengeResolver,
    private val appType: AppType = AppServices.AnalyticsTracker.config().getAppType(),
    private val deepLinkUseCase: DeepLinkUseCase = DeepLinkUseCaseImpl.shared,
    private val applicationService: ActivityRouter = ActivityRouter,
    private val writingScoringUseCase: WritingScoringUseCase = WritingScoringUseCaseImpl.shared,
): ResultListener {
    private fun onBack() {
        // Going through the dispatcher runs any registered back callbacks instead of calling
        // finish directly.
        activity.onBackPressedDispatcher.onBackPressed()
    }

    private fun sendWritingInquiry() {
        val question = challengeResolver.challenge.currentQuestion as? Question
        // Nothing is sent unless the current question is a Question and the challenge type is
        // WRITING.
        if (question != null && challengeResolver.challenge.type == ChallengeBuilderType.WRITING) {
            val inquiryText = writingScoringUseCase.makeInquiryString()
            applicationService.sendInquiry(activity, question, inquiryText)
        }
    }

    private fun showAwardCertificate(awardCertificate: AwardCertificate) {
        // The page view is tracked before the certificate is shown.
        AppServices.AnalyticsTracker.tracker().trackPage(activity, "award_certificate", "")
        AwardCertificateNavigator.show(activity, awardCertificate, true, false, false)
    }

    // Opens the linked app when it can handle the intent, otherwise runs the fallback.
    private fun openDeepLinkOrFallback(question: Question, fallback: (() -> Unit)?) {
        // Only KANJIKENSAKUPLUS and DICTIONARYEIWA produce an intent; any other type, including
        // null, gives a null intent and leads to the fallback.
        val inStoreType = deepLinkUseCase.appInStoreType
        val deepLinkIntent = when (inStoreType) {
            AppInStoreType.KANJIKENSAKUPLUS -> deepLinkUseCase.deepLinkKanjiKensaku(question)
            AppInStoreType.DICTIONARYEIWA -> deepLinkUseCase.deepLinkEiwa(question.description)
            else -> null
        }

        // The safe call makes canHandle false for a null intent, and resolveActivity returns null
        // when no installed app can take it.
        val canHandle = deepLinkIntent?.resolveActivity(activity.packageManager) != null

        if (deepLinkIntent != null && canHandle) {
            // The AdNetwork flag is set only on this path, just before the external launch, and
            // never when the fallback runs.
            AdNetwork.setPassingAppOpenAd(true)
            activity.startActivity(deepLinkIntent)
        } else {
            // A null fallback means nothing happens when the link cannot open.
            fallback?.invoke()
        }
    }

    private fun showGallery(service: ChallengeService, question: Question) {
        GalleryNavigator(service, question).show(activity)
    }

    private fun goToNextChallenge() {
        // Sounds are stopped and the record saved before the ad is shown.
        GR.getInstance().stopSounds()

        challengeResolver.saveRecord()

        // All state changes after saving happen only inside onShown. The pending question is
        // stored before setNextChallenge, so it is already set when completion calls
        // startChallenge.
        activity.interstitialAdUseCase.showNextAd(
            onShown = { pendingStartQuestion ->
                activity.activityState.pendingStartQuestion = pendingStartQuestion

                challengeResolver.setNextChallenge(
                    completion = {
                        activity.startChallenge()
                    },
                    failed = { resId ->
                        activity.dialogPresenter.showMessageDialog(resId)
                    },
                    finish = {
                        activity.finish()
                    },
                )

                (activity as? ComposableChallengeActivity)?.setupContent()
            },
        )
    }

    private fun goToRetryChallenge() {
        GR.getInstance().stopSounds()
        // This reads the activity's resolver instead of the injected one, which is the same object
        // only with the default argument.
        activity.challengeResolver.saveRecord()

        activity.interstitialAdUseCase.showRetryAd(
            onShown = { pendingStartQuestion ->
                activity.activityState.pendingStartQuestion = pendingStartQuestion

                challengeResolver.setRetryChallenge(
                    completion = {
                        activity.startChallenge()
                    },
                    failed = { resId ->
                        activity.dialogPresenter.showMessageDialog(resId)
                    },
                    finish = {
                        activity.finish()
                    },
                )

                (activity as? ComposableChallengeActivity)?.setupContent()
            },
        )
    }

    private fun openAppStore() {
        // Without a store type the method returns and no page opens.
        val inStoreType = deepLinkUseCase.appInStoreType ?: return

        val bundleId = inStoreType.bundleId

        BrowserLauncher.openStorePage(
            activity,
            bundleId
        )
    }

    private fun openStudyScreen() {
        // The activity finishes right after the study screen starts, so the result screen does not
        // stay on the back stack.
        activity.startActivity(Intent(activity, appType.studyActivityClass()))
        activity.finish()
    }

    /**
     * Each branch hands off to one helper, and Deeplink passes its failed callback through as the
     * fallback.
     */
    override fun setListenerTarget(destination: ResultAction) {
        when (destination) {
            is ResultAction.Deeplink -> {
                openDeepLinkOrFallback(destination.question, destination.failed)
            }
            is ResultAction.Gallery -> {
                showGallery(destination.challenge, destination.question)
            }
            is ResultAction.Top -> {
                openStudyScreen()
            }
            is ResultAction.Retry -> {
                goToRetryChallenge()
            }
            is ResultAction.Next -> {
                goToNextChallenge()
            }
            is ResultAction.Store -> {
                openAppStore()
            }
            is ResultAction.Award -> {
                showAwardCertificate(destination.awardCertificate)
            }
            is ResultAction.Inquiry -> {
                sendWritingInquiry()
            }
            is ResultAction.Back -> {
                onBack()
            }
        }
    }
}
