// Stands in for androidx.constraintlayout.widget.ConstraintSet: collects constraints per view id and applies them as ConstraintLayout.LayoutParams.
package androidx.constraintlayout.widget

import android.view.ViewGroup

class ConstraintSet {
    private val constraints = LinkedHashMap<Int, ConstraintLayout.LayoutParams>()

    private fun get(id: Int) = constraints.getOrPut(id) {
        ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Unlike ConstraintSet, which throws on a child without an id, this stub copies each child's
     * params as they are, so children without ids share one key and the last one wins.
     */
    fun clone(constraintLayout: ConstraintLayout) {
        constraints.clear()
        for (i in 0 until constraintLayout.childCount) {
            val child = constraintLayout.getChildAt(i)
            val lp = child.layoutParams as ConstraintLayout.LayoutParams
            constraints[child.id] = ConstraintLayout.LayoutParams(lp)
        }
    }

    fun constrainWidth(viewId: Int, width: Int) {
        get(viewId).width = width
    }

    fun constrainHeight(viewId: Int, height: Int) {
        get(viewId).height = height
    }

    fun constrainPercentHeight(viewId: Int, percent: Float) {
        get(viewId).apply { matchConstraintPercentHeight = percent; matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT }
    }

    fun connect(startID: Int, startSide: Int, endID: Int, endSide: Int) = connect(startID, startSide, endID, endSide, 0)

    fun connect(startID: Int, startSide: Int, endID: Int, endSide: Int, margin: Int) {
        val lp = get(startID)
        // Any end side other than this axis's start counts as the far side, so LEFT to TOP acts as
        // LEFT to RIGHT here, where ConstraintSet throws; BASELINE also throws here, unlike
        // ConstraintSet.
        val toStart = endSide == startSide(startSide)
        when (startSide) {
            LEFT -> { lp.leftToLeft = if (toStart) endID else UNSET; lp.leftToRight = if (toStart) UNSET else endID; lp.leftMargin = margin }
            RIGHT -> { lp.rightToLeft = if (toStart) endID else UNSET; lp.rightToRight = if (toStart) UNSET else endID; lp.rightMargin = margin }
            TOP -> { lp.topToTop = if (toStart) endID else UNSET; lp.topToBottom = if (toStart) UNSET else endID; lp.topMargin = margin }
            BOTTOM -> { lp.bottomToTop = if (toStart) endID else UNSET; lp.bottomToBottom = if (toStart) UNSET else endID; lp.bottomMargin = margin }
            START -> { lp.startToStart = if (toStart) endID else UNSET; lp.startToEnd = if (toStart) UNSET else endID; lp.marginStart = margin }
            END -> { lp.endToStart = if (toStart) endID else UNSET; lp.endToEnd = if (toStart) UNSET else endID; lp.marginEnd = margin }
            else -> throw IllegalArgumentException("unknown side $startSide")
        }
    }

    /** The side that begins the axis of [side]: LEFT, TOP or START. */
    private fun startSide(side: Int) = when (side) {
        LEFT, RIGHT -> LEFT
        TOP, BOTTOM -> TOP
        else -> START
    }

    fun applyTo(constraintLayout: ConstraintLayout) {
        for (i in 0 until constraintLayout.childCount) {
            val child = constraintLayout.getChildAt(i)
            constraints[child.id]?.let { child.layoutParams = ConstraintLayout.LayoutParams(it) }
        }
        constraintLayout.requestLayout()
    }

    companion object {
        const val UNSET = ConstraintLayout.LayoutParams.UNSET
        const val PARENT_ID = ConstraintLayout.LayoutParams.PARENT_ID
        const val MATCH_CONSTRAINT = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT
        const val CHAIN_SPREAD = ConstraintLayout.LayoutParams.CHAIN_SPREAD
        const val CHAIN_SPREAD_INSIDE = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
        const val CHAIN_PACKED = ConstraintLayout.LayoutParams.CHAIN_PACKED
        const val LEFT = 1
        const val RIGHT = 2
        const val TOP = 3
        const val BOTTOM = 4
        const val START = 6
        const val END = 7
    }
}
