/*
 * Persists the last shown route and optional content URL in a Preferences DataStore and reads them
 * back as a LastScreen. save overwrites both keys, load reads one snapshot, and clear empties the
 * store.
 */
package work.gonsm.shiunapp.data.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private const val NAVIGATION_PREFS_NAME = "navigation_preferences"

// 直近表示画面を保持する DataStore。
private val Context.navigationDataStore by preferencesDataStore(name = NAVIGATION_PREFS_NAME)

/** LastScreenStore は直近画面（route・content URL）を DataStore に永続化する。 */
class LastScreenStore(private val context: Context) {

    suspend fun save(lastScreen: LastScreen) {
        context.navigationDataStore.edit {
            it[ROUTE] = lastScreen.route
            // A null URL removes the stored key, so a later load returns null instead of a URL
            // left by an earlier save.
            if (lastScreen.contentUrl != null) it[CONTENT_URL] = lastScreen.contentUrl else it.remove(CONTENT_URL)
        }
    }

    // Reads only the first emitted snapshot and returns null when no route has been saved.
    suspend fun load(): LastScreen? = context.navigationDataStore.data
        .map { prefs ->
            val route = prefs[ROUTE] ?: return@map null
            LastScreen(route, prefs[CONTENT_URL])
        }
        .first()

    suspend fun clear() {
        // Removes every key in this DataStore, so load returns null afterwards.
        context.navigationDataStore.edit { it.clear() }
    }

    companion object {
        private val ROUTE = stringPreferencesKey("last_route")
        private val CONTENT_URL = stringPreferencesKey("last_content_url")
    }
}
