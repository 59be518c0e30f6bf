package work.gonsm.shiunapp.ui.opening

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
private fun OpeningScreenPreview() {
    // Empty navigation handler, because the preview only renders the screen and taps do nothing.
    OpeningScreen(onNavigateToHome = {})
}
