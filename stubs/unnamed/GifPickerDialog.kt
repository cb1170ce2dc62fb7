package unnamed

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.giphy.sdk.core.models.Media
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Stand-in for the GIPHY UI SDK's picker dialog (the SDK is not served): a search bar over the list
 * of GIFs that the GIPHY API answers, trending ones until a word is searched. A GIF tapped in the list
 * goes to [selectionListener] and the dialog closes. It asks the API at the global setting
 * com.rennovel.vlogger.giphy_host (the loopback stand-in server.GiphyServer), else GIPHY's own host.
 * Only the members the app calls, and the views of the list; it draws no GIF.
 */
class GifPickerDialog : DialogFragment() {
    var selectionListener: GifSelectionListener? = null

    /** The GIFs the list shows, and the word they answer ("" for trending), once the API has answered. */
    val results = ArrayList<Media>()
    var shownTerm: String? = null

    lateinit var searchInput: EditText
    lateinit var resultList: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        searchInput = EditText(context).apply {
            hint = "Search GIPHY"
            inputType = InputType.TYPE_CLASS_TEXT
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { view, _, _ -> search(view.text.toString()); true }
        }
        resultList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(searchInput)
            addView(ScrollView(context).apply { addView(resultList) })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        search("")
    }

    fun search(term: String) {
        val settings = arguments?.getParcelable<GifPickerSettings>("gph_giphy_settings") ?: GifPickerSettings()
        val host = Settings.Global.getString(requireContext().contentResolver, "com.rennovel.vlogger.giphy_host") ?: "https://api.giphy.com"
        val url = if (term.isBlank()) "$host/v1/${settings.mediaType}/trending" else "$host/v1/${settings.mediaType}/search?q=${Uri.encode(term)}"
        val main = Handler(Looper.getMainLooper())
        Thread {
            // An API that can't be reached answers no GIF.
            val found = runCatching {
                client.newCall(Request.Builder().url(url).build()).execute().use { JSONObject(it.body!!.string()).getJSONArray("data") }
            }.map { data ->
                List(data.length()) { data.getJSONObject(it).run { Media(getString("id"), optString("title"), getString("url")) } }
            }.getOrDefault(emptyList())
            main.post { show(found, term) }
        }.start()
    }

    private fun show(found: List<Media>, term: String) {
        val context = context ?: return
        results.clear()
        results.addAll(found)
        resultList.removeAllViews()
        if (found.isEmpty()) resultList.addView(TextView(context).apply { text = "No GIFs found" })
        for (media in found) {
            resultList.addView(TextView(context).apply {
                text = media.title
                setOnClickListener {
                    selectionListener?.onGifSelected(media, term)
                    dismiss()
                }
            })
        }
        shownTerm = term
    }

    companion object {
        private val client = OkHttpClient()
    }
}
