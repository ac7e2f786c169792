package jp.obnotia.sscore.adid

/**
 * An advertising ID. A missing, blank or zeroed ID (tracking limited by the user) is no ID.
 */
class SSCoreAdId @Throws(SSCoreAdId.CanNotInstantiateException::class) constructor(id: String?) {

    class CanNotInstantiateException(message: String) : Exception(message)

    val value: String = id?.takeUnless { it.isBlank() || it.all { c -> c == '0' || c == '-' } }
        ?: throw CanNotInstantiateException("Not an advertising ID: $id")

    override fun toString(): String = value
}
