package work.gonsm.shiunapp.ui.player

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import work.gonsm.shiunapp.domain.repository.SignedCookieProvider

/**
 * Lets code that Hilt does not inject fetch the provider from the application's component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface PlayerEntryPoint {
    fun signedCookieProvider(): SignedCookieProvider
}
