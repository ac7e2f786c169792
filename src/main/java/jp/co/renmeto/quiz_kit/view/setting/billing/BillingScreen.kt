/*
 * Draws BillingViewModel's state as a Scaffold with a back button, one block per product with a
 * purchase button and three link texts, a final restore block, a loading spinner and an optional
 * alert. Every gesture becomes a BillingAction passed to handleAction; the screen keeps no state
 * of its own. Refresh is sent once on entering composition. The alert closes only through
 * DialogClose, so it disappears only when the view model clears state.dialog.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The subscription screen: the products with their purchase buttons, the links, restore.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BillingScreen(viewModel: BillingViewModel) {
    val state = viewModel.uiState.value
    // A short alias, so each callback sends its action in one call.
    val send: (BillingAction) -> Unit = { viewModel.handleAction(it) }

    // Runs once when the screen enters composition, not on each recomposition.
    LaunchedEffect(Unit) {
        send(BillingAction.Refresh)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.barTitle) },
                navigationIcon = {
                    IconButton(onClick = { send(BillingAction.Finish) }, content = BillingScreenSingletons.backIconLambda)
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // index is the product's position in state.products; OpenLink carries it so the view
            // model can tell whose links were tapped.
            itemsIndexed(state.products) { index, product ->
                Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                    Text(product.title)
                    Text(product.description)
                    Text(product.price)
                    // Purchases are identified by product id, not by position.
                    Button(onClick = { send(BillingAction.Purchase(product.id)) }) {
                        Text(product.button)
                    }
                    // The same terms, policy and FAQ texts are repeated under each product, and
                    // the linkType tells them apart. For example, the policy text under the third
                    // product sends OpenLink(2, 1).
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text(state.term, modifier = Modifier.clickable { send(BillingAction.OpenLink(index, 0)) })
                        Text(state.policy, modifier = Modifier.clickable { send(BillingAction.OpenLink(index, 1)) })
                        Text(state.qa, modifier = Modifier.clickable { send(BillingAction.OpenLink(index, 2)) })
                    }
                }
            }
            // Restore is a single item after all products, so it shows even when the product list
            // is empty.
            item {
                Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                    Text(state.retrieveTitle)
                    Text(state.retrieveDescription)
                    Button(onClick = { send(BillingAction.Restore) }) {
                        Text(state.retrieveButton)
                    }
                }
            }
        }
        // Placed after the list in the same content slot, so the spinner is drawn over it while
        // isLoading holds.
        if (state.isLoading) {
            CircularProgressIndicator()
        }
    }

    // The dialog destructures into title and message; a null in either shows as empty text. Both
    // OK and a dismiss send DialogClose.
    state.dialog?.let { (title, message) ->
        AlertDialog(
            onDismissRequest = { send(BillingAction.DialogClose) },
            confirmButton = {
                TextButton(onClick = { send(BillingAction.DialogClose) }, content = BillingScreenSingletons.okButtonLambda)
            },
            title = { Text(title ?: "") },
            text = { Text(message ?: "") },
        )
    }
}
