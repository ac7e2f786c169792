/*
 * Lists the known style modules, each paired with a lowercase string id. No two constants share an
 * id, so a lookup by id matches at most one constant.
 */
package jp.co.renmeto.quiz_kit.model.resource.style

enum class StyleModuleType(val id: String) {
    BASIC("basic"),
    NINJA("ninja"),
    HANPUKUN("hanpukun"),
    TRIPS("trips"),
    MENKYO("menkyo"),
    FLAT_BLUE("flat_blue"),
    FLAT_GREEN("flat_green"),
    FLAT_NAVY("flat_navy"),
    FLAT_RED("flat_red"),
    FLAT_YELLOW("flat_yellow"),
    FLAT_GG("flat_gg"),
    FLAT_GREEN_MANUAL("flat_green_manual"),
    SHOOTER("shooter"),
    SHOOTER_GG("shooter_gg"),
    QA("qa"),
    NEKO("neko"),
    FLAT_MATH_JAX("flat_math_jax"),
    TRIPS_PRACTICE("trips_practice"),
    BASIC_HANPUKUN("basic_hanpukun")
}
