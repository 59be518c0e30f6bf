/*
 * Declares Retrofit calls that post an email and password as a URL-encoded form to sign in, and
 * that check whether the session is signed in; both return only the HTTP response, with no body.
 */
package work.gonsm.shiunapp.data.remote

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface AuthService {
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
    @POST("auth/sign_in")
    suspend fun signIn(
        @Field("email") email: String,
        @Field("password") password: String,
    ): Response<Unit>

    @GET("check/is_signed_in")
    suspend fun isSignedIn(): Response<Unit>
}
