/*
 * JNI side of com.rennovel.mp3_encoder.LameNativeLib (library "mp3_encoder"): MP3 encoding through
 * LAME. The encoder lives in LameNativeLib.pointer. Input is one buffer of 16-bit PCM per channel.
 */
#include <jni.h>
#include <stdint.h>
#include <lame/lame.h>

static jfieldID pointer_field(JNIEnv *env, jobject thiz) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "pointer", "J");
}

static lame_global_flags *get_encoder(JNIEnv *env, jobject thiz) {
    return (lame_global_flags *) (intptr_t) (*env)->GetLongField(env, thiz, pointer_field(env, thiz));
}

/* outBitRate is in bits per second (128000 for 128 kbps); quality is LAME's 0 (best) to 9. */
JNIEXPORT void JNICALL
Java_com_rennovel_mp3_1encoder_LameNativeLib_init(JNIEnv *env, jobject thiz, jint channels, jint sampleRate,
                                                 jint bitRate, jint quality) {
    lame_global_flags *lame = get_encoder(env, thiz);
    if (lame) lame_close(lame);
    lame = lame_init();
    lame_set_num_channels(lame, channels);
    lame_set_in_samplerate(lame, sampleRate);
    lame_set_out_samplerate(lame, sampleRate);
    lame_set_brate(lame, bitRate / 1000);
    lame_set_quality(lame, quality);
    if (channels == 1) lame_set_mode(lame, MONO);
    if (lame_init_params(lame) < 0) {
        lame_close(lame);
        lame = NULL;
    }
    (*env)->SetLongField(env, thiz, pointer_field(env, thiz), (jlong) (intptr_t) lame);
}

/* Returns the MP3 bytes written to buffer, or a negative LAME error (-1 when not initialized). */
JNIEXPORT jint JNICALL
Java_com_rennovel_mp3_1encoder_LameNativeLib_encode(JNIEnv *env, jobject thiz, jbyteArray left, jbyteArray right,
                                                   jint samples, jbyteArray buffer) {
    lame_global_flags *lame = get_encoder(env, thiz);
    if (!lame) return -1;
    jbyte *l = (*env)->GetByteArrayElements(env, left, NULL);
    jbyte *r = (*env)->GetByteArrayElements(env, right, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, buffer, NULL);
    int written = lame_encode_buffer(lame, (const short *) l, (const short *) r, samples, (unsigned char *) out,
                                     (*env)->GetArrayLength(env, buffer));
    (*env)->ReleaseByteArrayElements(env, left, l, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, right, r, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, buffer, out, 0);
    return written;
}

JNIEXPORT jint JNICALL
Java_com_rennovel_mp3_1encoder_LameNativeLib_flush(JNIEnv *env, jobject thiz, jbyteArray buffer) {
    lame_global_flags *lame = get_encoder(env, thiz);
    if (!lame) return -1;
    jbyte *out = (*env)->GetByteArrayElements(env, buffer, NULL);
    int written = lame_encode_flush(lame, (unsigned char *) out, (*env)->GetArrayLength(env, buffer));
    (*env)->ReleaseByteArrayElements(env, buffer, out, 0);
    return written;
}

JNIEXPORT void JNICALL
Java_com_rennovel_mp3_1encoder_LameNativeLib_release(JNIEnv *env, jobject thiz) {
    lame_global_flags *lame = get_encoder(env, thiz);
    if (lame) lame_close(lame);
    (*env)->SetLongField(env, thiz, pointer_field(env, thiz), 0);
}
