/*
 * A freehand drawing surface. Each finger gesture becomes a Path appended to strokes, and onDraw
 * paints all of them with one shared Paint. undo drops the newest stroke, while clear and
 * clearCanvas drop all of them. When a propagation view and area are both set, a gesture that
 * starts inside the area is handed whole to that view and draws nothing.
 */
package jp.co.renmeto.quiz_kit.view.common.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 手書きメモ用の View. 指でなぞった線を描き、一つ戻す・全消去ができる.
 * 伝播エリア内のタッチは描かずに伝播先の View に渡す.
 */
class TegakiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Ordered from oldest to newest; undo removes from the end.
     */
    private val strokes: MutableList<Path> = ArrayList()
    /**
     * The stroke that the ongoing gesture extends. It is null between gestures and after clear.
     */
    private var currentPath: Path? = null
    private var propagationView: View? = null
    private var propagationArea: Rect? = null
    /**
     * Decided on ACTION_DOWN and kept for the rest of the gesture, so a drag that leaves the area
     * stays with the propagation view.
     */
    private var isPropagating = false

    private val paint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        // 3 dp converted to pixels, for example 9 px at density 3.
        strokeWidth = 3f * context.resources.displayMetrics.density
        isAntiAlias = true
    }

    fun setTextColor(color: Int) {
        // Changes only the stroke colour. All existing strokes are redrawn in it because they
        // share this paint.
        paint.color = color
        invalidate()
    }

    fun setTouchEventPropagationView(view: View?) {
        propagationView = view
    }

    fun setTouchEventPropagationArea(area: Rect?) {
        propagationArea = area
    }

    /** 最後の一画を消す */
    fun undo() {
        if (strokes.isNotEmpty()) {
            strokes.removeAt(strokes.size - 1)
            invalidate()
        }
    }

    /** 全ての線を消す */
    fun clear() {
        strokes.clear()
        // Dropping the reference makes the remaining MOVE events of a gesture in progress draw
        // nothing.
        currentPath = null
        invalidate()
    }

    fun clearCanvas() {
        clear()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strokes.forEach { canvas.drawPath(it, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val target = propagationView
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // If either the area or the view is null, nothing is passed on.
            isPropagating = target != null &&
                (propagationArea?.contains(event.x.toInt(), event.y.toInt()) ?: false)
        }
        if (isPropagating && target != null) {
            // The event is passed unchanged, so its coordinates stay in this view's local space.
            return target.dispatchTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The path joins strokes immediately, so it is visible while it is being drawn.
                currentPath = Path().apply { moveTo(event.x, event.y) }.also { strokes.add(it) }
            }
            MotionEvent.ACTION_MOVE -> currentPath?.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                currentPath?.lineTo(event.x, event.y)
                currentPath = null
            }
        }
        invalidate()
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }
}
