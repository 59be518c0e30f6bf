/*
 * Holds fixed Compose lambdas that each draw one Text label inside a button's RowScope content
 * slot.
 */
package work.gonsm.shiunapp.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared button contents used by the home screen.
internal object HomeButtonContents {
    /**
     * Kept as an object val, so every caller shares one lambda instance.
     */
    val reloadButtonContent: @Composable RowScope.() -> Unit = {
        Text("再読み込み")
    }

    val logoutButtonContent: @Composable RowScope.() -> Unit = {
        Text("ログアウト")
    }
}
