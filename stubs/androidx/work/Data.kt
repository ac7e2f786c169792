// Stands in for androidx.work.Data: the key-value input a worker receives.
package androidx.work

class Data private constructor(private val values: Map<String, Any?>) {
    val keyValueMap: Map<String, Any?>
        get() = values

    fun getString(key: String): String? = values[key] as? String

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = values[key] as? Boolean ?: defaultValue

    fun getInt(key: String, defaultValue: Int): Int = values[key] as? Int ?: defaultValue

    class Builder {
        private val values = LinkedHashMap<String, Any?>()

        fun putString(key: String, value: String?): Builder = apply { values[key] = value }

        fun putBoolean(key: String, value: Boolean): Builder = apply { values[key] = value }

        fun putInt(key: String, value: Int): Builder = apply { values[key] = value }

        /**
         * This stub has no size check, while WorkManager's Data.Builder.build throws once the
         * serialized data exceeds its MAX_DATA_BYTES limit.
         */
        fun build(): Data = Data(LinkedHashMap(values))
    }

    companion object {
        @JvmField
        val EMPTY = Data(emptyMap())
    }
}
