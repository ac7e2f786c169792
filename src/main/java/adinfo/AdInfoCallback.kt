package adinfo

/**
 * Called when loading the ad info ends: error is null on success.
 */
fun interface AdInfoCallback {
    fun onComplete(error: Exception?)
}
