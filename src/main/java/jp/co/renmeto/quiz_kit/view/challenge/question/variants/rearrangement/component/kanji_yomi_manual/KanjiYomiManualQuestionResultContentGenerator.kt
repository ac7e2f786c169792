/*
 * Uses the default result content for a challenge with the answer view turned on; the bookmark
 * flag is passed through unchanged.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DefaultQuestionResultContentGenerator

class KanjiYomiManualQuestionResultContentGenerator(
    challenge: Challenge,
    isBookmarkEnabled: Boolean
) : DefaultQuestionResultContentGenerator(challenge, isBookmarkEnabled, false) {
    override val hasAnswerView: Boolean = true
}
