package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Screen Composables
 */
object BillingScreenSingletons {
    // BillingScreen.kt:66
    val backIconLambda: @Composable () -> Unit = {
        // icon
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
            tint = Color.White
        )
    }

    // BillingScreen.kt:115
    val okButtonLambda: @Composable RowScope.() -> Unit = {
        // text button
        Text("OK")
    }
}
