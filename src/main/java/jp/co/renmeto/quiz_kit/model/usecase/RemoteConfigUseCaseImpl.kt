package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeListMenuUIType

/**
 * The remote configuration service is not available here, so this answers with the values the app
 * ships with.
 */
class RemoteConfigUseCaseImpl(
    override val menuUIConfig: ChallengeListMenuUIType = ChallengeListMenuUIType.fromValue(DEFAULT_MENU_UI)
) : RemoteConfigUseCase {
    companion object {
        const val DEFAULT_MENU_UI = "classical"

        /**
         * Replaced to pick another layout, for example in a test.
         */
        var shared: RemoteConfigUseCase = RemoteConfigUseCaseImpl()
    }
}
