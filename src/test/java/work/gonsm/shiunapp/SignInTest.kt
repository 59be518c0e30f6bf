package work.gonsm.shiunapp

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Test
    fun smoke() {
        val app = AppDriver()
        app.waitForText("メールアドレス")
        println(app.texts())
        app.signIn()
        app.waitForText("ShiunApp")
        println(app.texts())
        app.waitUntil("home") { "ログアウト" in app.texts() }
        println(app.texts())
    }
}
