/*
 * Stand-in for the native side of com.rennovel.render.RenderNativeBridge (libraries CorePlatform and
 * RenderEngineJNI), whose renderer is not in the repository. A plain stand-in: it draws nothing and
 * sees no camera pixels; an engine keeps the settings it is given (segment type, virtual background,
 * chroma keys, similarity, smoothness, blur, rotation), counts the frames it is asked to render and
 * times them. The keys of a preset colour are its pure colour (green 0,1,0; blue 0,0,1) until keys are
 * set; a manual pick gives the keys in use, and null before any frame was rendered.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef struct {
    jint frame_id, target_texture, device_rotation, blur, segment_type, compute_mode, mask_type;
    jint background_type, model_type, key_type, key_count[2];
    jboolean background_enabled;
    jfloat similarity, smoothness, fps, delta, keys[2][64];
    double last_frame;
} Engine;

static char assets_path[4096], log_path[4096];
static jint log_level = -1;

#define ENGINE ((Engine *) (intptr_t) ptr)
#define FN(name) JNICALL Java_com_rennovel_render_RenderNativeBridge_##name

static double now_seconds(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec + t.tv_nsec / 1e9;
}

static void copy_string(JNIEnv *env, jstring s, char *out, size_t size) {
    out[0] = 0;
    if (!s) return;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    strncpy(out, chars, size - 1);
    out[size - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

static jfloatArray keys_of(JNIEnv *env, Engine *e, jint type) {
    if (type < 0 || type > 1) return NULL;
    if (e->key_count[type] == 0) {
        jfloat preset[3] = {0, type == 0 ? 1.0f : 0, type == 1 ? 1.0f : 0};
        jfloatArray out = (*env)->NewFloatArray(env, 3);
        (*env)->SetFloatArrayRegion(env, out, 0, 3, preset);
        return out;
    }
    jfloatArray out = (*env)->NewFloatArray(env, e->key_count[type]);
    (*env)->SetFloatArrayRegion(env, out, 0, e->key_count[type], e->keys[type]);
    return out;
}

JNIEXPORT jlong FN(nativeCreateRenderEngine)(JNIEnv *env, jobject thiz, jobject surface) {
    Engine *e = calloc(1, sizeof(Engine));
    e->target_texture = 1;
    return (jlong) (intptr_t) e;
}

JNIEXPORT void FN(nativeDestroyRenderEngine)(JNIEnv *env, jobject thiz, jlong ptr) { free(ENGINE); }

JNIEXPORT jfloat FN(nativeGetDeltaFrameTimeInSecond)(JNIEnv *env, jobject thiz, jlong ptr) { return ENGINE->delta; }

JNIEXPORT jfloat FN(nativeGetFPS)(JNIEnv *env, jobject thiz, jlong ptr) { return ENGINE->fps; }

JNIEXPORT jint FN(nativeGetFrameId)(JNIEnv *env, jobject thiz, jlong ptr) { return ENGINE->frame_id; }

JNIEXPORT jfloat FN(nativeGetHumanSegmentInferTime)(JNIEnv *env, jobject thiz, jlong ptr) { return 0; }

JNIEXPORT jint FN(nativeGetRenderTargetTextureId)(JNIEnv *env, jobject thiz, jlong ptr) { return ENGINE->target_texture; }

JNIEXPORT void FN(nativeInitLogger)(JNIEnv *env, jobject thiz, jstring path, jint level) {
    copy_string(env, path, log_path, sizeof log_path);
    log_level = level;
}

JNIEXPORT jboolean FN(nativeIsVirtualBackgroundEnabled)(JNIEnv *env, jobject thiz, jlong ptr) {
    return ENGINE->background_enabled;
}

JNIEXPORT jfloatArray FN(nativePickChromaKeyManually)(JNIEnv *env, jobject thiz, jlong ptr, jfloat x, jfloat y,
                                                      jboolean manual, jboolean flip) {
    if (ENGINE->frame_id == 0 || x < 0 || x > 1 || y < 0 || y > 1) return NULL;
    return keys_of(env, ENGINE, ENGINE->key_type);
}

JNIEXPORT jfloatArray FN(nativePickChromaKeys)(JNIEnv *env, jobject thiz, jlong ptr, jint type) {
    return keys_of(env, ENGINE, type);
}

JNIEXPORT void FN(nativeReleaseModel)(JNIEnv *env, jobject thiz, jlong ptr) {}

JNIEXPORT void FN(nativeRenderFrame)(JNIEnv *env, jobject thiz, jlong ptr, jint texture, jint target) {
    Engine *e = ENGINE;
    double t = now_seconds();
    if (e->frame_id > 0) {
        e->delta = (jfloat) (t - e->last_frame);
        e->fps = e->delta > 0 ? 1 / e->delta : 0;
    }
    e->last_frame = t;
    e->frame_id++;
    if (target > 0) e->target_texture = target;
}

JNIEXPORT void FN(nativeSetAssetsPath)(JNIEnv *env, jobject thiz, jstring path) {
    copy_string(env, path, assets_path, sizeof assets_path);
}

JNIEXPORT void FN(nativeSetChromaKeys)(JNIEnv *env, jobject thiz, jlong ptr, jint type, jfloatArray keys) {
    if (type < 0 || type > 1) return;
    Engine *e = ENGINE;
    e->key_type = type;
    e->key_count[type] = 0;
    if (!keys) return;
    jsize n = (*env)->GetArrayLength(env, keys);
    if (n > 64) n = 64;
    (*env)->GetFloatArrayRegion(env, keys, 0, n, e->keys[type]);
    e->key_count[type] = n;
}

JNIEXPORT void FN(nativeSetDeviceRotation)(JNIEnv *env, jobject thiz, jlong ptr, jint v) { ENGINE->device_rotation = v; }

JNIEXPORT void FN(nativeSetFrameBlurStrength)(JNIEnv *env, jobject thiz, jlong ptr, jint v) { ENGINE->blur = v; }

JNIEXPORT void FN(nativeSetMaskOptimizationType)(JNIEnv *env, jobject thiz, jlong ptr, jint v) { ENGINE->mask_type = v; }

JNIEXPORT void FN(nativeSetSegmentComputeMode)(JNIEnv *env, jobject thiz, jlong ptr, jint v) { ENGINE->compute_mode = v; }

JNIEXPORT void FN(nativeSetSegmentType)(JNIEnv *env, jobject thiz, jlong ptr, jint v) { ENGINE->segment_type = v; }

JNIEXPORT void FN(nativeSetSimilarity)(JNIEnv *env, jobject thiz, jlong ptr, jfloat v) { ENGINE->similarity = v; }

JNIEXPORT void FN(nativeSetSmoothness)(JNIEnv *env, jobject thiz, jlong ptr, jfloat v) { ENGINE->smoothness = v; }

/* Takes the background image when the buffer holds width x height rows of stride bytes. */
JNIEXPORT jboolean FN(nativeSetVirtualBackgroundBuffer)(JNIEnv *env, jobject thiz, jlong ptr, jbyteArray buffer, jint width,
                                                        jint height, jint stride, jdouble alpha, jboolean swap) {
    if (!buffer || width <= 0 || height <= 0 || stride < width) return JNI_FALSE;
    return (*env)->GetArrayLength(env, buffer) >= (jsize) stride * height;
}

JNIEXPORT void FN(nativeSetVirtualBackgroundEnabled)(JNIEnv *env, jobject thiz, jlong ptr, jboolean v) {
    ENGINE->background_enabled = v;
}

JNIEXPORT jboolean FN(nativeSetVirtualBackgroundTexture)(JNIEnv *env, jobject thiz, jlong ptr, jint texture, jint width,
                                                         jint height, jboolean flip) {
    return texture > 0 && width > 0 && height > 0;
}

JNIEXPORT void FN(nativeSetVirtualBackgroundType)(JNIEnv *env, jobject thiz, jlong ptr, jint v) { ENGINE->background_type = v; }

JNIEXPORT void FN(nativeSwitchHumanSegmentModelType)(JNIEnv *env, jobject thiz, jlong ptr, jint v) { ENGINE->model_type = v; }
