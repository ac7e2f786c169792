package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeListMenuUIType

/**
 * Settings the app reads from its remote configuration.
 */
interface RemoteConfigUseCase {
    /**
     * Which challenge list layout to show.
     */
    val menuUIConfig: ChallengeListMenuUIType
}
