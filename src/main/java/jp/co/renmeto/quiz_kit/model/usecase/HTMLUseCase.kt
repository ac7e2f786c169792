package jp.co.renmeto.quiz_kit.model.usecase

/**
 * Builds the HTML pages the composed screens show.
 */
interface HTMLUseCase {
    /**
     * A full page around [body]: the app-wide header HTML in the head, [body] as the body.
     */
    fun template(body: String): String
}
