package work.gonsm.shiunapp.ui.player

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import work.gonsm.shiunapp.domain.repository.SignedCookieProvider

/**
 * Lets code that Hilt does not inject fetch the provider from an activity's component.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface PlayerEntryPoint {
    fun signedCookieProvider(): SignedCookieProvider
}
