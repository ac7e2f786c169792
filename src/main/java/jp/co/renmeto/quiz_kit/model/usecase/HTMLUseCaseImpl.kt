/*
 * Wraps a body in a fixed HTML page whose head holds the charset, the viewport and the app's
 * header HTML.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.AppServices

class HTMLUseCaseImpl : HTMLUseCase {

    override fun template(body: String): String =
        "<!DOCTYPE html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'>" +
            AppServices.htmlSettings().headerHtml() +
            "</head><body>" + body + "</body></html>"

    companion object {
        val shared: HTMLUseCase = HTMLUseCaseImpl()
    }
}
