package unnamed

import retrofit2.Retrofit

/** Services of the app's API server, on the Retrofit that ServiceFactory builds for it. */
object ApiServiceFactory {
    fun <T> create(service: Class<T>): T = (ServiceFactory.pingService() as Retrofit).create(service)
}
