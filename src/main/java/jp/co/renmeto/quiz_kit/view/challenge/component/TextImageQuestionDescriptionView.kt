/*
 * Shows a quiz question as a main text, an optional extra description above it, an optional image
 * and an optional play-sound button, all children of this weighted linear layout. The init block
 * builds the text/web view pairs, the image and two spacers. onChallengeStart then sizes the
 * children by weight from the question type's resources and may add the sound button. Each
 * question assignment runs updateContentFrom, which sets visibility, text and image and places the
 * button. onChallengeStart should run first, since the button's default layout params exist only
 * after addSoundButton.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import compat.ColorResolver
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

open class TextImageQuestionDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): QuestionDescriptionView(context, attrs, defStyle) {
    protected val textView: TextView
    protected val webView: WebView
    protected val imageView: ImageView
    protected val extraDescriptionTextView: TextView
    protected val extraDescriptionWebView: WebView
    /**
     * Transparent fillers that center the sound button when only the extra description is shown;
     * they are attached to the layout only when first needed.
     */
    private val topSpacerView: View
    private val spacerView: View
    /**
     * Square fixed-size params built in addSoundButton; null until a sound button has been added.
     */
    private var defaultSoundButtonLayoutParams: LinearLayout.LayoutParams? = null
    /**
     * Centered variant of the default params, built once on first use and then reused, so the
     * inequality checks below can skip reassignment.
     */
    private var centerSoundButtonLayoutParams: LinearLayout.LayoutParams? = null

    init {
        // Lets onChallengeStart add a sound button when the challenge has sound paths.
        canHasPlaySoundButton = true

        textView = TextView(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setTextColor(ColorResolver.getColor(context, jp.co.renmeto.quiz_kit.R.color.qk_challenge_text_image_question_description_text_color))
            AppServices.configuration.challengeTextTypeFace?.let { setTypeface(it) }
            ellipsize = null
            setHorizontallyScrolling(false)
            setPadding(QuizDisplayUtils.instance.dpToPxDensity(4), 0, QuizDisplayUtils.instance.dpToPxDensity(4), 0)
        }

        // updateContentFrom never changes this view's visibility; within this class only
        // setTextFrom passes it on, to showText.
        webView = WebView(context).apply {
           setBackgroundColor(Color.TRANSPARENT)
            setPadding(QuizDisplayUtils.instance.dpToPxDensity(4), 0, QuizDisplayUtils.instance.dpToPxDensity(4), 0)
            this.isHorizontalScrollBarEnabled = false
            this.isVerticalScrollBarEnabled = false
            // Scripts and zoom are off, and textZoom is fixed at 100 so the system font scale does
            // not resize the HTML.
            settings.apply {
                javaScriptEnabled = false
                setDefaultTextEncodingName( "utf-8")
                textZoom = 100
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
                loadWithOverviewMode = true
                useWideViewPort = false
            }
            visibility = GONE
        }

        imageView = ImageView(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setPadding(context.resources.getDimensionPixelSize(jp.co.renmeto.quiz_kit.R.dimen.qk_challenge_text_image_question_description_image_paddingLeftRight),
                context.resources.getDimensionPixelSize(jp.co.renmeto.quiz_kit.R.dimen.qk_challenge_text_image_question_description_image_paddingTop),
                context.resources.getDimensionPixelSize(jp.co.renmeto.quiz_kit.R.dimen.qk_challenge_text_image_question_description_image_paddingLeftRight),
                context.resources.getDimensionPixelSize(jp.co.renmeto.quiz_kit.R.dimen.qk_challenge_text_image_question_description_image_paddingBottom))
        }

        extraDescriptionTextView = TextView(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setTextColor(ColorResolver.getColor(context, jp.co.renmeto.quiz_kit.R.color.qk_challenge_text_image_question_description_text_color))
            AppServices.configuration.challengeTextTypeFace?.let { setTypeface(it) }
            ellipsize = null
            setHorizontallyScrolling(false)
            setPadding(QuizDisplayUtils.instance.dpToPxDensity(4), 0, QuizDisplayUtils.instance.dpToPxDensity(4), 0)
        }

        extraDescriptionWebView = WebView(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(QuizDisplayUtils.instance.dpToPxDensity(4), 0, QuizDisplayUtils.instance.dpToPxDensity(4), 0)
            this.isHorizontalScrollBarEnabled = false
            this.isVerticalScrollBarEnabled = false
            settings.apply {
                javaScriptEnabled = false
                setDefaultTextEncodingName( "utf-8")
                textZoom = 100
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
                loadWithOverviewMode = true
                useWideViewPort = false
            }
            visibility = GONE
        }
        // Created GONE and not added here; updateContentFrom attaches them lazily.
        topSpacerView = View(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            visibility = View.GONE
        }
        spacerView = View(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            visibility = View.GONE
        }
        // Child order is extra description, image, then main text, so in vertical mode the extra
        // description sits on top; the sound button and bottom spacer are appended after these
        // later.
        addView(extraDescriptionTextView)
        addView(extraDescriptionWebView)
        addView(imageView)
        addView(textView)
        addView(webView)
    }

    /**
     * A null question keeps whatever content was last shown.
     */
    override var question: Question?
        get() = super.question
        set(value) {
            super.question = value
            value?.let {
                updateContentFrom(value)
            }
        }

    /**
     * Recomputes visibility, text, image and sound-button placement from the question's four
     * fields, treating blank strings as absent.
     */
    private fun updateContentFrom(question: Question) {
        val isExtraDescriptionBlank = question.extraDescription.isBlank()
        val isImagePathBlank = question.imagePath.isBlank()
        val isExtraSoundPathBlank = question.soundPath.isBlank()
        val isDescriptionBlank = question.description.isBlank()

        // Both extra description views are made visible together; the main webView is left
        // untouched.
        extraDescriptionTextView.visibility = if (isExtraDescriptionBlank) GONE else VISIBLE
        extraDescriptionWebView.visibility = if (isExtraDescriptionBlank) GONE else VISIBLE
        imageView.visibility = if (isImagePathBlank) GONE else VISIBLE
        textView.visibility = if (isDescriptionBlank) GONE else VISIBLE

        // With no text at all both text views are cleared, so old text can't reappear when they
        // become visible again.
        if (isDescriptionBlank && isExtraDescriptionBlank) {
            extraDescriptionTextView.text = ""
            textView.text = ""
        } else {
            setTextFrom(question)
        }

        if (!isImagePathBlank) {
            // The imagePath string is resolved to a drawable resource id through QuizDisplayUtils.
            imageView.setImageResource(
                QuizDisplayUtils.instance.getDrawableResourceId(context, question.imagePath)
            )
        } else {
            // Clears the previous question's image.
            imageView.setImageDrawable(null)
        }

        // The button is shown only when the question has a sound path.
        playSoundButton?.apply {
            visibility = if (isExtraSoundPathBlank) GONE else VISIBLE
        }

        // レイアウトを調整する
        if (playSoundButton != null) {
            // With a description or an image present the button returns to its default params;
            // comparing first avoids a needless relayout.
            if (!isDescriptionBlank || !isImagePathBlank) {
                topSpacerView.visibility = GONE
                spacerView.visibility = GONE
                this.playSoundButton?.let { playSoundButton ->
                    if (playSoundButton.layoutParams != defaultSoundButtonLayoutParams) {
                        playSoundButton.layoutParams = defaultSoundButtonLayoutParams
                    }
                }
            } else {
                // Only the extra description and the button remain here. Vertically, the extra
                // description gets weight 0.2, a top spacer 0.2 above the button and a bottom
                // spacer 0.4 after it. If no other child is visible, the leftover height splits
                // 1:1:2, so the button lands at about the middle.
                if (!isExtraDescriptionBlank && orientation == LinearLayout.VERTICAL) {
                    var layoutParams: LinearLayout.LayoutParams? = null
                    // Checked after setTextFrom, so this reflects whatever visibility showText
                    // left on the pair.
                    if (extraDescriptionWebView.visibility == VISIBLE) {
                        layoutParams = extraDescriptionWebView.layoutParams as? LinearLayout.LayoutParams
                    } else {
                        layoutParams = extraDescriptionTextView.layoutParams as? LinearLayout.LayoutParams
                    }
                    // Skipped when the params are not LinearLayout params, for example before
                    // onChallengeStart assigned them.
                    layoutParams?.let {
                        it.weight = 0.2f
                        if (topSpacerView.parent == null) {
                            // Inserted at the button's index so the spacer sits directly above the
                            // button.
                            addView(topSpacerView, indexOfChild(playSoundButton))
                        }
                        topSpacerView.layoutParams =
                            LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.2f)
                        topSpacerView.visibility = VISIBLE

                        if (spacerView.parent == null) {
                            // Appended at the end, after the button.
                            addView(spacerView)
                        }
                        spacerView.layoutParams =
                            LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.4f)
                        spacerView.visibility = VISIBLE
                    }
                } else {
                    topSpacerView.visibility = GONE
                    spacerView.visibility = GONE
                }

                // Built from the default params with the width used for both sides, keeping the
                // button square; with no defaults it would be 0 by 0 with weight 0.
                if (centerSoundButtonLayoutParams == null) {
                    centerSoundButtonLayoutParams = LinearLayout.LayoutParams(
                        defaultSoundButtonLayoutParams?.width?: 0,
                        defaultSoundButtonLayoutParams?.width?: 0,
                        defaultSoundButtonLayoutParams?.weight ?: 0f
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                }
                if (playSoundButton?.layoutParams != centerSoundButtonLayoutParams) {
                    playSoundButton?.layoutParams = centerSoundButtonLayoutParams
                    // This layout's own gravity becomes CENTER here, and no branch above sets it
                    // back.
                    gravity = Gravity.CENTER
                }
            }

        }
    }

    /**
     * Re-applies the current question, for callers that changed layout or styling after it was
     * set.
     */
    fun updateContentForCurrentQuestion() {
        question?.let {
            updateContentFrom(it)
        }
    }

    /**
     * Only the main text view follows the new color; the extra description keeps its resource
     * color.
     */
    override fun setTextColor(textColor: Int) {
        super.setTextColor(textColor)
        textView.setTextColor(textColor)
    }

    override fun setLineSpacing(add: Float, multi: Float) {
        textView.setLineSpacing(add, multi)
    }

    /**
     * The dimension is read in pixels, scaled for the screen, and applied as raw pixels.
     */
    override fun setTextSize(dimenResourceID: Int) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, QuizDisplayUtils.instance.scaleForScreen(context.resources.getDimensionPixelSize(dimenResourceID)).toFloat())
    }

    fun setTextViewPadding(left: Int, top: Int, right: Int, bottom: Int) {
        textView.setPadding(left, top, right, bottom)
    }

    /**
     * All content is drawn by the child views, so there is nothing to paint here.
     */
    override fun drawContent(canvas: Canvas) {
        // nop
    }

    override fun onChallengeStart(challenge: Challenge) {
        val questionType = challenge.quizCategory.questionType

        // TextView は QuizCategory で指定された通りに表示する
        if (questionType.isDescription) {
            // Only description-type questions scroll; nothing here removes the movement method
            // afterwards.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance())
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, QuizDisplayUtils.instance.scaleForScreen(context.resources.getDimensionPixelSize(questionType.textSizeResID)).toFloat())
        // Gravity is set before addSoundButton, which reads it to choose padding.
        textView.gravity = context.resources.getInteger(questionType.textGravityResID)

        // The quota resource is a percentage; for example 60 becomes 0.6.
        val quota = context.resources.getInteger(questionType.textQuotaResID).toFloat() / 100.0f
        val isHorizontal = orientation == HORIZONTAL

        // The null check means the button is added at most once per view.
        if (canHasPlaySoundButton && challenge.hasSoundPath && playSoundButton == null) {
            addSoundButton(isHorizontal)
        }

        // Horizontally the text pair takes quota and the image the rest, e.g. 0.6 and 0.4; the
        // extra description views keep their previous params.
        if (isHorizontal) {
            textView.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, quota)
            webView.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, quota)
            imageView.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f - quota)
        } else {
            // Vertically the extra description gets a quarter of the quota. With quota 0.6: extra
            // 0.15, image 0.25, text 0.6, adding to 1.0 when one view of each pair is shown.
            val extraQuota = quota * 0.25f
            extraDescriptionTextView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0, extraQuota)
            extraDescriptionWebView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0, extraQuota)
            imageView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f - quota - extraQuota)
            textView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0, quota)
            webView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0, quota)
        }
    }

    /**
     * Only non-blank fields are rendered; the extra description is passed with left alignment, and
     * blank fields keep their earlier text.
     */
    open fun setTextFrom(question: Question?) {
        question?.let {
            if (!it.extraDescription.isBlank()) {
                QuizDisplayUtils.instance.showText(extraDescriptionTextView, extraDescriptionWebView, it.extraDescription, true, "left")
            }

            if (!it.description.isBlank()) {
                QuizDisplayUtils.instance.showText(textView, webView, it.description, true)
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    private fun addSoundButton(isHorizontal: Boolean) {
        // The button is square, so this size is used for both its width and its height.
        val soundButtonWidth = resources.getDimensionPixelSize(jp.co.renmeto.quiz_kit.R.dimen.qk_button_size)
        val soundButtonMargin
                = resources.getDimensionPixelSize(jp.co.renmeto.quiz_kit.R.dimen.qk_challenge_text_image_question_horizontal_play_sound_button_margin)
        if (isHorizontal) {
            // Centered horizontal text gets a left padding equal to the button width plus margin;
            // any other gravity gets 4dp on each side.
            if (textView.gravity == Gravity.CENTER) {
                textView.setPadding(
                    soundButtonWidth + soundButtonMargin,
                    0,
                    0,
                    0
                )
            } else {
                val padding4px = QuizDisplayUtils.instance.dpToPxDensity(4)
                textView.setPadding(
                    padding4px,
                    0,
                    padding4px,
                    0
                )
            }
        } else {
            // Vertically the text is pushed down by the button size plus margin.
            textView.setPadding(
                0,
                soundButtonWidth + soundButtonMargin,
                0,
                0
            )
        }

        val ctx = context

        // Weight 0 keeps the button at its fixed size. Horizontally it is vertically centered with
        // a right margin; vertically it is right-aligned with right and bottom margins.
        val button = PlaySoundImageButton(ctx).apply {
            defaultSoundButtonLayoutParams = LinearLayout.LayoutParams(soundButtonWidth, soundButtonWidth, 0f)
            if (isHorizontal) {
                defaultSoundButtonLayoutParams!!.gravity = Gravity.CENTER_VERTICAL
                defaultSoundButtonLayoutParams!!.setMargins(0, 0, soundButtonMargin, 0)
            } else {
                defaultSoundButtonLayoutParams!!.gravity = Gravity.RIGHT
                defaultSoundButtonLayoutParams!!.setMargins(0, 0, soundButtonMargin, soundButtonMargin)
            }
            layoutParams = defaultSoundButtonLayoutParams
        }
        playSoundButton = button

        // Appended last, after the web view.
        addView(button)
    }
}
