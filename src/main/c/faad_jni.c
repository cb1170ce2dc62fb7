/*
 * JNI side of com.rennovel.audioToolbox.faad.FaadJni (library "faad"): AAC decoding through faad2.
 * The decoder handle lives in FaadJni.pointer. Output is interleaved 16-bit PCM, at the rate and in
 * the channels faad2 decodes to, which FaadJni.sampleRate and FaadJni.channels report (faad2 gives
 * mono AAC out as stereo, and implicit SBR at twice the rate).
 */
#include <jni.h>
#include <stdint.h>
#include <neaacdec.h>

static jfieldID pointer_field(JNIEnv *env, jobject thiz) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "pointer", "J");
}

static void report_output(JNIEnv *env, jobject thiz, unsigned long sampleRate, unsigned char channels) {
    jclass type = (*env)->GetObjectClass(env, thiz);
    (*env)->SetIntField(env, thiz, (*env)->GetFieldID(env, type, "sampleRate", "I"), (jint) sampleRate);
    (*env)->SetIntField(env, thiz, (*env)->GetFieldID(env, type, "channels", "I"), (jint) channels);
}

static NeAACDecHandle get_decoder(JNIEnv *env, jobject thiz) {
    return (NeAACDecHandle) (intptr_t) (*env)->GetLongField(env, thiz, pointer_field(env, thiz));
}

/* Opens a decoder and reads the stream's setup from the first (ADTS) frame. Returns the bytes it
 * read, or a negative value when faad2 rejects the data. */
JNIEXPORT jint JNICALL
Java_com_rennovel_audioToolbox_faad_FaadJni_init(JNIEnv *env, jobject thiz, jbyteArray aac, jint size) {
    NeAACDecHandle decoder = get_decoder(env, thiz);
    if (decoder) NeAACDecClose(decoder);
    decoder = NeAACDecOpen();
    NeAACDecConfigurationPtr config = NeAACDecGetCurrentConfiguration(decoder);
    config->outputFormat = FAAD_FMT_16BIT;
    NeAACDecSetConfiguration(decoder, config);
    jbyte *bytes = (*env)->GetByteArrayElements(env, aac, NULL);
    unsigned long sampleRate;
    unsigned char channels;
    long result = NeAACDecInit(decoder, (unsigned char *) bytes, (unsigned long) size, &sampleRate, &channels);
    (*env)->ReleaseByteArrayElements(env, aac, bytes, JNI_ABORT);
    if (result < 0) {
        NeAACDecClose(decoder);
        decoder = NULL;
    } else {
        report_output(env, thiz, sampleRate, channels);
    }
    (*env)->SetLongField(env, thiz, pointer_field(env, thiz), (jlong) (intptr_t) decoder);
    return (jint) result;
}

/* Decodes one frame into output. Returns the PCM byte count, or -1 on a decode error or without
 * an initialized decoder. */
JNIEXPORT jint JNICALL
Java_com_rennovel_audioToolbox_faad_FaadJni_decodeFrame(JNIEnv *env, jobject thiz, jbyteArray aac, jint size,
                                                       jbyteArray output) {
    NeAACDecHandle decoder = get_decoder(env, thiz);
    if (!decoder) return -1;
    NeAACDecFrameInfo info;
    jbyte *bytes = (*env)->GetByteArrayElements(env, aac, NULL);
    void *samples = NeAACDecDecode(decoder, &info, (unsigned char *) bytes, (unsigned long) size);
    (*env)->ReleaseByteArrayElements(env, aac, bytes, JNI_ABORT);
    if (info.error != 0 || samples == NULL) return -1;
    report_output(env, thiz, info.samplerate, info.channels);
    jsize length = (jsize) (info.samples * 2);
    jsize capacity = (*env)->GetArrayLength(env, output);
    if (length > capacity) length = capacity;
    (*env)->SetByteArrayRegion(env, output, 0, length, (const jbyte *) samples);
    return length;
}

JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_faad_FaadJni_release(JNIEnv *env, jobject thiz) {
    NeAACDecHandle decoder = get_decoder(env, thiz);
    if (decoder) NeAACDecClose(decoder);
    (*env)->SetLongField(env, thiz, pointer_field(env, thiz), 0);
}
