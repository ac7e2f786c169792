// Stands in for the maker's app_kit ad library: the events of an ad service.
package jp.co.renmeto.app_kit.ad

interface AdListener {
    fun onAdClicked()
    fun onAdClosed()
    fun onAdCompleted()
    fun onAdFailedToLoad(errorCode: Int, errorDescription: String)
    fun onAdLeftApplication()
    fun onAdLoaded()
}
