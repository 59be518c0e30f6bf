package work.gonsm.shiunapp.data.local

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// ログインセッションを保持する DataStore。
private val Context.tokenDataStore by preferencesDataStore(name = "token_preferences")

/**
 * TokenManager はログインセッション（access token・refresh token・uid・client）を DataStore に
 * 永続化する。
 */
@Singleton
class TokenManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    suspend fun getAccessToken(): String? = read(ACCESS_TOKEN)

    suspend fun getUid(): String? = read(UID)

    suspend fun getClient(): String? = read(CLIENT)

    suspend fun saveAccessToken(token: String) = write(ACCESS_TOKEN, token)

    suspend fun saveRefreshToken(token: String) = write(REFRESH_TOKEN, token)

    /** A null uid removes the stored one, so an earlier session's uid is never sent. */
    suspend fun saveUid(uid: String?) = write(UID, uid)

    /** A null client removes the stored one, so an earlier session's client is never sent. */
    suspend fun saveClient(client: String?) = write(CLIENT, client)

    suspend fun clearTokens() {
        context.tokenDataStore.edit {
            it.remove(ACCESS_TOKEN)
            it.remove(REFRESH_TOKEN)
            it.remove(UID)
            it.remove(CLIENT)
        }
    }

    private suspend fun read(key: Preferences.Key<String>): String? =
        context.tokenDataStore.data.map { it[key] }.first()

    /** Stores [value] under [key], or removes the key when [value] is null. */
    private suspend fun write(key: Preferences.Key<String>, value: String?) {
        context.tokenDataStore.edit { if (value != null) it[key] = value else it.remove(key) }
    }

    companion object {
        // These strings are the stored keys; renaming one loses the value saved under the old name.
        private val ACCESS_TOKEN = stringPreferencesKey("access_token")
        private val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        private val UID = stringPreferencesKey("uid")
        private val CLIENT = stringPreferencesKey("client")
    }
}
