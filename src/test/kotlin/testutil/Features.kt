package testutil

import ja.DeepLinkConfig
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCaseImpl

/**
 * Runs [block] with the app's feature settings replaced by [features] (and the deep-link use case
 * that reads them), as if the app shipped them, then puts the shipped ones back.
 */
fun withFeatures(features: DeepLinkConfig, block: () -> Unit) {
    val oldFeatures = replaceShared(DeepLinkConfig::class.java, features)
    val oldDeepLink = replaceShared(DeepLinkUseCaseImpl::class.java, DeepLinkUseCaseImpl(features))
    try {
        block()
    } finally {
        replaceShared(DeepLinkConfig::class.java, oldFeatures)
        replaceShared(DeepLinkUseCaseImpl::class.java, oldDeepLink)
    }
}

/** Puts [value] in place of [owner]'s lazily built `shared` instance; returns the one it replaces. */
fun replaceShared(owner: Class<*>, value: Any?): Any? {
    val lazy = owner.getDeclaredField("shared\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
    val old = lazy.value
    lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, value)
    return old
}
