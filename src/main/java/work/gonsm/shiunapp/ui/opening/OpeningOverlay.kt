/*
 * Shows a list of text lines in white, stacked and centred in a full-size column with 24dp
 * padding, with the first line styled as a heading.
 */
package work.gonsm.shiunapp.ui.opening

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun OpeningOverlay(lines: List<String>, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only index 0 gets 22sp bold: for lines ["Title", "a", "b"], "Title" is 22sp bold and "a"
        // and "b" are 16sp medium. An empty list draws nothing.
        lines.forEachIndexed { index, line ->
            Text(
                text = line,
                color = Color.White,
                fontSize = if (index == 0) 22.sp else 16.sp,
                fontWeight = if (index == 0) FontWeight.Bold else FontWeight.Medium
            )
            // The spacer also follows the last line, so the centred block carries an extra 8dp at
            // its bottom.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
