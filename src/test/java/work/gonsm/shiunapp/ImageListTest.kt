package work.gonsm.shiunapp

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import work.gonsm.shiunapp.di.NetworkModule_ProvideImageRepositoryFactory
import work.gonsm.shiunapp.di.NetworkModule_ProvideImageServiceFactory
import work.gonsm.shiunapp.di.NetworkModule_ProvidePublicHttpClientFactory
import work.gonsm.shiunapp.di.NetworkModule_ProvidePublicRetrofitFactory

/** The image list, joined through NetworkModule's factories as Dagger would, reads the first page. */
@RunWith(RobolectricTestRunner::class)
class ImageListTest {
    @Test
    fun fetchImagesReturnsFirstPageOfTheList() = runBlocking<Unit> {
        StandIn.baseUrl
        val repository = NetworkModule_ProvideImageRepositoryFactory.provideImageRepository(
            NetworkModule_ProvideImageServiceFactory.provideImageService(
                NetworkModule_ProvidePublicRetrofitFactory.providePublicRetrofit(
                    NetworkModule_ProvidePublicHttpClientFactory.providePublicHttpClient(),
                ),
            ),
        )
        // A limit of 3 should give the first three items, ids "0" to "2", in the server's order.
        val images = repository.fetchImages(3)
        assertEquals(listOf("0", "1", "2"), images.map { it.id })
        assertEquals(listOf("Stand-in Red", "Stand-in Green", "Stand-in Blue"), images.map { it.author })
    }
}
