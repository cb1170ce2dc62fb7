/*
 * Checks that a script saved as JSON under the signed-in user's shot folder loads back as a
 * project, and that deleting the project's files makes it unloadable. The load helper runs the
 * load on the IO dispatcher while this thread pumps the main looper. The test then compares the
 * loaded fields, loads a second time to compare shot ids, deletes the files and loads again.
 */
package unnamed

import android.os.Looper
import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.base.script.ScriptDialog
import com.rennovel.base.tedit.model.Project
import com.rennovel.foundation.network.response.ProjectModelResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProjectManagerTest {
    /** loadProject reads the user on the main thread, so the main looper runs while it waits. */
    @Suppress("OPT_IN_USAGE")
    private fun load(pid: String?): Project? {
        // The load runs on IO so that this thread stays free to pump the main looper that the load
        // needs.
        val loading = GlobalScope.async(Dispatchers.IO) { ProjectManager.loadProject(pid) }
        // Each idle runs whatever the load has posted to the main looper. Without it, a load
        // waiting on the main thread would never complete and this loop would never end.
        while (!loading.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        // The job has already completed, so runBlocking returns at once, and it rethrows any
        // exception the load threw.
        return runBlocking { loading.await() }
    }

    @Test
    fun aSavedScriptLoadsAsAProjectUntilItsFilesAreDeleted() {
        StorageFolders.initFolders(RuntimeEnvironment.getApplication())
        // The uid "7" matches the "7/shots/p1" folder that the script is written to below.
        UserSessionManager.currentUser = UserInfo().apply { uid = "7" }
        val script = ScriptItem().apply {
            pid = "p1"; title = "Intro"; content = "Hi, all."
            dialogs = listOf(ScriptDialog().apply { startIndex = 0; endIndex = 7 })
        }
        File(StorageFolders.internalFolder, "7/shots/p1").apply { mkdirs() }
            .resolve("script.json").writeText(JsonUtils.toJson(ScriptItem::class.java, script)!!)

        val project = load("p1")!!
        assertEquals(script, project.script)
        assertEquals("p1", project.sourcePid)
        assertEquals(ProjectModelResponse.Type.Host, project.type)
        assertEquals(project.shotId, project.script.shotId)
        // "Hi, all." has 8 characters: the comma at index 2 and the period at index 7 map to 0,
        // and every other index maps to -1.
        assertEquals(listOf(-1, -1, 0, -1, -1, -1, -1, 0), project.punctuationMask.toList())
        // Two loads of the same pid give different shotIds.
        assertNotEquals(project.shotId, load("p1")!!.shotId)

        ProjectManager.deleteProjectFiles("p1")
        assertNull(load("p1"))
        // With no pid, a project still comes back, with an empty script.
        assertEquals("", load(null)!!.script.content)
    }
}
