package jp.co.renmeto.quiz_kit.view.result.base

import androidx.compose.runtime.Composable

import ui.ResultScaffold
import ui.ResultViewModel

@Composable
fun ResultScreen(viewModel: ResultViewModel) {
    // The trailing content block is empty, so ResultScaffold supplies the whole result layout.
    ResultScaffold(viewModel) { }
}
