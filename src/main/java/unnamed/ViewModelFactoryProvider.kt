package unnamed

import android.app.Application

class ViewModelFactoryProvider(
    val owner: TeleprompterViewModel3,
    val kind: Int
) : Function0<Any> {
    override fun invoke(): Any {
        val owner = this.owner
        // Kind 0 builds from the application context. Every other kind wraps the owner itself.
        when (this.kind) {
            0 -> {
                val appContext = owner.getApplication<Application>().getApplicationContext()
                return AppContextViewModel(appContext)
            }
            else -> {
                return ViewModelRoot(owner)
            }
        }
    }
}
