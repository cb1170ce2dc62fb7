package unnamed

import android.content.Context
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * Where each sample project (by language code, "en" and "pt") is downloaded from when the store has
 * no asset pack for it: the bundled sample_projects.json, read on first use.
 */
object SampleProjectSources {
    private var assets: Map<String, RemoteAsset>? = null

    var remoteAssets: Map<String, RemoteAsset>
        get() = assets ?: load(KoinJavaComponent.get(Context::class.java)).also { assets = it }
        set(value) {
            assets = value
        }

    private fun load(context: Context): Map<String, RemoteAsset> {
        val json = JSONObject(AssetUtils.readString(context.assets, "sample_projects.json")!!)
        return json.keys().asSequence().associateWith { code ->
            val asset = json.getJSONObject(code)
            RemoteAsset(asset.getString("url"), asset.getString("sha"), asset.getLong("size"))
        }
    }

    /** The sample projects come from the same remote storage as the speech models. */
    suspend fun shouldUseS3(): Boolean = AsrModelDownloader.isS3Enabled()
}
