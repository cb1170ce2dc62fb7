/*
 * Keeps an extracted copy of the bundled resource.zip under filesDir/assets/resource in step with
 * the app assets. unzipResource compares a stored checksum file with the bundled one. When they
 * differ, when either the file or the folder is missing, or when reading fails, it wipes the
 * folder, unpacks the archive through unzip, and then stores the bundled checksum.
 */
package unnamed

import android.content.Context
import com.rennovel.foundation.log.Log
import java.io.File
import java.io.InputStream
import java.util.zip.ZipInputStream
import kotlin.io.copyTo
import kotlin.io.deleteRecursively

/**
 * 資源檔案管理器
 * 負責處理 Android resource.zip 檔案的檢查與解壓縮
 */
class ResourceUnzipper(private val context: Context) {
    
    /**
     * 確保資源檔案已解壓縮
     * 檢查 MD5 是否變更，如果有變更、讀取失敗或資料夾不存在，則重新解壓縮
     */
    suspend fun unzipResource() {
        val assetsDir = File(context.filesDir, "assets")
        val md5File = File(assetsDir, "resource.zip.md5")
        val resourceDir = File(assetsDir, "resource")
        
        // 檢查是否需要解壓縮
        val isMd5Changed = if (md5File.exists() && resourceDir.exists()) {
            // Any read failure counts as changed, so an unreadable checksum leads to a fresh
            // extraction rather than a crash.
            runCatching {
                val currentMd5 = md5File.readText()
                val assetMd5 = AssetUtils.readAssetText(context.assets, "resource.zip.md5")
                currentMd5 != assetMd5
            }.getOrDefault(true)
        } else {
            true
        }
        
        if (isMd5Changed) {
            resourceDir.deleteRecursively()
            Logger.debug(Log.Tag.Util, "unzipAsset %s => %s", "resource.zip", resourceDir.absolutePath)
            resourceDir.mkdirs()
            unzip(context.assets.open("resource.zip"), resourceDir)
            // Copied only after unzip returns; if extraction throws, the stored checksum is left
            // as it was.
            AssetUtils.copyAsset(context.assets, "resource.zip.md5", md5File)
        }
    }
    
    /**
     * 解壓縮 ZIP 檔案到指定目錄
     */
    private fun unzip(input: InputStream, destination: File) {
        if (!destination.isDirectory) destination.mkdirs()
        
        ZipInputStream(input).use { zipInput ->
            var entry = zipInput.nextEntry
            while (entry != null) {
                val file = destination.resolveZipEntry(entry)
                if (entry.isDirectory) {
                    if (!file.isDirectory) file.mkdirs()
                } else {
                    // Parent folders are created on demand because an archive need not list
                    // directory entries before the files inside them.
                    file.parentFile!!.let { if (!it.isDirectory) it.mkdirs() }
                    file.outputStream().use(zipInput::copyTo)
                }
                entry = zipInput.nextEntry
            }
        }
    }
}
