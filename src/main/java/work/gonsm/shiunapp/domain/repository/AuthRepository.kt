package work.gonsm.shiunapp.domain.repository

import work.gonsm.shiunapp.domain.model.LoginRequest
import work.gonsm.shiunapp.domain.model.LoginResponse
import work.gonsm.shiunapp.domain.model.Result

interface AuthRepository {
    /** Signs in and stores the returned session on success. */
    suspend fun login(request: LoginRequest): Result<LoginResponse>

    /** Forgets the stored session. */
    suspend fun logout()

    /** True when a session is stored; the server is not asked. */
    suspend fun isLoggedIn(): Boolean

    suspend fun getAccessToken(): String?

    /** Asks the server whether the stored session is still accepted. */
    suspend fun verifyToken(): Result<Boolean>
}
