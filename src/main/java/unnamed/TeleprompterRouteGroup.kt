/*
 * Registers one ARouter route in the caller's map. The path /teleprompter/service/nonAI maps to a
 * SERVICE entry for NonAITeleprompterService in the group "teleprompter". Any entry already stored
 * under that path is overwritten.
 */
package unnamed

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.rennovel.teleprompter.hover.NonAITeleprompterService

class TeleprompterRouteGroup : IRouteGroup {

    override fun loadInto(routes: MutableMap<String, RouteMeta>) {
        routes.put(
            "/teleprompter/service/nonAI",
            RouteMeta.build(
                RouteType.SERVICE,
                NonAITeleprompterService::class.java,
                "/teleprompter/service/nonAI",
                "teleprompter",
                0,
                0
            )
        )
    }
}
