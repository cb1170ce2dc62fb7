/*
 * JNI side of com.rennovel.audioToolbox.soundtouch.SoundTouchJni (library "soundtouch"): tempo,
 * pitch and rate change through SoundTouch. The processor lives in SoundTouchJni.pointer. Samples
 * are interleaved 16-bit PCM; counts returned to Kotlin are in shorts (frames times channels).
 */
#include <jni.h>
#include <stdint.h>
#include <vector>
#include <soundtouch/SoundTouch.h>

using soundtouch::SoundTouch;
using soundtouch::SAMPLETYPE;

static jfieldID pointer_field(JNIEnv *env, jobject thiz) {
    return env->GetFieldID(env->GetObjectClass(thiz), "pointer", "J");
}

static SoundTouch *get_processor(JNIEnv *env, jobject thiz) {
    return reinterpret_cast<SoundTouch *>(static_cast<intptr_t>(env->GetLongField(thiz, pointer_field(env, thiz))));
}

/* A value of 0 or less leaves that parameter at its current value (1.0 when new). */
static void set_params(SoundTouch *st, jdouble tempo, jdouble pitch, jdouble rate, jint sampleRate, jint channels) {
    if (sampleRate > 0) st->setSampleRate(sampleRate);
    if (channels > 0) st->setChannels(channels);
    if (tempo > 0) st->setTempo(tempo);
    if (pitch > 0) st->setPitch(pitch);
    if (rate > 0) st->setRate(rate);
}

static jint receive(JNIEnv *env, SoundTouch *st, jshortArray output) {
    int channels = st->numChannels();
    jsize capacity = env->GetArrayLength(output) / channels;
    std::vector<SAMPLETYPE> samples(static_cast<size_t>(capacity) * channels);
    uint frames = st->receiveSamples(samples.data(), capacity);
    jshort *out = env->GetShortArrayElements(output, nullptr);
    for (size_t i = 0; i < frames * channels; i++) {
        float v = samples[i];
        out[i] = static_cast<jshort>(v > 32767.0f ? 32767 : (v < -32768.0f ? -32768 : v));
    }
    env->ReleaseShortArrayElements(output, out, 0);
    return static_cast<jint>(frames * channels);
}

extern "C" {

JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_soundtouch_SoundTouchJni_nativeInit(JNIEnv *env, jobject thiz, jdouble tempo,
        jdouble pitch, jdouble rate, jint sampleRate, jint channels) {
    auto *st = new SoundTouch();
    set_params(st, tempo, pitch, rate, sampleRate, channels);
    env->SetLongField(thiz, pointer_field(env, thiz), static_cast<jlong>(reinterpret_cast<intptr_t>(st)));
}

/* Feeds input and returns how many processed shorts were written to output. */
JNIEXPORT jint JNICALL
Java_com_rennovel_audioToolbox_soundtouch_SoundTouchJni_nativeProcessing(JNIEnv *env, jobject thiz,
        jshortArray input, jshortArray output) {
    SoundTouch *st = get_processor(env, thiz);
    if (!st) return 0;
    int channels = st->numChannels();
    jsize count = env->GetArrayLength(input) / channels * channels;
    std::vector<SAMPLETYPE> samples(count);
    jshort *in = env->GetShortArrayElements(input, nullptr);
    for (jsize i = 0; i < count; i++) samples[i] = in[i];
    env->ReleaseShortArrayElements(input, in, JNI_ABORT);
    st->putSamples(samples.data(), count / channels);
    return receive(env, st, output);
}

JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_soundtouch_SoundTouchJni_nativeUpdateParams(JNIEnv *env, jobject thiz,
        jdouble tempo, jdouble pitch, jdouble rate, jint sampleRate, jint channels) {
    SoundTouch *st = get_processor(env, thiz);
    if (st) set_params(st, tempo, pitch, rate, sampleRate, channels);
}

JNIEXPORT jdouble JNICALL
Java_com_rennovel_audioToolbox_soundtouch_SoundTouchJni_nativeGetSampleRatio(JNIEnv *env, jobject thiz) {
    SoundTouch *st = get_processor(env, thiz);
    return st ? st->getInputOutputSampleRatio() : 1.0;
}

/* Reads what is left in the processor (after flush) into output; returns the shorts written. */
JNIEXPORT jint JNICALL
Java_com_rennovel_audioToolbox_soundtouch_SoundTouchJni_nativeReadAllBuffer(JNIEnv *env, jobject thiz,
        jshortArray output) {
    SoundTouch *st = get_processor(env, thiz);
    return st ? receive(env, st, output) : 0;
}

JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_soundtouch_SoundTouchJni_nativeRelease(JNIEnv *env, jobject thiz) {
    delete get_processor(env, thiz);
    env->SetLongField(thiz, pointer_field(env, thiz), 0);
}

JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_soundtouch_SoundTouchJni_nativeSetTempoChange(JNIEnv *env, jobject thiz, jdouble v) {
    SoundTouch *st = get_processor(env, thiz);
    if (st) st->setTempoChange(v);
}

JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_soundtouch_SoundTouchJni_nativeSetPitch(JNIEnv *env, jobject thiz, jdouble v) {
    SoundTouch *st = get_processor(env, thiz);
    if (st) st->setPitch(v);
}

JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_soundtouch_SoundTouchJni_nativeSetPitchSemiTones(JNIEnv *env, jobject thiz,
        jdouble v) {
    SoundTouch *st = get_processor(env, thiz);
    if (st) st->setPitchSemiTones(v);
}

JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_soundtouch_SoundTouchJni_nativeSetRate(JNIEnv *env, jobject thiz, jdouble v) {
    SoundTouch *st = get_processor(env, thiz);
    if (st) st->setRate(v);
}

JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_soundtouch_SoundTouchJni_nativeSetTempo(JNIEnv *env, jobject thiz, jdouble v) {
    SoundTouch *st = get_processor(env, thiz);
    if (st) st->setTempo(v);
}

JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_soundtouch_SoundTouchJni_nativeFlush(JNIEnv *env, jobject thiz) {
    SoundTouch *st = get_processor(env, thiz);
    if (st) st->flush();
}

}
