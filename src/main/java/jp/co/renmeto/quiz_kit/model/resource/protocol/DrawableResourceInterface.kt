/*
 * Drawable IDs a provider may supply, each with a default getter, so an implementer overrides only
 * the ones it changes.
 */
package jp.co.renmeto.quiz_kit.model.resource.protocol

import jp.co.renmeto.quiz_kit.R

interface DrawableResourceInterface {
    /**
     * For these eight bar and cell backgrounds, null means no drawable is given, and callers must
     * handle that case.
     */
    val barRedID: Int? get() = null
    val barGrayID: Int? get() = null
    val barHasImageRedID: Int? get() = null
    val barHasImageGrayID: Int? get() = null
    val categoryCellBackground: Int? get() = null
    val categoryCellHasImageBackground: Int? get() = null
    val subjectCellBackground: Int? get() = null
    val subjectCellHasImageBackground: Int? get() = null
    /**
     * The three carousel icons are never null and default to fixed bundled drawables.
     */
    val carouselTestIcon: Int get() = R.drawable.qk_challenge_list_test_quiz
    val carouselBookmarkIcon: Int get() = R.drawable.qk_challenge_list_bookmarks_quiz
    val carouselAwardIcon: Int get() = R.drawable.qk_challenge_list_award_certificate
}
