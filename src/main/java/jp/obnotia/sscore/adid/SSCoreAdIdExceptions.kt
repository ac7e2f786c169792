package jp.obnotia.sscore.adid

/** The ad identifier library is not on the class path. */
class SSCoreAdIdClientNotFoundException : Exception("AdvertisingIdClient class not found.")

/** The ad info could not be read; the message says why. */
class SSCoreFailedToGetAdInfoException(message: String) : Exception(message)
