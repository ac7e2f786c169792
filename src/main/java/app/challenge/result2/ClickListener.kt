package app.challenge.result2

/**
 * Receives the id of the question whose result cell was tapped.
 */
interface ClickListener {
    fun onClick(id: String)
}
