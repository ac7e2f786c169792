package adinfo

import jp.obnotia.sscore.adid.SSCoreAdId
import jp.obnotia.sscore.type.Optional

/**
 * Where the advertising ID comes from: loadAdInfo fetches it, then getAdId and
 * isLimitAdTrackingEnabled read what was loaded.
 */
interface AdIdSource {
    fun getAdId(): Optional<SSCoreAdId>

    fun loadAdInfo(callback: AdInfoCallback?)

    fun isLimitAdTrackingEnabled(): Boolean
}
