package jp.obnotia.sscore.type

import java.util.function.Consumer

/**
 * A value that may be absent. get() throws the checked NotPresentException when it is.
 */
class Optional<T> private constructor(private val value: T?) {

    class NotPresentException : Exception("No value present")

    @Throws(NotPresentException::class)
    fun get(): T = value ?: throw NotPresentException()

    fun isPresent(): Boolean = value != null

    fun ifPresent(action: Consumer<in T>) {
        value?.let { action.accept(it) }
    }

    companion object {
        @JvmStatic
        fun <T> empty(): Optional<T> = Optional(null)

        @JvmStatic
        fun <T : Any> of(value: T): Optional<T> = Optional(value)
    }
}
