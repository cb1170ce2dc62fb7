/*
 * JNI side of com.rennovel.audioToolbox.speex.SpeexJni (library "speex"): echo cancellation and
 * resampling through Debian's speexdsp. SpeexJni.pointer holds one state with the echo canceller
 * and the resampler, each made by its own init and freed by its own release.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <speex/speex_echo.h>
#include <speex/speex_resampler.h>

typedef struct {
    SpeexEchoState *echo;
    SpeexResamplerState *resampler;
    int channels;
} SpeexState;

static jfieldID pointer_field(JNIEnv *env, jobject thiz) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "pointer", "J");
}

/* The state of this SpeexJni, made on first use. */
static SpeexState *get_state(JNIEnv *env, jobject thiz) {
    SpeexState *state = (SpeexState *) (intptr_t) (*env)->GetLongField(env, thiz, pointer_field(env, thiz));
    if (!state) {
        state = calloc(1, sizeof(SpeexState));
        (*env)->SetLongField(env, thiz, pointer_field(env, thiz), (jlong) (intptr_t) state);
    }
    return state;
}

/* Frees the state once neither part is left. */
static void drop_if_empty(JNIEnv *env, jobject thiz, SpeexState *state) {
    if (!state->echo && !state->resampler) {
        free(state);
        (*env)->SetLongField(env, thiz, pointer_field(env, thiz), 0);
    }
}

/* An echo canceller for frames of bufferSize samples, with a filter of tile samples. */
JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_speex_SpeexJni_initAEC(JNIEnv *env, jobject thiz, jint sampleRate, jint bufferSize, jint tile) {
    SpeexState *state = get_state(env, thiz);
    if (state->echo) speex_echo_state_destroy(state->echo);
    state->echo = speex_echo_state_init(bufferSize, tile);
    int rate = sampleRate;
    speex_echo_ctl(state->echo, SPEEX_ECHO_SET_SAMPLING_RATE, &rate);
}

/* Removes the speaker's echo from one frame of the microphone into out. */
JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_speex_SpeexJni_processAEC(JNIEnv *env, jobject thiz, jshortArray mic, jshortArray speaker, jshortArray out) {
    SpeexState *state = get_state(env, thiz);
    if (!state->echo) return;
    jshort *micSamples = (*env)->GetShortArrayElements(env, mic, NULL);
    jshort *speakerSamples = (*env)->GetShortArrayElements(env, speaker, NULL);
    jshort *outSamples = (*env)->GetShortArrayElements(env, out, NULL);
    speex_echo_cancellation(state->echo, micSamples, speakerSamples, outSamples);
    (*env)->ReleaseShortArrayElements(env, mic, micSamples, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, speaker, speakerSamples, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, outSamples, 0);
}

JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_speex_SpeexJni_releaseAEC(JNIEnv *env, jobject thiz) {
    SpeexState *state = get_state(env, thiz);
    if (state->echo) speex_echo_state_destroy(state->echo);
    state->echo = NULL;
    drop_if_empty(env, thiz, state);
}

/* A resampler of interleaved 16-bit audio from sampleRate to targetSampleRate (quality 0 to 10). */
JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_speex_SpeexJni_initResampler(JNIEnv *env, jobject thiz, jint sampleRate, jint targetSampleRate, jint quality, jint channels) {
    SpeexState *state = get_state(env, thiz);
    if (state->resampler) speex_resampler_destroy(state->resampler);
    int error = 0;
    state->resampler = speex_resampler_init(channels, sampleRate, targetSampleRate, quality, &error);
    state->channels = channels;
}

/* Resamples inputSize samples of input into output (room for outputSize samples). Returns the
 * samples written, or -1 without a resampler. */
JNIEXPORT jint JNICALL
Java_com_rennovel_audioToolbox_speex_SpeexJni_resample(JNIEnv *env, jobject thiz, jshortArray input, jint inputSize, jshortArray output, jint outputSize) {
    SpeexState *state = get_state(env, thiz);
    if (!state->resampler) return -1;
    spx_uint32_t inFrames = inputSize / state->channels;
    spx_uint32_t outFrames = outputSize / state->channels;
    jshort *in = (*env)->GetShortArrayElements(env, input, NULL);
    jshort *out = (*env)->GetShortArrayElements(env, output, NULL);
    speex_resampler_process_interleaved_int(state->resampler, in, &inFrames, out, &outFrames);
    (*env)->ReleaseShortArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, output, out, 0);
    return (jint) (outFrames * state->channels);
}

JNIEXPORT void JNICALL
Java_com_rennovel_audioToolbox_speex_SpeexJni_releaseResampler(JNIEnv *env, jobject thiz) {
    SpeexState *state = get_state(env, thiz);
    if (state->resampler) speex_resampler_destroy(state->resampler);
    state->resampler = NULL;
    drop_if_empty(env, thiz, state);
}
