package unnamed

import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.base.tedit.model.Project
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.ProjectModelResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import java.io.File
import java.util.UUID
import kotlin.io.deleteRecursively

/**
 * Manages project loading, creation and deletion.
 */
object ProjectManager {
    val logTag: Log.Tag = Log.Tag.Project

    /**
     * Creates a new project from a ScriptItem and gives it a new shot id.
     */
    fun createProject(item: ScriptItem, sourcePid: String?): Project {
        // Every project created here is typed Host, whatever its source.
        val type = ProjectModelResponse.Type.Host
        val newProject = Project(item)
        // Each call makes a fresh random id and gives it to both the project and its script item,
        // so loading the same pid twice yields different shot ids.
        val shotId = UUID.randomUUID().toString()
        newProject.shotId = shotId
        item.shotId = shotId
        newProject.sourcePid = sourcePid
        newProject.type = type
        Logger.info(logTag, "Create new shot id: %s", newProject.shotId)
        return newProject
    }

    /**
     * Deletes the project files from storage.
     */
    fun deleteProjectFiles(pid: String) {
        Logger.debug(logTag, "Delete project file: $pid")
        val internalFolder = StorageFolders.internalFolder
        val userId = UserSessionManager.currentUser?.uid ?: ""
        val projectDir = File(File(internalFolder, "$userId/shots"), pid)
        // A missing directory is not an error, and the result, including a partial delete, is
        // ignored.
        projectDir.deleteRecursively()
    }

    /**
     * Loads a project by its id; a missing or empty id yields a new empty project.
     */
    suspend fun loadProject(pid: String?): Project? {
        // A null or empty pid always gives a new blank project with no source pid, never null.
        if (pid == null || pid.isEmpty()) {
            val emptyScript = ScriptItem()
            val emptyProject = createProject(emptyScript, null)
            return emptyProject
        } else {
            val scriptItem = loadProjectScript(pid)
            // A missing script yields null rather than a blank project.
            if (scriptItem == null) return null
            val project = createProject(scriptItem, pid)
            return project
        }
    }

    /**
     * Loads the ScriptItem from a specified project directory.
     * @param pid The project id.
     */
    suspend fun loadProjectScript(pid: String): ScriptItem? {
        var directoryPath: String? = null

        // Resolve the project folder relative to the internal storage root
        withContext(Dispatchers.Main) {
            // The current user is read on the main thread.
            val userId = UserSessionManager.currentUser?.uid ?: ""
            directoryPath = "$userId/shots/$pid"
        }

        // Wait for the directory path to be found
        while (directoryPath == null) {
            yield()
        }

        // Check if script file exists
        val scriptFile = File(StorageFolders.internalFolder, "$directoryPath/script.json")
        if (!scriptFile.exists()) {
            Logger.warn(logTag, "Project file %s doesn't exist", scriptFile.absolutePath)
            return null
        }

        Logger.debug(logTag, "loadLocalProjectScriptFile [$directoryPath] size: ${scriptFile.length()}")

        // Load the project script
        val loadedScript = withContext(Dispatchers.IO) {
            // The file is read and parsed on IO; read or parse exceptions are not caught here and
            // reach the caller.
            val fileContent = scriptFile.readText(Charsets.UTF_8)
            JsonUtils.moshi.adapter(ScriptItem::class.java).fromJson(fileContent)
        }

        return loadedScript
    }
}
