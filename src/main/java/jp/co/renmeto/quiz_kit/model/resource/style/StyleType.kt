package jp.co.renmeto.quiz_kit.model.resource.style

/**
 * Style kinds a style table chooses between.
 */
object StyleType {
    /**
     * How a menu cell is drawn: the plain cell, or the kids cell that also shows whether the
     * subject has data.
     */
    enum class MenuCellStyleType {
        DEFAULT,
        KIDS
    }
}
