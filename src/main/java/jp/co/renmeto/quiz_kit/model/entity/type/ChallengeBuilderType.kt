/*
 * Lists the question formats by the class name that identifies them in CSV data, with a flag for
 * formats shown on a composed screen. fromCsvString resolves a CSV value to its entry.
 * requireFromCsvString does the same for callers that cannot go on without an entry.
 */
package jp.co.renmeto.quiz_kit.model.entity.type

// NOTE: 出題形式の ClassName の enum です。
enum class ChallengeBuilderType(
    val className: String,
    val isComposedScreen: Boolean
) {
    MC("MC", false),
    MC2("MC2", false),
    MC3("MC3", false),
    MC5("MC5", false),
    MC2_CHAR1("MC2Char1", false),
    MC_BALANCE_SHEET("MCBalanceSheet", false),
    /**
     * isComposedScreen is true only here and for WRITING; every other entry is false.
     */
    HANPUKUN_MC("HanpukunMC", true),
    BUTTON("Button", false),
    BUTTON_FLEXIBLE("ButtonFlexible", false),
    BUTTON_KANJI_YOMI("ButtonKanjiYomi", false),
    KANJI_YOMI("KanjiYomi", false),
    KANJI_YOMI_MANUAL("KanjiYomiManual", false),
    KANBUN("Kanbun", false),
    BARA_BARA_KANJI("BaraBaraKanji", false),
    GOJI_TEISEI("GojiTeisei", false),
    KANJI_KAKI("KanjiKaki", false),
    KANJI_KAKI_MANUAL("KanjiKakiManual", false),
    KANJI_KAKI_NAZORI("KanjiKakiNazori", false),
    KANJI_KAKI_PRIMARY("KanjiKakiPrimary", false),
    MACHIGAI_KANJI("MachigaiKanji", false),
    TEGAKI_MUSHIKUI_KANJI("TegakiMushikuiKanji", false),
    SHIKAKU("Shikaku", false),
    SHIKAKU_VERTICAL("ShikakuVertical", false),
    SHIKAKU_MATHJAX("ShikakuMathJax", false),
    SHIKAKU_BOKI_SHIWAKE("ShikakuBokiShiwake", false),
    SHIKAKU_BOKI_BALANCE_SHEET("ShikakuBokiBalanceSheet", false),
    SHIKAKU_MOSHI("ShikakuMoshi", false),
    SHOOTER_MC("ShooterMC", false),
    SHOOTER_MC_LONG("ShooterMCLong", false),
    SHOOTER_BUTTON("ShooterButton", false),
    HTMLMC("HTMLMC", false),
    HTMLMC_SIMPLE("HTMLMCSimple", false),
    HTMLMC_HTML_CHOICE("HTMLMCHTMLChoice", false),
    HTML_CARD_DRILL("HTMLCardDrill", false),
    DAIMON_HTMLMC("DaimonHTMLMC", false),
    DAIMON_HTMLMC_SPLIT("DaimonHTMLMCSplit", false),
    DAIMON_SHIWAKE_BOKI("DaimonShiwakeBoki", false),
    NINJA_QA("NinjaQA", false),
    SHURIKEN("Shuriken", false),
    SHURIKEN_MC("ShurikenMC", false),
    EIKAIWA_TEIBAN("EikaiwaTeiban", false),
    EIKAIWA_NATIVE("EikaiwaNative", false),
    EIKAIWA_LISTENING("EikaiwaListening", false),
    CHUKAIWA_SEIJYO("ChukaiwaSeijyo", false),
    KOREAN_WORD("KoreanWord", false),
    CHINESE_WORD("ChineseWord", false),
    CARD_DRILL("CardDrill", false),
    DRILL_PROGRAMMING("DrillProgramming", false),
    MATHJAX_MC("MathJaxMC", false),
    EISAKUBUN("Eisakubun", false),
    GTEC_WRITING("GTECWriting", false),
    GTEC_SPEAKING("GTECSpeaking", false),
    QA("QA", false),
    SENGOKU_BUSYO("SengokuBusyo", false),
    WRITING("Writing", true),
    MOCK("Mock", false);

    companion object {
        /**
         * Compares against className, not the enum name, and is case-sensitive: "HanpukunMC" gives
         * HANPUKUN_MC, while "HANPUKUN_MC" or "hanpukunmc" gives null. The scan is linear over all
         * entries in declaration order.
         */
        fun fromCsvString(csvString: String): ChallengeBuilderType? {
            for (v in entries) {
                if (v.className == csvString) {
                    return v
                }
            }
            return null
        }

        /**
         * Throws IllegalArgumentException naming the unknown value instead of returning null, so a
         * bad value fails where it is read.
         */
        fun requireFromCsvString(csvString: String): ChallengeBuilderType {
            return fromCsvString(csvString)
                ?: throw IllegalArgumentException("Unknown ChallengeBuilder class name: $csvString")
        }
    }

    /**
     * True for exactly four formats: TEGAKI_MUSHIKUI_KANJI, MACHIGAI_KANJI, BARA_BARA_KANJI and
     * QA; any other entry, including the other kanji formats, is false.
     */
    val isQA: Boolean
        get() = when (this) {
            TEGAKI_MUSHIKUI_KANJI, MACHIGAI_KANJI, BARA_BARA_KANJI, QA -> true
            else -> false
        }
}
