package jp.co.renmeto.quiz_kit.view.result.variants.angle

/**
 * The result body for QA challenges. A QA challenge keeps no per-question results to list, so
 * this body holds no state; the score and buttons around it come from ResultViewModel.
 */
class AngleViewModel
