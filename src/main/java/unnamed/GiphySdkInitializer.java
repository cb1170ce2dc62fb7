/*
 * Sets up process-wide static state for an SDK and its UI layer. The first initialize call tags
 * the SDK name and version, builds two Fresco disk caches and an OkHttp client with an
 * AuthInterceptor, and initialises Fresco. Every call then rebuilds the request headers, API
 * client, account session, recents store and both colour palettes. configure fills in argument
 * defaults, then replaces the session and calls initialize while holding the singleton's monitor.
 * getRecents returns a value only after initialize has assigned recents, so initialize must run
 * first.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;

import androidx.core.content.ContextCompat;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.rennovel.blink.android.R;

import java.util.HashMap;
import java.util.HashSet;

import okhttp3.OkHttpClient;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class GiphySdkInitializer {
    /**
     * Becomes true only after Fresco.initialize returns, so a failure earlier in the one-time
     * block lets a later call retry it.
     */
    public static boolean initialized;
    /**
     * Stays null until initialize runs; getRecents throws rather than return null.
     */
    public static RecentsStore recents;
    public static SessionState2 session;
    public static Function3 trackEventHandler;
    public static final GiphySdkInitializer INSTANCE = new GiphySdkInitializer();
    /**
     * Starts as the light palette, whose colour fields are filled only by initialize.
     */
    public static ColorTheme theme = LightColors.INSTANCE;

    /**
     * Bit 4 of defaultsMask resets clientFlag to false and bit 8 swaps metadata for a new empty
     * map; for example mask 12 applies both, while mask 0 keeps the caller's values.
     */
    public static void configure(Context context, String apiKey, boolean clientFlag, HashMap metadata,
            int defaultsMask) {
        GiphySdkInitializer instance = GiphySdkInitializer.INSTANCE;
        if ((defaultsMask & 4) != 0) {
            clientFlag = false;
        }
        if ((defaultsMask & 8) != 0) {
            metadata = new HashMap<>();
        }
        // Creating the session and running initialize under one lock keeps concurrent configure
        // calls from interleaving their writes to the shared static fields.
        synchronized (instance) {
            session = new SessionState2();
            initialize(context, apiKey, clientFlag, metadata);
        }
    }

    public static RecentsStore getRecents() {
        RecentsStore current = GiphySdkInitializer.recents;
        if (current != null) {
            return current;
        }
        // This call throws, so the null return is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("recents");
        return null;
    }

    public static void initialize(Context context, String apiKey, boolean clientFlag, HashMap metadata) {
        // The name and version suffixes are appended only inside this guard, so repeat calls do
        // not keep lengthening them.
        if (!GiphySdkInitializer.initialized) {
            AccountSession accountSession = SdkInfo.accountSession;
            SdkInfo.sdkName = SdkInfo.sdkName + ",UISDK";
            SdkInfo.sdkVersion = SdkInfo.sdkVersion + ",2.3.2";
            // When metadata has an RNSDK key, the tag goes onto the name and its value onto the
            // version, so the two comma-separated lists stay aligned.
            if (metadata.containsKey("RNSDK")) {
                SdkInfo.sdkName = SdkInfo.sdkName + ",RNSDK";
                SdkInfo.sdkVersion = SdkInfo.sdkVersion + "," + (String) MapsKt.getValue(metadata, "RNSDK");
            }
            Context applicationContext = context.getApplicationContext();
            DiskCacheConfig.Builder mainCacheBuilder = DiskCacheConfig.newBuilder(applicationContext);
            // 419430400 bytes is 400 MiB for the main cache; the small-image cache below gets
            // 262144000 bytes, which is 250 MiB.
            mainCacheBuilder.setMaxCacheSize(419430400L);
            DiskCacheConfig mainCacheConfig = mainCacheBuilder.build();
            DiskCacheConfig.Builder smallCacheBuilder = DiskCacheConfig.newBuilder(applicationContext);
            smallCacheBuilder.setMaxCacheSize(262144000L);
            DiskCacheConfig smallCacheConfig = smallCacheBuilder.build();
            new HashSet<>().add(new hv8());
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            AuthInterceptor interceptor = new AuthInterceptor();
            clientBuilder.addInterceptor(interceptor);
            OkHttpClient client = clientBuilder.build();
            wx1 pipelineDefaults = kd5.v;
            ImagePipelineConfig.Builder pipelineBuilder = ImagePipelineConfig.newBuilder(applicationContext);
            pipelineBuilder.c = new an7(client);
            // The fetcher uses the same client, so image downloads made by Fresco also pass
            // through AuthInterceptor.
            OkHttpNetworkFetcher fetcher = new OkHttpNetworkFetcher(client);
            client.dispatcher().executorService();
            pipelineBuilder.setNetworkFetcher(fetcher);
            pipelineBuilder.setMainDiskCacheConfig(mainCacheConfig);
            pipelineBuilder.setSmallImageDiskCacheConfig(smallCacheConfig);
            ImagePipelineConfig pipelineConfig = pipelineBuilder.build();
            // A repeat Fresco initialisation only logs a warning; the pipeline factory is replaced
            // with this configuration either way.
            Fresco.initialize(applicationContext, pipelineConfig);
            GiphySdkInitializer.initialized = true;
        }
        AccountSession accountSession2 = SdkInfo.accountSession;
        context.getApplicationContext();
        // The header map is rebuilt on every call, so it picks up the name and version strings as
        // they stand at this call.
        Pair[] pairs = new Pair[5];
        pairs[0] = TuplesKt.to("X-GIPHY-SDK-VERSION", SdkInfo.sdkVersion);
        pairs[1] = TuplesKt.to("X-GIPHY-SDK-NAME", SdkInfo.sdkName);
        pairs[2] = TuplesKt.to("X-GIPHY-SDK-PLATFORM", "Android");
        // Only one wrapper layer is removed: a Service passed directly or wrapped once reports
        // true, while an Activity, whose base context is not a Service, reports false.
        Context baseContext = context instanceof ContextThemeWrapper ? ((ContextThemeWrapper) context).getBaseContext()
                : context;
        pairs[3] = TuplesKt.to("X-GIPHY-UI-SDK-IS-EXTENSION", String.valueOf(Service.class.isInstance(baseContext)));
        pairs[4] = TuplesKt.to("Accept-Encoding", "gzip,br");
        SdkInfo.headers = MapsKt.hashMapOf(pairs);
        ApiClient currentClient = AppLogs.apiClient;
        HashMap headers = SdkInfo.headers;
        // AppLogs is given the same map instance that SdkInfo holds, so both see the same entries.
        AppLogs.headers = headers;
        Context appContext = context.getApplicationContext();
        // Mode 0 is MODE_PRIVATE, so the account preferences file is private to this app.
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("ACCOUNT_PREFS", 0);
        AppLogs.preferences = sharedPreferences;
        appContext.getApplicationContext();
        // Each call replaces the API client and account session with new ones built from apiKey,
        // so calling again with another key switches both.
        ApiClient apiClient = new ApiClient(apiKey);
        AppLogs.apiClient = apiClient;
        ClientConfig clientConfig = new ClientConfig(apiKey, true, clientFlag);
        AccountSession newSession = new AccountSession(apiKey, clientConfig);
        SdkInfo.accountSession = newSession;
        Context recentsContext = context.getApplicationContext();
        // Assigning recents here is what lets getRecents return instead of throwing.
        RecentsStore store = new RecentsStore(recentsContext, 3);
        recents = store;
        // Colours are resolved through the passed context, not the application context, and are
        // read again on every call, so a later call overwrites both palettes with that context's
        // values.
        DarkColors.channelColor = ContextCompat.getColor(context, R.color.gph_channel_color_dark);
        DarkColors.handleBarColor = ContextCompat.getColor(context, R.color.gph_handle_bar_dark);
        DarkColors.backgroundColor = ContextCompat.getColor(context, R.color.gph_background_dark);
        DarkColors.textColor = ContextCompat.getColor(context, R.color.gph_text_color_dark);
        ContextCompat.getColor(context, R.color.gph_active_text_color_dark);
        DarkColors.imageColor = ContextCompat.getColor(context, R.color.gph_image_color_dark);
        DarkColors.activeImageColor = ContextCompat.getColor(context, R.color.gph_active_image_color_dark);
        DarkColors.searchBarBackgroundColor = ContextCompat.getColor(context, R.color.gph_search_bar_background_dark);
        DarkColors.searchQueryColor = ContextCompat.getColor(context, R.color.gph_search_query_dark);
        DarkColors.suggestionBackColor = ContextCompat.getColor(context, R.color.gph_suggestion_back_dark);
        DarkColors.moreByYouBackColor = ContextCompat.getColor(context, R.color.gph_more_by_you_back_dark);
        DarkColors.backButtonColor = ContextCompat.getColor(context, R.color.gph_back_button_dark);
        DarkColors.dialogOverlayColor = ContextCompat.getColor(context, R.color.gph_dialog_overlay_dark);
        DarkColors.captionsBackgroundColor = ContextCompat.getColor(context,
                R.color.gph_captions_background_color_dark);
        DarkColors.emojiDrawerGradientTopColor = ContextCompat.getColor(context,
                R.color.gph_emoji_drawer_background_color_gradient_top_dark);
        DarkColors.emojiDrawerGradientBottomColor = ContextCompat.getColor(context,
                R.color.gph_emoji_drawer_background_color_gradient_bottom_dark);
        DarkColors.emojiDrawerDividerColor = ContextCompat.getColor(context,
                R.color.gph_emoji_drawer_divider_color_dark);
        // The light palette is filled from the matching light resources, field for field in the
        // same order as the dark one.
        LightColors.channelColor = ContextCompat.getColor(context, R.color.gph_channel_color_light);
        LightColors.handleBarColor = ContextCompat.getColor(context, R.color.gph_handle_bar_light);
        LightColors.backgroundColor = ContextCompat.getColor(context, R.color.gph_background_light);
        LightColors.textColor = ContextCompat.getColor(context, R.color.gph_text_color_light);
        ContextCompat.getColor(context, R.color.gph_active_text_color_light);
        LightColors.imageColor = ContextCompat.getColor(context, R.color.gph_image_color_light);
        LightColors.activeImageColor = ContextCompat.getColor(context, R.color.gph_active_image_color_light);
        LightColors.searchBarBackgroundColor = ContextCompat.getColor(context,
                R.color.gph_search_bar_background_light);
        LightColors.searchQueryColor = ContextCompat.getColor(context, R.color.gph_search_query_light);
        LightColors.suggestionBackColor = ContextCompat.getColor(context, R.color.gph_suggestion_back_light);
        LightColors.moreByYouBackColor = ContextCompat.getColor(context, R.color.gph_more_by_you_back_light);
        LightColors.backButtonColor = ContextCompat.getColor(context, R.color.gph_back_button_light);
        LightColors.dialogOverlayColor = ContextCompat.getColor(context, R.color.gph_dialog_overlay_light);
        LightColors.captionsBackgroundColor = ContextCompat.getColor(context,
                R.color.gph_captions_background_color_light);
        LightColors.emojiDrawerGradientTopColor = ContextCompat.getColor(context,
                R.color.gph_emoji_drawer_background_color_gradient_top_light);
        LightColors.emojiDrawerGradientBottomColor = ContextCompat.getColor(context,
                R.color.gph_emoji_drawer_background_color_gradient_bottom_light);
        LightColors.emojiDrawerDividerColor = ContextCompat.getColor(context,
                R.color.gph_emoji_drawer_divider_color_light);
    }
}
