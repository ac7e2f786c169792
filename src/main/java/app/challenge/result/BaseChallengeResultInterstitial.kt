/*
 * Shows a challenge's result in a fully dimmed dialog that can only attach to a ChallengeActivity.
 * putArguments copies the result image, score HTML, optional sub-score HTML, clear flag, level and
 * answer kinds from the challenge service into the fragment's arguments, and onViewCreated reads
 * them back through bindResultScores, which subclasses may override along with layoutResId. While
 * its view exists the dialog hosts the activity's challenge-result banner, detaching it from any
 * earlier parent first and again in onDestroyView. On detach it reports the current challenge to
 * the challenge result handler before dropping the activity reference.
 */
package app.challenge.result

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCaseImpl
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLUtils

abstract class BaseChallengeResultInterstitial : DialogFragment() {

	companion object {
		const val ARGS_KEY_CHALLENGE_RESULT_IMAGE_RES_ID = "resultImageResID"
		const val ARGS_KEY_CHALLENGE_RESULT_SCORE = "scoreHTML"
		const val ARGS_KEY_CHALLENGE_RESULT_SUB_SCORE = "subScoreHTML"
		const val ARGS_KEY_IS_CLEAR = "isClear"
		const val ARGS_KEY_LEVEL = "level"
		const val ARGS_KEY_ANSWER_KINDS = "answerKinds"

		/**
		 * Must run before the fragment is shown, since onViewCreated only reads these keys. If the
		 * challenge has no result yet, it returns before assigning, so f.arguments stays as it was
		 * and nothing is displayed from it.
		 */
		fun putArguments(f: DialogFragment, challengeActivity: ChallengeActivity) {
			val bundle = Bundle()
			
			val challengeService = challengeActivity.challengeResolver.challengeService
			val result = challengeService.challenge.result ?: return
			bundle.putInt(ARGS_KEY_CHALLENGE_RESULT_IMAGE_RES_ID, challengeService.challengeResultImageResID)
			bundle.putString(ARGS_KEY_CHALLENGE_RESULT_SCORE, StringsUseCaseImpl.shared.score(challengeService))

			// The sub-score key is put only when non-null; bindResultScores checks containsKey
			// before touching the time view.
			val subScore = StringsUseCaseImpl.shared.subScore(challengeService)
			if (null != subScore) {
				bundle.putString(ARGS_KEY_CHALLENGE_RESULT_SUB_SCORE, subScore)
			}

			bundle.putBoolean(ARGS_KEY_IS_CLEAR, result.isClear)
			bundle.putInt(ARGS_KEY_LEVEL, result.level)
			// Each user answer becomes its answerKind.intValue in answer order, so three answers
			// give an IntArray of size three.
			val answerKinds = challengeService.challenge.userAnswers.map {
				it.answerKind.intValue
			}.toIntArray()
			bundle.putIntArray(ARGS_KEY_ANSWER_KINDS, answerKinds)
			f.arguments = bundle
		}
	}

	/**
	 * レイアウトResID
	 */
	@LayoutRes
	open val layoutResId: Int = R.layout.qk_challenge_result_interstitial
	
