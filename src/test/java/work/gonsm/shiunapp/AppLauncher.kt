package work.gonsm.shiunapp

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the app launched as a phone would launch it, against the stand-in server, under
 * Robolectric (the Android host here). It prints the screen's texts and saves target/screen.png.
 * Run by the README's start command only, not by the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val app = AppDriver()
        app.waitUntil("the first screen") { app.texts().isNotEmpty() }
        val decor = app.controller.get().window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen texts: ${app.texts()}")
        println("Screenshot: target/screen.png")
    }
}
