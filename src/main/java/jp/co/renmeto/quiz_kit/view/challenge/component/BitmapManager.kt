/*
 * Process-wide cache that decodes each drawable resource once and returns the same Bitmap on later
 * calls for that resource ID, until releaseAllBitmap recycles every cached bitmap and empties the
 * cache.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SparseArray

object BitmapManager {
    var bitmaps = SparseArray<Bitmap>()

    fun createBitmap(context: Context, resourceID: Int): Bitmap {
        val existBitmap = bitmaps.get(resourceID)
        if (null != existBitmap) {
            return existBitmap
        }
        val bitmap = BitmapFactory.decodeResource(context.resources, resourceID)
        bitmaps.put(resourceID, bitmap)
        return bitmap!!
    }

    @Synchronized
    fun releaseAllBitmap() {
        val length = bitmaps.size()
        for (i in 0..length -1) {
            // Recycled bitmaps can no longer be drawn, so no view may still hold one that
            // createBitmap returned.
            bitmaps.valueAt(i).recycle()
        }
        bitmaps.clear()
    }
}
