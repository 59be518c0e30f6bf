/*
 * Tests AuthRepositoryImpl over a FakeAuthService whose replies are lambdas that each test sets
 * step by step, with the real TokenManager store emptied before and after every test. Repository
 * results are checked directly, and what was saved is read back through stored. The interceptor
 * test builds an OkHttpClient with AuthInterceptor first and a recording interceptor second; the
 * recording interceptor never touches the network, keeps each request as AuthInterceptor passed it
 * on, and answers 200 or throws.
 */
package work.gonsm.shiunapp

import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Headers.Companion.headersOf
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import work.gonsm.shiunapp.data.local.TokenManager
import work.gonsm.shiunapp.data.remote.AuthInterceptor
import work.gonsm.shiunapp.data.remote.AuthService
import work.gonsm.shiunapp.data.repository.AuthRepositoryImpl
import work.gonsm.shiunapp.domain.model.LoginRequest
import work.gonsm.shiunapp.domain.model.LoginResponse
import work.gonsm.shiunapp.domain.model.Result

/** AuthRepositoryImpl's login and verifyToken rules, and AuthInterceptor's session headers. */
@RunWith(RobolectricTestRunner::class)
class AuthRulesTest {
    private class FakeAuthService : AuthService {
        /**
         * The default replies throw, so a test that reaches an endpoint it did not set up fails
         * with this message.
         */
        var signInReply: () -> Response<Unit> = { error("unexpected sign-in") }
        var checkReply: () -> Response<Unit> = { error("unexpected check") }
        override suspend fun signIn(email: String, password: String) = signInReply()
        override suspend fun isSignedIn() = checkReply()
    }

    private val context = RuntimeEnvironment.getApplication()
    private val tokens = TokenManager(context)
    private val service = FakeAuthService()
    private val repo = AuthRepositoryImpl(service, tokens)
    private val request = LoginRequest("a@b.c", "pw")

    @Before
    @After
    fun reset() = runBlocking { tokens.clearTokens() }

    /**
     * A 200 Retrofit response; headers are given as alternating name and value, e.g. ok("uid",
     * "u1") gives uid: u1.
     */
    private fun ok(vararg headers: String) = Response.success(Unit, headersOf(*headers))
    private fun get(path: String) = Request.Builder().url("http://api.test/api/v1/$path").build()
    /**
     * Builds an OkHttp response for request with the given code and headers and an empty body; it
     * serves both as the raw response of a Retrofit error and as the recording interceptor's
     * reply.
     */
    private fun raw(request: Request, code: Int, vararg headers: String) =
        okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("-")
            .headers(headersOf(*headers)).body("".toResponseBody()).build()

    /**
     * Access token, uid and client in that order, so one assertion checks all three.
     */
    private suspend fun stored() = listOf(tokens.getAccessToken(), tokens.getUid(), tokens.getClient())

    @Test
    fun failedLoginsAreErrorsAndSaveNothing() = runBlocking<Unit> {
        // A 200 with uid, client and refresh-token but no access-token header still counts as an
        // error.
        service.signInReply = { ok("uid", "u1", "client", "c1", "refresh-token", "r1") }
        assertTrue(repo.login(request) is Result.Error)
        // A 401 is an error even when it carries an access-token header; after both replies
        // nothing at all has been stored.
        val denied = raw(get("auth/sign_in"), 401, "access-token", "t9")
        service.signInReply = { Response.error("".toResponseBody(), denied) }
        assertTrue(repo.login(request) is Result.Error)
        assertEquals(listOf(null, null, null), stored())
    }

    @Test
    fun loginSavesHeadersAndDropsStaleUidAndClient() = runBlocking<Unit> {
        // The expected LoginResponse has expiry 3600 and type "Bearer" even though the expires-in
        // header holds "abc".
        service.signInReply =
            { ok("access-token", "t1", "refresh-token", "r1", "uid", "u1", "client", "c1", "expires-in", "abc") }
        assertEquals(Result.Success(LoginResponse("t1", "Bearer", 3600L, "r1")), repo.login(request))
        assertEquals(listOf("t1", "u1", "c1"), stored())
        // A later login that sends only access-token removes the uid and client saved by the
        // earlier one instead of keeping them.
        service.signInReply = { ok("access-token", "t2") }
        assertTrue(repo.login(request) is Result.Success)
        assertEquals(listOf("t2", null, null), stored())
    }

    @Test
    fun verifyTokenKeepsTokensOnlyOn200OrFailure() = runBlocking<Unit> {
        // Three cases in turn: a 200 gives Success(true); a thrown IOException gives an Error and
        // keeps the token; a 204, although a success status, gives Success(false) and clears the
        // token.
        tokens.saveAccessToken("t1")
        service.checkReply = { Response.success(Unit) }
        assertEquals(Result.Success(true), repo.verifyToken())
        service.checkReply = { throw IOException("offline") }
        assertTrue(repo.verifyToken() is Result.Error)
        assertEquals("t1", tokens.getAccessToken())
        service.checkReply = { Response.success(204, Unit) }
        assertEquals(Result.Success(false), repo.verifyToken())
        assertNull(tokens.getAccessToken())
    }

    @Test
    fun interceptorSendsSessionHeadersExceptOnSignInOrWithoutToken() {
        // Holds each request as it left AuthInterceptor, in call order.
        val sent = mutableListOf<Request>()
        var offline = false
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(tokens))
            .addInterceptor { chain ->
                sent += chain.request()
                if (offline) throw IOException("timeout")
                raw(chain.request(), 200)
            }
            .build()
        fun send(path: String) = client.newCall(get(path)).execute().close()
        // uid and client are stored but no access token yet, so the first request must go out with
        // no headers at all.
        runBlocking { tokens.saveUid("u1"); tokens.saveClient("c1") }
        send("contents")
        runBlocking { tokens.saveAccessToken("t1") }
        // The sign-in path gets no access-token header even though a token is now stored.
        send("auth/sign_in")
        send("contents")
        assertEquals(0, sent[0].headers.size)
        assertNull(sent[1].header("access-token"))
        assertEquals(listOf("t1", "u1", "c1"), listOf("access-token", "uid", "client").map { sent[2].header(it) })
        // A network error reaches the caller, and the request is not sent again.
        offline = true
        assertThrows(IOException::class.java) { send("contents") }
        assertEquals(4, sent.size)
    }
}
