/*
 * Fetches the signed cookie from contents/get_cookie, parsed as SignedCookieObj.
 */
package work.gonsm.shiunapp.data.remote

import retrofit2.http.GET
import work.gonsm.shiunapp.data.model.SignedCookieObj

interface SignedCookieService {
    @GET("contents/get_cookie")
    suspend fun getSignedCookie(): SignedCookieObj
}
