package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import challengelist.ChallengeListViewModel

/**
 * Makes and fills the view of one menu cell of T.
 */
interface QKViewModelCellRenderer<T> {
    fun newView(parent: ViewGroup, inflater: LayoutInflater): View

    fun bindView(view: View, viewModel: ChallengeListViewModel, position: Int)

    /**
     * Cells have no animation unless a renderer adds one; onEnd runs at once.
     */
    fun animate(view: View, viewModel: ChallengeListViewModel, position: Int, onEnd: () -> Unit) {
        onEnd()
    }
}
