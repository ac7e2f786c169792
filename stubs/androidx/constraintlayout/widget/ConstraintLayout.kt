// Stands in for androidx.constraintlayout.widget.ConstraintLayout: places children by edge constraints, margins, bias, 0dp/percent sizes and chains.
package androidx.constraintlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup

open class ConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Unlike the library's, these params have no baseline, circle, dimension-ratio, gone-margin,
     * min/max or constrained-size fields.
     */
    open class LayoutParams : ViewGroup.MarginLayoutParams {
        @JvmField var leftToLeft = UNSET
        @JvmField var leftToRight = UNSET
        @JvmField var rightToLeft = UNSET
        @JvmField var rightToRight = UNSET
        @JvmField var topToTop = UNSET
        @JvmField var topToBottom = UNSET
        @JvmField var bottomToTop = UNSET
        @JvmField var bottomToBottom = UNSET
        @JvmField var startToStart = UNSET
        @JvmField var startToEnd = UNSET
        @JvmField var endToStart = UNSET
        @JvmField var endToEnd = UNSET
        @JvmField var horizontalBias = 0.5f
        @JvmField var verticalBias = 0.5f
        @JvmField var horizontalWeight = UNSET.toFloat()
        @JvmField var verticalWeight = UNSET.toFloat()
        @JvmField var horizontalChainStyle = CHAIN_SPREAD
        @JvmField var verticalChainStyle = CHAIN_SPREAD
        @JvmField var matchConstraintDefaultWidth = MATCH_CONSTRAINT_SPREAD
        @JvmField var matchConstraintDefaultHeight = MATCH_CONSTRAINT_SPREAD
        @JvmField var matchConstraintPercentWidth = 1f
        @JvmField var matchConstraintPercentHeight = 1f

        constructor(width: Int, height: Int) : super(width, height)
        /**
         * Only size and margin attributes are read here: app:layout_constraint* attributes are not
         * parsed as the library does, so constraints come only from fields set in code.
         */
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(source: ViewGroup.LayoutParams) : super(source)
        constructor(source: ViewGroup.MarginLayoutParams) : super(source)
        constructor(source: LayoutParams) : super(source) {
            leftToLeft = source.leftToLeft; leftToRight = source.leftToRight
            rightToLeft = source.rightToLeft; rightToRight = source.rightToRight
            topToTop = source.topToTop; topToBottom = source.topToBottom
            bottomToTop = source.bottomToTop; bottomToBottom = source.bottomToBottom
            startToStart = source.startToStart; startToEnd = source.startToEnd
            endToStart = source.endToStart; endToEnd = source.endToEnd
            horizontalBias = source.horizontalBias; verticalBias = source.verticalBias
            horizontalWeight = source.horizontalWeight; verticalWeight = source.verticalWeight
            horizontalChainStyle = source.horizontalChainStyle; verticalChainStyle = source.verticalChainStyle
            matchConstraintDefaultWidth = source.matchConstraintDefaultWidth
            matchConstraintDefaultHeight = source.matchConstraintDefaultHeight
            matchConstraintPercentWidth = source.matchConstraintPercentWidth
            matchConstraintPercentHeight = source.matchConstraintPercentHeight
        }

        companion object {
            const val UNSET = -1
            const val PARENT_ID = 0
            const val MATCH_CONSTRAINT = 0
            const val MATCH_CONSTRAINT_SPREAD = 0
            const val MATCH_CONSTRAINT_WRAP = 1
            const val MATCH_CONSTRAINT_PERCENT = 2
            const val CHAIN_SPREAD = 0
            const val CHAIN_SPREAD_INSIDE = 1
            const val CHAIN_PACKED = 2
        }
    }

    override fun generateDefaultLayoutParams() = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    override fun generateLayoutParams(attrs: AttributeSet?) = LayoutParams(context, attrs)
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams =
        if (p is ViewGroup.MarginLayoutParams) LayoutParams(p) else LayoutParams(p)
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is LayoutParams

    /** One axis of a child: where its two edges are anchored, its margins, size rule, bias and chain style. */
    private class Edge(val target: Int, val toEnd: Boolean)
    private class Span(
        val view: View, val start: Edge?, val end: Edge?, val startMargin: Int, val endMargin: Int,
        val layoutSize: Int, val matchDefault: Int, val percent: Float, val bias: Float, val weight: Float, val chainStyle: Int,
    ) {
        var size = 0
        var from = 0
        var to = 0
        var resolved = false
        val matchConstraint get() = layoutSize == 0 && matchDefault != LayoutParams.MATCH_CONSTRAINT_WRAP
    }

    private fun edge(toStart: Int, toEnd: Int) = when {
        toStart != LayoutParams.UNSET -> Edge(toStart, false)
        toEnd != LayoutParams.UNSET -> Edge(toEnd, true)
        else -> null
    }

    /**
     * Start is always taken as the left side, so right-to-left layouts are not mirrored as they
     * are in the library.
     */
    private fun horizontal(v: View, lp: LayoutParams) = Span(
        v, edge(lp.startToStart, lp.startToEnd) ?: edge(lp.leftToLeft, lp.leftToRight),
        edge(lp.endToStart, lp.endToEnd) ?: edge(lp.rightToLeft, lp.rightToRight),
        lp.marginStart, lp.marginEnd, lp.width, lp.matchConstraintDefaultWidth, lp.matchConstraintPercentWidth,
        lp.horizontalBias, lp.horizontalWeight, lp.horizontalChainStyle,
    )

    private fun vertical(v: View, lp: LayoutParams) = Span(
        v, edge(lp.topToTop, lp.topToBottom), edge(lp.bottomToTop, lp.bottomToBottom), lp.topMargin, lp.bottomMargin,
        lp.height, lp.matchConstraintDefaultHeight, lp.matchConstraintPercentHeight,
        lp.verticalBias, lp.verticalWeight, lp.verticalChainStyle,
    )

    /**
     * Resolves the [spans] of one axis between the parent edges [lo] and [hi] (sizes are the measured ones).
     * [hi] null measures a wrap_content parent: its far edge is not known, and 0dp sizes keep their measured size.
     */
    private fun solve(spans: List<Span>, lo: Int, hi: Int?) {
        val byId = spans.filter { it.view.id != View.NO_ID }.associateBy { it.view.id }
        fun known(e: Edge?) = e != null &&
            (if (e.target == LayoutParams.PARENT_ID) !e.toEnd || hi != null else byId.containsKey(e.target))
        fun anchor(e: Edge): Int? =
            if (e.target == LayoutParams.PARENT_ID) (if (e.toEnd) hi else lo)
            else byId[e.target]?.takeIf { it.resolved }?.let { if (e.toEnd) it.to else it.from }
        fun flexible(s: Span) = hi != null && s.matchConstraint && s.matchDefault != LayoutParams.MATCH_CONSTRAINT_PERCENT
        fun next(s: Span) = s.end?.takeIf { !it.toEnd }?.let { byId[it.target] }?.takeIf { n ->
            n.start?.let { it.target == s.view.id && it.toEnd } == true
        }
        val inChain = spans.filter { s -> next(s) != null || spans.any { next(it) === s } }.toSet()
        val heads = inChain.filter { s -> spans.none { next(it) === s } }
        if (hi != null) for (s in spans) if (s.layoutSize == ViewGroup.LayoutParams.MATCH_PARENT) {
            s.from = lo + s.startMargin; s.to = hi - s.endMargin; s.resolved = true
        }
        var progress = true
        while (progress) {
            progress = false
            for (head in heads) {
                if (head.resolved) continue
                val chain = generateSequence(head) { next(it) }.toList()
                val grow = chain.filter { flexible(it) }
                val fixed = chain.sumOf { it.startMargin + it.endMargin + if (flexible(it)) 0 else it.size }
                val a = if (known(head.start)) anchor(head.start!!) ?: continue else lo
                val b = if (known(chain.last().end)) anchor(chain.last().end!!) ?: continue else hi ?: (a + fixed)
                val free = (b - a - fixed).coerceAtLeast(0)
                if (grow.isNotEmpty()) {
                    val weights = grow.map { if (it.weight > 0) it.weight else 1f }
                    grow.forEachIndexed { i, s -> s.size = (free * weights[i] / weights.sum()).toInt() }
                }
                val n = chain.size
                val (first, gap) = when {
                    grow.isNotEmpty() -> 0 to 0
                    head.chainStyle == LayoutParams.CHAIN_PACKED -> (free * head.bias).toInt() to 0
                    head.chainStyle == LayoutParams.CHAIN_SPREAD_INSIDE && n > 1 -> 0 to free / (n - 1)
                    else -> free / (n + 1) to free / (n + 1)
                }
                var x = a + first
                for (s in chain) {
                    s.from = x + s.startMargin; s.to = s.from + s.size; s.resolved = true
                    x = s.to + s.endMargin + gap
                }
                progress = true
            }
            for (s in spans) {
                if (s.resolved || s in inChain) continue
                val a = if (known(s.start)) (anchor(s.start!!) ?: continue) + s.startMargin else null
                val b = if (known(s.end)) (anchor(s.end!!) ?: continue) - s.endMargin else null
                when {
                    a != null && b != null && flexible(s) -> { s.from = a; s.to = b }
                    a != null && b != null -> { s.from = a + ((b - a - s.size) * s.bias).toInt(); s.to = s.from + s.size }
                    a != null -> { s.from = a; s.to = a + s.size }
                    b != null -> { s.to = b; s.from = b - s.size }
                    else -> { s.from = lo + s.startMargin; s.to = s.from + s.size }
                }
                s.resolved = true
                progress = true
            }
        }
        for (s in spans) if (!s.resolved) { // constraints that never resolve (cycles): place at the start
            s.from = lo + s.startMargin; s.to = s.from + s.size; s.resolved = true
        }
    }

    private var frames: List<Pair<Span, Span>> = emptyList()

    private fun spec(span: Span, available: Int) = when {
        span.layoutSize > 0 -> MeasureSpec.makeMeasureSpec(span.layoutSize, MeasureSpec.EXACTLY)
        span.resolved -> MeasureSpec.makeMeasureSpec((span.to - span.from).coerceAtLeast(0), MeasureSpec.EXACTLY)
        span.layoutSize == 0 && span.matchDefault == LayoutParams.MATCH_CONSTRAINT_PERCENT ->
            MeasureSpec.makeMeasureSpec(span.size.coerceAtLeast(0), MeasureSpec.EXACTLY)
        available > 0 -> MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST)
        else -> MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
    }

    /**
     * Measures and places every child in a [width] x [height] layout (0: unbounded). A [wrapWidth]/[wrapHeight]
     * axis is laid out from its start edge only, to find the size its content needs.
     */
    private fun arrange(width: Int, height: Int, wrapWidth: Boolean = false, wrapHeight: Boolean = false) {
        // GONE children are dropped before solving, so an edge anchored to one counts as
        // unconstrained; the library instead keeps a gone view as a zero-size point that its
        // neighbours still attach to, using gone margins.
        val children = (0 until childCount).map { getChildAt(it) }.filter { it.visibility != View.GONE }
        val xs = children.map { horizontal(it, it.layoutParams as LayoutParams) }
        val ys = children.map { vertical(it, it.layoutParams as LayoutParams) }
        val innerWidth = (width - paddingLeft - paddingRight).coerceAtLeast(0)
        val innerHeight = (height - paddingTop - paddingBottom).coerceAtLeast(0)
        for (s in xs) if (s.layoutSize == 0 && s.matchDefault == LayoutParams.MATCH_CONSTRAINT_PERCENT) s.size = (innerWidth * s.percent).toInt()
        for (s in ys) if (s.layoutSize == 0 && s.matchDefault == LayoutParams.MATCH_CONSTRAINT_PERCENT) s.size = (innerHeight * s.percent).toInt()
        children.forEachIndexed { i, v -> v.measure(spec(xs[i], innerWidth), spec(ys[i], innerHeight)); xs[i].size = v.measuredWidth }
        solve(xs, paddingLeft, if (wrapWidth) null else paddingLeft + innerWidth)
        children.forEachIndexed { i, v -> v.measure(spec(xs[i], innerWidth), spec(ys[i], innerHeight)); ys[i].size = v.measuredHeight }
        solve(ys, paddingTop, if (wrapHeight) null else paddingTop + innerHeight)
        children.forEachIndexed { i, v -> v.measure(spec(xs[i], 0), spec(ys[i], 0)) }
        frames = xs.zip(ys)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wrapWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
        val wrapHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
        fun bound(spec: Int) = if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) 0 else MeasureSpec.getSize(spec)
        var width = bound(widthMeasureSpec)
        var height = bound(heightMeasureSpec)
        if (wrapWidth || wrapHeight) {
            arrange(width, height, wrapWidth, wrapHeight)
            if (wrapWidth) width = resolveSize((frames.maxOfOrNull { (x, _) -> x.to + x.endMargin } ?: 0) + paddingRight, widthMeasureSpec)
            if (wrapHeight) height = resolveSize((frames.maxOfOrNull { (_, y) -> y.to + y.endMargin } ?: 0) + paddingBottom, heightMeasureSpec)
        }
        arrange(width, height)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        arrange(r - l, b - t)
        for ((x, y) in frames) x.view.layout(x.from, y.from, x.to, y.to)
    }
}
