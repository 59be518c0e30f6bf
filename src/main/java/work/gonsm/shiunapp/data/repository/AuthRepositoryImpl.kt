/*
 * Signs in through the remote auth service, reads the access token, refresh token, token type,
 * expiry, uid and client from the response headers rather than the body, stores them through the
 * token manager and returns them wrapped in a Result. Logout, isLoggedIn and getAccessToken work
 * only from what the token manager holds, so isLoggedIn is false until a login has stored an
 * access token. verifyToken asks the server whether the session is still signed in. Exceptions
 * from the remote calls are returned as Result.Error instead of being thrown.
 */
package work.gonsm.shiunapp.data.repository

import work.gonsm.shiunapp.data.local.TokenManager
import work.gonsm.shiunapp.data.remote.AuthService
import work.gonsm.shiunapp.domain.model.LoginRequest
import work.gonsm.shiunapp.domain.model.LoginResponse
import work.gonsm.shiunapp.domain.model.Result
import work.gonsm.shiunapp.domain.repository.AuthRepository

class AuthRepositoryImpl(
    private val authService: AuthService,
    private val tokenManager: TokenManager
) : AuthRepository {

    override suspend fun login(request: LoginRequest): Result<LoginResponse> {
        return try {
            val response = authService.signIn(request.email, request.password)
            
            // A success status alone is not enough: the access token header must also be present
            // and non-blank. Each header lookup below falls back through alternate spellings in
            // order and takes the first non-null value.
            if (response.isSuccessful) {
                // Get headers
                val responseHeaders = response.headers()
                
                // Try different case variations for headers
                val accessToken = responseHeaders["access-token"] 
                    ?: responseHeaders["Access-Token"]
                    ?: responseHeaders["access_token"]
                    ?: responseHeaders["Authorization"]
                    
                val refreshToken = responseHeaders["refresh-token"]
                    ?: responseHeaders["refresh_token"]
                    
                val tokenType = responseHeaders["token-type"]
                    ?: responseHeaders["token_type"]
                    ?: "Bearer"
                    
                val expiresIn = responseHeaders["expires-in"]
                    ?: responseHeaders["expires_in"]

                val uid = responseHeaders["uid"]
                    ?: responseHeaders["Uid"]
                    ?: responseHeaders["UID"]

                val client = responseHeaders["client"]
                    ?: responseHeaders["Client"]
                
                if (!accessToken.isNullOrBlank()) {
                    // Save all tokens from headers
                    tokenManager.saveAccessToken(accessToken)
                    
                    // A missing refresh token leaves any previously stored refresh token
                    // untouched, whereas uid and client below are overwritten with null when
                    // absent.
                    if (!refreshToken.isNullOrBlank()) {
                        tokenManager.saveRefreshToken(refreshToken)
                    }
                    if (!uid.isNullOrBlank()) {
                        tokenManager.saveUid(uid)
                    } else {
                        tokenManager.saveUid(null)
                    }
                    
                    if (!client.isNullOrBlank()) {
                        tokenManager.saveClient(client)
                    } else {
                        tokenManager.saveClient(null)
                    }
                    
                    // An expiry that is absent or not a whole number falls back to 3600 seconds;
                    // for example "7200" gives 7200, while "1h" gives 3600.
                    val expiresInSeconds = expiresIn?.toLongOrNull() ?: 3600L
                    val loginResponse = LoginResponse(
                        accessToken = accessToken,
                        tokenType = tokenType,
                        expiresIn = expiresInSeconds,
                        refreshToken = refreshToken
                    )
                    
                    Result.Success(loginResponse)
                } else {
                    Result.Error(IllegalStateException("Login succeeded but access token header is missing"))
                }
            } else {
                // A non-success status becomes an error carrying the code and message, and nothing
                // stored is changed.
                Result.Error(IllegalStateException("Login failed: HTTP ${response.code()} ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun logout() {
        tokenManager.clearTokens()
    }

    override suspend fun isLoggedIn(): Boolean {
        // This only checks that a token is stored, not that the server still accepts it;
        // verifyToken checks that.
        return tokenManager.getAccessToken() != null
    }

    override suspend fun getAccessToken(): String? {
        return tokenManager.getAccessToken()
    }

    override suspend fun verifyToken(): Result<Boolean> {
        return try {
            val response = authService.isSignedIn()
            // Only exactly 200 counts as signed in, and any other status, even another 2xx, clears
            // the stored tokens and reports false. A thrown exception instead leaves the tokens in
            // place.
            if (response.code() == 200) {
                Result.Success(true)
            } else {
                tokenManager.clearTokens()
                Result.Success(false)
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
