/*
 * Calls applyPdfTransform directly on Compose state holders for a 1000×800 view and checks the
 * scale and offset it writes back.
 */
package work.gonsm.shiunapp.ui.pdf

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** applyPdfTransform: scale kept in 1..4, pivot held in place, offset clamped to the page, reset at 1. */
@RunWith(RobolectricTestRunner::class)
class PdfTransformTest {
    /**
     * JUnit builds a new instance per test, so every test starts at scale 1 with no offset.
     */
    private val scale = mutableFloatStateOf(1f)
    private val offset = mutableStateOf(Offset.Zero)
    private val view = mutableStateOf(IntSize(1000, 800))
    private val center = Offset(500f, 400f)

    private fun transform(zoom: Float, pan: Offset = Offset.Zero, centroid: Offset = center) =
        applyPdfTransform(scale, offset, view, zoom, pan, centroid)

    @Test
    fun scaleStaysBetweenOneAndFour() {
        transform(10f)
        assertEquals(4f, scale.floatValue)
        transform(0.01f)
        assertEquals(1f, scale.floatValue)
    }

    @Test
    fun zoomKeepsThePivotInPlace() {
        // The pivot is 200 px right of the view centre; to keep it fixed at scale 2 the content
        // shifts 200 × (2 − 1) = 200 px left.
        transform(2f, centroid = Offset(700f, 400f))
        assertEquals(2f, scale.floatValue)
        assertEquals(Offset(-200f, 0f), offset.value)
    }

    @Test
    fun offsetIsClampedToThePageAndResetAtScaleOne() {
        // At scale 2 the page overhangs by (2 − 1) × 1000 / 2 = 500 px sideways and 800 / 2 = 400
        // px vertically, so the huge pan stops at (500, −400).
        transform(2f, pan = Offset(5000f, -5000f))
        assertEquals(Offset(500f, -400f), offset.value)
        // Zoom 1 keeps scale 2, so the opposite pan clamps to the opposite corner.
        transform(1f, pan = Offset(-5000f, 5000f))
        assertEquals(Offset(-500f, 400f), offset.value)
        // 0.5 brings the scale back down to 1, where the offset resets to zero.
        transform(0.5f)
        assertEquals(Offset.Zero, offset.value)
    }
}
