package jp.co.renmeto.quiz_kit.model.common

import jp.co.renmeto.quiz_kit.AppServices

/**
 * The app's information (app type, share texts, typeface) is served by AppServices itself.
 */
typealias ApplicationInformation = AppServices
