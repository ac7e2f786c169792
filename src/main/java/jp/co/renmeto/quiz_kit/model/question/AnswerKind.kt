package jp.co.renmeto.quiz_kit.model.question

/**
 * How an answer was judged: right (MARU), wrong (BATSU), partly right (SANKAKU) or out of time.
 */
enum class AnswerKind(val intValue: Int) {
    MARU(0),
    BATSU(1),
    SANKAKU(2),
    TIMEOVER(3);
}
