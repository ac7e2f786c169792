/*
 * Enumerates the result screen's actions as a sealed type, so a `when` over them can be
 * exhaustive; six are singletons, while Deeplink, Gallery and Award carry the data they need.
 */
package jp.co.renmeto.quiz_kit.view.result.base

import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

// 結果画面アクション
sealed class ResultAction {
    data object Next : ResultAction()
    data object Retry : ResultAction()
    data object Back : ResultAction()
    data object Top : ResultAction()
    data object Inquiry : ResultAction()
    data object Store : ResultAction()
    /**
     * failed may be null and must be checked before it is called; data class equality compares
     * this lambda by reference.
     */
    data class Deeplink(val question: Question, val failed: (() -> Unit)?) : ResultAction()
    data class Gallery(val challenge: ChallengeService, val question: Question) : ResultAction()
    data class Award(val awardCertificate: AwardCertificate) : ResultAction()
}
