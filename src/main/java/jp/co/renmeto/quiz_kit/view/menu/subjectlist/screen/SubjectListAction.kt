/*
 * Lists every destination the subject list screen can request as a sealed hierarchy, so a when
 * over it can be exhaustive. Cases with no data are objects, and the rest carry only what handling
 * them needs, such as a subject, product, category or HTML content.
 */
package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen

import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubject
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent

/**
 * 「科目一覧」画面のユーザーアクション
 */
sealed class SubjectListDestination {

    data class MenuAction(val additionalAction: Pair<String, () -> Unit>?) : SubjectListDestination()

    data object BackAction : SubjectListDestination()

    data object StoreAction : SubjectListDestination()

    data class BillingAction(val product: BillingProductType) : SubjectListDestination()

    data class NextAction(val subject: ISubject) : SubjectListDestination()

    data class HtmlAction(val content: HTMLMenuContent) : SubjectListDestination()

    data class GalleryAction(val category: IQuizCategory) : SubjectListDestination()

    data object AnkiCardAction : SubjectListDestination()

    /**
     * Data-class equality includes the lambda, compared by reference, so two instances with the
     * same grade but different callbacks are not equal.
     */
    data class DeepLinkAction(val grade: Int?, val failed: () -> Unit) : SubjectListDestination()

    data object SoundAction : SubjectListDestination()

    data object SukenAction : SubjectListDestination()

}
