/*
 * Dialog fragment that shows a loading layout. onCreate passes the loading-dialog theme to i,
 * onCreateView inflates LoadingDialogBinding and keeps it, onStart calls h(false) and sets the
 * window dim to 0.2, and onViewCreated wires the cancel button to ClickDispatcher(this, 16).
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rennovel.blink.android.R

class LoadingDialogFragment : androidx.fragment.app.DialogFragment() {

    val lazyState: Lazy<Any?> = lazy(FragmentLazyFactory(this, 26))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        i(R.style.Theme_VLogger_LoadingDialog)
    }

    /**
     * This is assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LoadingDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding1 = LoadingDialogBinding.inflate(inflater, container)
        this.binding = binding1
        return binding1.root
    }

    override fun onStart() {
        super.onStart()
        h(false)
        // With the ?. calls, dimming is skipped when there is no dialog or no window.
        this.m?.window?.setDimAmount(0.2f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btn = this.binding.cancelButton
        btn.setOnClickListener(ClickDispatcher(this, 16))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