	/**
	 * Kept as a field so the animation listener can reveal the image once the delayed scale-in
	 * begins.
	 */
	private var resultImageView: ImageView? = null

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return Dialog(requireActivity(), R.style.qk_challenge_result_interstitial)
	}

	private var challengeActivity: ChallengeActivity? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Any other host throws IllegalArgumentException, which lets the rest of the fragment use
		// challengeResolver and bannerAdUseCase from this reference.
		this.challengeActivity = context as? ChallengeActivity ?: throw IllegalArgumentException("ChallengeResutは、challengeActiivty のみにAttachできます")
	}

	override fun onStart() {
		super.onStart()
		// The dialog and its window exist by onStart, so the window attributes can be changed
		// here.
		applyWindowSettings()
	}

	override fun onDetach() {
		challengeActivity?.let {
			// The handler is notified while the activity reference is still set; it receives the
			// activity and its current challenge.
			val challenge = it.challengeResolver.challenge
			QuizApplication.shared.services().challengeResultHandler().onChallengeResultInerstitialDestory(
					it, challenge)
		}
		// After this, onDestroyView and other callers reach the activity only through safe calls,
		// so they do nothing.
		this.challengeActivity = null
		super.onDetach()
	}

	private fun applyWindowSettings() {
		// Taps outside the dialog do not dismiss it.
		dialog?.setCanceledOnTouchOutside(false)
		dialog?.window?.apply {
			val lp = this.attributes
			// A dim amount of 1.0 makes everything behind the dialog fully dark; assigning flags
			// replaces all existing window flags with FLAG_DIM_BEHIND alone.
			lp.dimAmount = 1.0f
			lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
			this.attributes = lp
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// The cast requires the root of layoutResId to be a LinearLayout; a subclass layout with
		// another root type throws ClassCastException.
		return inflater.inflate(layoutResId, container, false) as LinearLayout
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		bindResultScores(view, this.arguments)

		this.challengeActivity?.bannerAdUseCase?.apply {
			// ロード
			this.loadChallengeResultBanner(true)
			// A View that already has a parent cannot be passed to addView, so the banner is
			// detached from its previous container before being added below.
			this.removeChallengeResultBannerFromParent()

			this.challengeResultBanner?.let {
				val layout = view.findViewById<View>(R.id.qk_challenge_result_interstitial_ad) as LinearLayout
				// When the ad spot is disabled the container is GONE, but the banner is still
				// added to it.
				layout.visibility = if (it.adSpot.adEnabled) View.VISIBLE else View.GONE
				layout.addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
				layout.setBackgroundResource(it.adSpot.adNetwork.frameBackgroundDrawableResID())
			}
		}

		val closeButton = view.requireViewById<View>(R.id.qk_challenge_result_interstitial_close)
		// The close button hands the current dialog to onDismiss; if the dialog is null the click
		// does nothing.
		closeButton.setOnClickListener { dialog?.let { onDismiss(it) } }
	}

	override fun onDestroyView() {
		// Detaching here frees the banner so a later result dialog can add it to its own
		// container.
		challengeActivity?.bannerAdUseCase?.removeChallengeResultBannerFromParent()
		super.onDestroyView()
	}

	/**
	 * The score is set only when its string is present. The time view becomes visible only when
	 * the sub-score key exists and holds a non-empty string; otherwise it keeps its layout
	 * visibility.
	 */
	open fun bindResultScores(view: View, bundle: Bundle?) {
		bindResultImage(view, bundle)

		bundle?.getString(ARGS_KEY_CHALLENGE_RESULT_SCORE)?.let { score ->
			val scoreView = view.findViewById<View>(R.id.qk_challenge_result_interstitial_challenge_result_score) as TextView
			scoreView.text = HTMLUtils.fromHtml(score)
		}
		val timeView = view.findViewById<View>(R.id.qk_challenge_result_interstitial_challenge_result_time) as TextView
		if (bundle?.containsKey(ARGS_KEY_CHALLENGE_RESULT_SUB_SCORE) == true) {
			bundle.getString(ARGS_KEY_CHALLENGE_RESULT_SUB_SCORE)?.let { subScore ->
				if (subScore.isNotEmpty()) {
					timeView.text = HTMLUtils.fromHtml(subScore)
					timeView.visibility = View.VISIBLE
				}
			}
		}
	}

	protected fun bindResultImage(view: View, bundle: Bundle?) {
		// A null bundle and a missing key both yield 0, meaning no image.
		val resultImageResId = bundle?.getInt(ARGS_KEY_CHALLENGE_RESULT_IMAGE_RES_ID, 0) ?: 0
		resultImageView = view.findViewById<View>(R.id.qk_challenge_result_interstitial_challenge_result_image) as ImageView
		// A resource ID of 0 hides the image with GONE, so it takes no space.
		if (0 != resultImageResId) {
			// set result image
			resultImageView?.setImageResource(resultImageResId)
			// INVISIBLE keeps the image's space in the layout while it waits out the start delay.
			resultImageView?.visibility = View.INVISIBLE

			// animation
			val holders = arrayOf(
					PropertyValuesHolder.ofFloat(View.SCALE_X, 6.0f, 1.0f),
					PropertyValuesHolder.ofFloat(View.SCALE_Y, 6.0f, 1.0f))
			val animator = ObjectAnimator.ofPropertyValuesHolder(resultImageView, *holders)
			// After a 1000 ms delay it shrinks over 500 ms; a decelerate factor of 3 puts most of
			// the shrinking near the start.
			animator.duration = 500
			animator.startDelay = 1000
			animator.interpolator = DecelerateInterpolator(3.0f)
			animator.start()
			animator.addListener(object : Animator.AnimatorListener {
				override fun onAnimationStart(animation: Animator) {
					// The sound plays and the image appears together when the animation begins,
					// rather than when start() is called.
					GR.get().oggSoundPlayer.play(R.raw.qk_challenge_result_image_move)
					resultImageView?.visibility = View.VISIBLE
				}

				override fun onAnimationEnd(animation: Animator) {
				}

				override fun onAnimationCancel(animation: Animator) {
				}

				override fun onAnimationRepeat(animation: Animator) {
				}
			})
		} else {
			resultImageView?.visibility = View.GONE
		}
	}
}
