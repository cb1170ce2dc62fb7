package unnamed

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.rennovel.vlogger.android.FlutterRouterPath
import com.rennovel.vlogger.android.activity.RennovelFlutterActivity

/**
 * The router's group "flutter" holding one Flutter page as "/flutter" + its path, so that the
 * router resolves it and FlutterRouteInterceptor can open it.
 */
class FlutterRouteGroup(private val path: FlutterRouterPath) : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        val route = "/flutter" + path.getPath()
        atlas[route] = RouteMeta.build(RouteType.ACTIVITY, RennovelFlutterActivity::class.java, route, "flutter", -1, Int.MIN_VALUE)
    }
}
