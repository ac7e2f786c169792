package cellbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import challengelist.ChallengeListViewModel
import jp.co.renmeto.quiz_kit.model.entity.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer
import layoutspec.CellLayoutSpec

/**
 * Renders menu cells from a cell layout. The cell's content is set by the layout itself, so
 * binding leaves the view as inflated.
 */
open class DefaultCellBinder {

    open fun bind(view: View, viewModel: ChallengeListViewModel, position: Int) = Unit

    fun renderer(spec: CellLayoutSpec): QKViewModelCellRenderer<StudyObject> =
        object : QKViewModelCellRenderer<StudyObject> {
            override fun newView(parent: ViewGroup, inflater: LayoutInflater): View =
                inflater.inflate(spec.layoutResID, parent, false)

            override fun bindView(view: View, viewModel: ChallengeListViewModel, position: Int) =
                bind(view, viewModel, position)
        }
}
