package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen

import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubject
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent

/**
 * 「科目一覧」画面のユーザーアクション
 */
sealed class SubjectListAction {

    data class Menu(val additionalAction: Pair<*, *>?) : SubjectListAction()

    data object Back : SubjectListAction()

    data object Store : SubjectListAction()

    data class Billing(val product: BillingProductType) : SubjectListAction()

    data class Next(val subject: ISubject) : SubjectListAction()

    data class HTML(val content: HTMLMenuContent) : SubjectListAction()

    data class Gallery(val category: IQuizCategory) : SubjectListAction()

    data object AnkiCard : SubjectListAction()

    /**
     * Data-class equality also compares the failed lambda by reference, so two DeepLink actions
     * with the same grade but different callbacks are not equal.
     */
    data class DeepLink(val grade: Int?, val failed: () -> Unit) : SubjectListAction()

    data object Sound : SubjectListAction()

    data object Suken : SubjectListAction()

}
