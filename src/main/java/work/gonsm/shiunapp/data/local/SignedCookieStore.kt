/*
 * Persists a CloudFront signed-cookie set (domain, path, four CloudFront values) and a refresh
 * deadline in a Preferences DataStore, and reads them back. load and refreshAfter each take the
 * first emission of the data flow, so they return one snapshot rather than observing later
 * changes, and missing keys fall back to empty strings or 0. save writes every key in one edit, so
 * readers see the old set or the new set, not a mix.
 */
package work.gonsm.shiunapp.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import work.gonsm.shiunapp.data.model.SignedCookieObj
import work.gonsm.shiunapp.data.model.SignedCookieValues

private const val COOKIE_PREFS_NAME = "signed_cookie_preferences"

/**
 * Declared at top level so the delegate yields one DataStore for this file name, shared by every
 * SignedCookieStore instance.
 */
private val Context.cookieDataStore: DataStore<Preferences> by preferencesDataStore(
    name = COOKIE_PREFS_NAME,
)

/**
 * CloudFront の Signed Cookie 資格情報を DataStore に永続化するストア。
 *
 * CloudFront-* 値、ドメイン、パスと、次回リフレッシュ判定用の refreshAfter を保存する。
 */
class SignedCookieStore(private val context: Context) {

    /** 保存済み Cookie を読み出す。未保存時はドメイン/パスが空、値も初期値になる。 */
    suspend fun load(): SignedCookieObj =
        context.cookieDataStore.data.map { prefs ->
            SignedCookieObj(
                domain = prefs[DOMAIN] ?: "",
                path = prefs[PATH] ?: "",
                values = SignedCookieValues(
                    cloudfrontExpires = prefs[EXPIRES] ?: 0L,
                    cloudfrontPolicy = prefs[POLICY] ?: "",
                    cloudfrontSignature = prefs[SIGNATURE] ?: "",
                    cloudfrontKeyPairId = prefs[KEY_PAIR_ID] ?: "",
                ),
            )
        }.first()

    /** Cookie とリフレッシュ目標時刻をまとめて保存する。 */
    suspend fun save(cookie: SignedCookieObj, refreshAfter: Long) {
        // All seven keys are overwritten in this single transaction, so the refresh deadline
        // always matches the cookie it was saved with.
        context.cookieDataStore.edit { prefs ->
            prefs[DOMAIN] = cookie.domain
            prefs[PATH] = cookie.path
            prefs[EXPIRES] = cookie.values.cloudfrontExpires
            prefs[POLICY] = cookie.values.cloudfrontPolicy
            prefs[SIGNATURE] = cookie.values.cloudfrontSignature
            prefs[KEY_PAIR_ID] = cookie.values.cloudfrontKeyPairId
            prefs[REFRESH_AFTER] = refreshAfter
        }
    }

    /** リフレッシュ目標時刻。未保存時は 0 を返す。 */
    suspend fun refreshAfter(): Long =
        context.cookieDataStore.data.map { prefs -> prefs[REFRESH_AFTER] ?: 0L }.first()

    companion object {
        // These key names are the stored identifiers; renaming one leaves earlier saved values
        // unread, and load then returns the defaults for that field.
        private val DOMAIN = stringPreferencesKey("cookie_domain")
        private val PATH = stringPreferencesKey("cookie_path")
        private val EXPIRES = longPreferencesKey("cloudfront_expires")
        private val POLICY = stringPreferencesKey("cloudfront_policy")
        private val SIGNATURE = stringPreferencesKey("cloudfront_signature")
        private val KEY_PAIR_ID = stringPreferencesKey("cloudfront_key_pair_id")
        private val REFRESH_AFTER = longPreferencesKey("cloudfront_refresh_after")
    }
}
