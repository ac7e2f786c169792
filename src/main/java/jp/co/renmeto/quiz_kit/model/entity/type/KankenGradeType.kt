package jp.co.renmeto.quiz_kit.model.entity.type

/**
 * Kanji test grades. A course or subject belongs to the grade whose description its name
 * contains; the "準" grades come first so "準2級" is not read as "2級". The id is the grade's number;
 * the "準" grades, which sit between two numbers, take 11 (準1級) and 12 (準2級).
 */
enum class KankenGradeType(val id: Int, val description: String) {
    PRE_1(11, "準1級"),
    PRE_2(12, "準2級"),
    GRADE_1(1, "1級"),
    GRADE_2(2, "2級"),
    GRADE_3(3, "3級"),
    GRADE_4(4, "4級"),
    GRADE_5(5, "5級"),
    GRADE_6(6, "6級"),
    GRADE_7(7, "7級"),
    GRADE_8(8, "8級"),
    GRADE_9(9, "9級"),
    GRADE_10(10, "10級");
}
