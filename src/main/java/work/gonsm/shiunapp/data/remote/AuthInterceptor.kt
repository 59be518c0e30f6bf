package work.gonsm.shiunapp.data.remote

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import work.gonsm.shiunapp.data.local.TokenManager

class AuthInterceptor(private val tokenManager: TokenManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // ログインリクエストは token transport をスキップ
        if (request.url.encodedPath.endsWith("/auth/sign_in")) {
            return chain.proceed(request)
        }

        // A failure reading stored values sends the original request without auth headers. A failure
        // of the request itself reaches the caller.
        val authed = try {
            // runBlocking is needed because intercept runs synchronously on OkHttp's calling
            // thread.
            val token = runBlocking { tokenManager.getAccessToken() }
            val uid = runBlocking { tokenManager.getUid() }
            val client = runBlocking { tokenManager.getClient() }
            // uid and client are sent only alongside a non-blank token. Without a token the
            // request goes out unchanged.
            if (!token.isNullOrBlank()) {
                request.newBuilder()
                    .header("access-token", token)
                    .apply { if (!uid.isNullOrBlank()) header("uid", uid) }
                    .apply { if (!client.isNullOrBlank()) header("client", client) }
                    .build()
            } else {
                request
            }
        } catch (e: Exception) {
            // 認証ヘッダー無しで処理を継続する
            request
        }
        return chain.proceed(authed)
    }
}
