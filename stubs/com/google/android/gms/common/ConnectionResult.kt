// Stands in for com.google.android.gms.common.ConnectionResult: the Google Play services status codes.
package com.google.android.gms.common

class ConnectionResult {
    companion object {
        const val SUCCESS = 0
        const val SERVICE_MISSING = 1
    }
}
