/*
 * Shows a purchase offer for one product as a dialog fragment whose body is Compose. The fragment
 * builds a PurchaseDialogViewModel with the product, the activity and a callback that dismisses
 * the fragment, then renders PurchaseDialogScreen with it. The screen draws from the view model's
 * uiState and turns every tap into a PurchaseDialogAction passed to send, asking for the price
 * once when it appears. When the state carries a result title and message, an alert is laid over
 * the dialog, and both closing it and tapping OK send FinishAndExit.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.base.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType

/**
 * The sale promotion's purchase dialog for one product.
 */
class BillingProductDialog(
    private val product: BillingProductType,
    private val activity: Activity,
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A fresh view model is made on each view creation; the dismiss lambda is how it closes
        // this fragment.
        val viewModel = PurchaseDialogViewModel(product, activity, { dismiss() })
        // The ComposeView is built on the stored activity, not on the inflater or the container.
        return ComposeView(activity).apply {
            setContent {
                PurchaseDialogScreen(viewModel)
            }
        }
    }
}

@Composable
fun PurchaseDialogScreen(viewModel: PurchaseDialogViewModel) {
    // The state is read once per composition, and every element below draws from this snapshot.
    val state = viewModel.uiState.value
    val send = viewModel::send

    // Keyed on Unit, the price refresh runs when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        send(PurchaseDialogAction.RefreshPrice)
    }

    Column(
        modifier = Modifier.fillMaxWidth().background(Color.White).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Image(
            painter = painterResource(state.bannerResId),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
        )
        Text(text = state.priceText)
        // startButtonColor is read as an ARGB Long, so 0xFF2196F3 gives an opaque blue button.
        Button(
            onClick = { send(PurchaseDialogAction.Purchase) },
            colors = ButtonDefaults.buttonColors(containerColor = Color(state.startButtonColor)),
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = state.startButtonText, color = Color.White)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Link indexes follow PurchaseDialogViewModel.openLink: 0 terms, 1 privacy, 2 FAQ.
            Text(text = state.shopPolicyText, modifier = Modifier.clickable { send(PurchaseDialogAction.OpenLink(0)) })
            Text(text = state.privacyPolicyText, modifier = Modifier.clickable { send(PurchaseDialogAction.OpenLink(1)) })
            Text(text = state.qaText, modifier = Modifier.clickable { send(PurchaseDialogAction.OpenLink(2)) })
        }
        TextButton(onClick = { send(PurchaseDialogAction.Dismiss) }) {
            Text(text = "閉じる")
        }
    }

    // The pair destructures into title and message; both OK and an outside dismiss send
    // FinishAndExit.
    state.resultDialogState?.let { (title, message) ->
        AlertDialog(
            onDismissRequest = { send(PurchaseDialogAction.FinishAndExit) },
            confirmButton = {
                TextButton(onClick = { send(PurchaseDialogAction.FinishAndExit) }) { Text("OK") }
            },
            title = { Text(title) },
            text = { Text(message) },
        )
    }
}
