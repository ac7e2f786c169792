// Stands in for com.google.android.gms.ads.identifier.AdvertisingIdClient: with no Google Play services here, there is no advertising id to read.
package com.google.android.gms.ads.identifier

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import java.io.IOException

class AdvertisingIdClient {
    class Info(private val advertisingId: String?, private val limitAdTrackingEnabled: Boolean) {
        fun getId(): String? = advertisingId

        fun isLimitAdTrackingEnabled(): Boolean = limitAdTrackingEnabled
    }

    companion object {
        /** Like the real client on a device without Google Play services: it throws. */
        @JvmStatic
        @Throws(IOException::class, GooglePlayServicesNotAvailableException::class)
        fun getAdvertisingIdInfo(context: Context): Info =
            throw GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING)
    }
}
