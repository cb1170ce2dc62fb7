/*
 * Tests ContentRepository as a ViewModel: titles are requested and fetched from the test cloud,
 * and clearing its ViewModelStore writes the picked titles into the shot's folder.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.rennovel.vlogger.android.clip.entity.project.AiTitles
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiTitlesTest {
    /**
     * A title request on the uploaded captions is polled until the server has finished it, an
     * unknown request gives nothing, and the picked titles are written into the shot's folder
     * when the titles screen's view model is cleared.
     */
    @Test
    fun titlesPolledThenWrittenWhenCleared() {
        CloudEnv.start()
        CloudEnv.signIn()
        val store = ViewModelStore()
        // Builds ContentRepository with an empty SavedStateHandle inside a store the test owns, so
        // clearing that store reaches the repository.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ContentRepository(SavedStateHandle()) as T
        }
        val repository = ViewModelProvider(store, factory)[ContentRepository::class.java]
        // The server's result for the title key is in place before the request is made.
        File(CloudEnv.server.root(), "bucket/aiTitle/s1.json").apply { parentFile!!.mkdirs() }.writeText("""[{"display_text":"Day one of the long walk"}]""")
        val titles = CloudEnv.await {
            // The !! fails the test if no script id comes back.
            val scriptId = repository.repositoryLazy.value.generateTitle("aiTitle/s1.json", "en-US")!!
            ContentRepository.fetchTitle(repository, scriptId)
        }
        // The expected title is shorter than the text the server stored.
        assertEquals(listOf("Day one of the long"), titles)
        assertNull(CloudEnv.await { ContentRepository.fetchTitle(repository, "unknown") })

        // Shot path, titles and pick are set before clearing, since the write happens on clear.
        repository.shotPath = "shots/s1"
        repository.aiTitles = AiTitles(1, listOf("Day one", "A walk"))
        repository.title = "A walk"
        // ViewModelStore.clear calls onCleared on the repository.
        store.clear()
        val file = File(StorageFolders.internalFolder, "shots/s1/aiTitles.json")
        // The file is written off the test thread, so it is polled every 10 ms for up to 10 s; if
        // it never appears, readText fails.
        val end = System.currentTimeMillis() + 10_000
        while (!file.exists() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(repository.aiTitles, JsonUtils.fromJson(AiTitles::class.java, file.readText()))
    }
}
