package jp.co.renmeto.quiz_kit.view.challenge.builder

/**
 * Builder of the Writing type. Its questions show on the composed challenge screen; the classic
 * views it builds underneath are the multiple-choice ones.
 */
class WritingQuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder()
