// Stands in for com.google.android.gms.common.GooglePlayServicesNotAvailableException.
package com.google.android.gms.common

class GooglePlayServicesNotAvailableException(@JvmField val errorCode: Int) : Exception()
