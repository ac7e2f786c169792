package jp.co.renmeto.quiz_kit.view.study

/**
 * Keeps a screen from taking a second tap while the first one is still being handled.
 */
class ClickLocker {
    var isLocked: Boolean = false
        private set

    /**
     * Locks and returns true, or returns false when already locked.
     */
    fun lock(): Boolean {
        if (isLocked) return false
        isLocked = true
        return true
    }

    fun unlock() {
        isLocked = false
    }
}
