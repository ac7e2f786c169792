package challengelist

import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

/**
 * One cell of a challenge list: the quiz it shows (a test quiz too), with the lock that keeps two
 * taps from starting two screens. The app type builds it; a cell renderer binds a view to it.
 */
class ChallengeListViewModel(val quiz: Quiz, val clickLocker: ClickLocker)
