/*
 * Sends ARouter navigation for paths under "/flutter/" to Flutter pages instead of native screens.
 * init registers one route group for each FlutterRouterPath value. process lets every other path
 * continue. For a Flutter path it reads the options from the extras, strips the prefix and opens
 * the page through FlutterNavigator, then interrupts the chain.
 */
package com.rennovel.blink.flutterplugin

import android.content.Context
import android.os.Build
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.rennovel.vlogger.android.FlutterRouterPath
import unnamed.FlutterNavigator
import unnamed.FlutterRouteGroup

@Interceptor(priority = 8, name = "Handle the route to flutter page")
class FlutterRouteInterceptor : IInterceptor {

    override fun init(context: Context) {
        Log.i("VB_Flutter", "FlutterRouteInterceptor init")
        FlutterRouterPath.values().forEach {
            ARouter.getInstance().addRouteGroup(FlutterRouteGroup(it))
        }
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        Log.d("VB_Flutter", "FlutterRouteInterceptor process " + postcard?.path)
        // A null postcard or path returns without calling the callback.
        val path = postcard?.path ?: return
        if (!path.startsWith("/flutter/")) {
            callback?.onContinue(postcard)
            return
        }
        val popAllNativePage = postcard.extras.getBoolean("POP_ALL_NATIVE_PAGE_KEY", false)
        // API 33 and above use the typed getSerializable, and earlier versions use a safe cast
        // that yields null for other types.
        val nextRouteOption = if (Build.VERSION.SDK_INT >= 33) {
            postcard.extras.getSerializable("NEXT_FLUTTER_ROUTE_OPTION_KEY", HashMap::class.java)
        } else {
            @Suppress("DEPRECATION")
            postcard.extras.getSerializable("NEXT_FLUTTER_ROUTE_OPTION_KEY") as? HashMap<*, *>
        }
        // For example, "/flutter/editor" becomes "/editor".
        val flutterPath = path.removePrefix("/flutter")
        Log.d("VB_Flutter", "FlutterRouteInterceptor process $flutterPath: $nextRouteOption")
        // openRoute receives the options even when null, while openFlutterPage gets an empty map
        // instead, plus a request code of -1 when none was given.
        if (popAllNativePage) {
            FlutterNavigator.openRoute(flutterPath, nextRouteOption)
        } else {
            val requestCode = postcard.extras.getInt("REQUEST_CODE_KEY", -1)
            FlutterNavigator.openFlutterPage(flutterPath, nextRouteOption as Map<String, Any?>? ?: emptyMap(), requestCode)
        }
        // Interrupting ends the chain, so ARouter does not go on with native navigation for this
        // path.
        callback?.onInterrupt(null)
    }

}
