/*
 * Stand-in for the native side of com.rennovel.matcher.MatcherNativeBridge (library MatcherEngineJNI;
 * CorePlatform is an empty library), the speech-to-script matcher, which is not in the repository.
 * A plain stand-in: it hears no sound. The recognizer takes the bytes it is fed as the transcript of
 * what was said (UTF-8 text up to the first zero byte, so silence hears nothing); a test feeds it.
 * What it hears is matched word by word (ASCII case folded, punctuation dropped) against the script's
 * "content": forward from the match position, within the search length when one is set. Each
 * utterance is reported with the index (UTF-16, inclusive) of the last script character matched so
 * far, or -1 when nothing matched yet; an utterance holding a command phrase reports that command
 * (a preferred type first) with the time in ms. Consecutive utterances that move the match no
 * further are the stall count. The model, match mode and language are kept but change nothing.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define FN(name) JNICALL Java_com_rennovel_matcher_MatcherNativeBridge_##name
#define MAX_WORD 64

typedef struct { char text[MAX_WORD]; jint start, end; } Word;
typedef struct { Word words[8]; int count; jint type, threshold; } Phrase;

static Word *script;
static int script_count;
static Phrase *commands;
static int command_count;
static jobject listener;
static jint cursor, last_end = -1, search_length, stall_count, model, match_mode, language;
static int script_enabled = 1, command_enabled = 1;

/* Splits UTF-8 text (len bytes, or up to a zero byte) into lowercase words; base[i] gives the
 * UTF-16 index of byte i, or NULL to count from 0. */
static int split_words(const char *s, int len, const jint *base, Word **out) {
    int cap = 16, n = 0, i = 0;
    Word *w = malloc(cap * sizeof(Word));
    while (i < len && s[i]) {
        unsigned char c = s[i];
        if (!((c >= '0' && c <= '9') || (c | 32) >= 'a' && (c | 32) <= 'z' || c >= 0x80)) { i++; continue; }
        if (n == cap) w = realloc(w, (cap *= 2) * sizeof(Word));
        int k = 0, j = i;
        while (j < len && s[j]) {
            unsigned char d = s[j];
            int word_char = (d >= '0' && d <= '9') || ((d | 32) >= 'a' && (d | 32) <= 'z') || d >= 0x80
                || (d == '\'' && j + 1 < len && ((s[j + 1] | 32) >= 'a' && (s[j + 1] | 32) <= 'z'));
            if (!word_char) break;
            if (k < MAX_WORD - 1) w[n].text[k++] = (d >= 'A' && d <= 'Z') ? d + 32 : d;
            j++;
        }
        w[n].text[k] = 0;
        w[n].start = base ? base[i] : i;
        w[n].end = base ? base[j - 1] : j - 1;
        n++;
        i = j;
    }
    *out = w;
    return n;
}

/* Reads the top-level "content" string of the script JSON into UTF-8 with each byte's UTF-16 index. */
static int read_content(const char *json, char **text, jint **index) {
    const char *p = strstr(json, "\"content\":\"");
    size_t cap = strlen(json) + 1;
    *text = malloc(cap * 3);
    *index = malloc(cap * 3 * sizeof(jint));
    int n = 0;
    jint unit = -1;
    if (!p) return 0;
    for (p += 11; *p && *p != '"'; p++) {
        unsigned int ch = (unsigned char) *p;
        if (ch == '\\') {
            p++;
            switch (*p) {
                case 'n': ch = '\n'; break;
                case 't': ch = '\t'; break;
                case 'r': ch = '\r'; break;
                case 'b': ch = '\b'; break;
                case 'f': ch = '\f'; break;
                case 'u': ch = (unsigned int) strtoul((char[]) {p[1], p[2], p[3], p[4], 0}, NULL, 16); p += 4; break;
                default: ch = (unsigned char) *p;
            }
            unit++;
            if (ch < 0x80) { (*index)[n] = unit; (*text)[n++] = (char) ch; }
            else if (ch < 0x800) {
                (*index)[n] = (*index)[n + 1] = unit;
                (*text)[n++] = (char) (0xC0 | ch >> 6); (*text)[n++] = (char) (0x80 | (ch & 0x3F));
            } else {
                (*index)[n] = (*index)[n + 1] = (*index)[n + 2] = unit;
                (*text)[n++] = (char) (0xE0 | ch >> 12); (*text)[n++] = (char) (0x80 | (ch >> 6 & 0x3F));
                (*text)[n++] = (char) (0x80 | (ch & 0x3F));
            }
            continue;
        }
        /* Modified UTF-8 from the JVM: each lead byte starts one UTF-16 unit. */
        if ((ch & 0xC0) != 0x80) unit++;
        (*index)[n] = unit;
        (*text)[n++] = (char) ch;
    }
    return n;
}

static void clear_all(JNIEnv *env) {
    free(script); script = NULL; script_count = 0;
    free(commands); commands = NULL; command_count = 0;
    if (listener) (*env)->DeleteGlobalRef(env, listener);
    listener = NULL;
    cursor = 0; last_end = -1; search_length = 0; stall_count = 0;
}

static jlong now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_REALTIME, &t);
    return (jlong) t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

/* Index of the heard words' command phrase, or -1. */
static int find_command(Word *heard, int count, const jint *preferred, int preferred_count) {
    int found = -1;
    for (int c = 0; c < command_count; c++) {
        Phrase *ph = &commands[c];
        for (int i = 0; ph->count && i + ph->count <= count; i++) {
            int k = 0;
            while (k < ph->count && !strcmp(heard[i + k].text, ph->words[k].text)) k++;
            if (k < ph->count) continue;
            for (int p = 0; p < preferred_count; p++) if (preferred[p] == ph->type) return c;
            if (found < 0) found = c;
            break;
        }
    }
    return found;
}

static void set_phrase(JNIEnv *env, Phrase *ph, jstring command, jint type, jint threshold) {
    const char *chars = (*env)->GetStringUTFChars(env, command, NULL);
    Word *words;
    int n = split_words(chars, (int) strlen(chars), NULL, &words);
    ph->count = n < 8 ? n : 8;
    memcpy(ph->words, words, ph->count * sizeof(Word));
    ph->type = type;
    ph->threshold = threshold;
    free(words);
    (*env)->ReleaseStringUTFChars(env, command, chars);
}

JNIEXPORT void FN(nativeCreateMatcher)(JNIEnv *env, jobject thiz, jstring json, jint mode, jint lang, jobject l) {
    clear_all(env);
    const char *chars = (*env)->GetStringUTFChars(env, json, NULL);
    char *text;
    jint *index;
    int n = read_content(chars, &text, &index);
    script_count = split_words(text, n, index, &script);
    free(text);
    free(index);
    (*env)->ReleaseStringUTFChars(env, json, chars);
    listener = (*env)->NewGlobalRef(env, l);
    /* A new matcher hears both commands and the script until told otherwise. */
    script_enabled = command_enabled = 1;
    match_mode = mode;
    language = lang;
}

JNIEXPORT void FN(nativeDeleteMatcher)(JNIEnv *env, jobject thiz) { clear_all(env); }

JNIEXPORT void FN(nativeAddCommand)(JNIEnv *env, jobject thiz, jstring command, jint type) {
    commands = realloc(commands, (command_count + 1) * sizeof(Phrase));
    set_phrase(env, &commands[command_count++], command, type, 0);
}

JNIEXPORT void FN(nativeUpdateCommand)(JNIEnv *env, jobject thiz, jstring command, jint type, jint threshold) {
    for (int c = 0; c < command_count; c++)
        if (commands[c].type == type) { set_phrase(env, &commands[c], command, type, threshold); return; }
    commands = realloc(commands, (command_count + 1) * sizeof(Phrase));
    set_phrase(env, &commands[command_count++], command, type, threshold);
}

JNIEXPORT jint FN(nativeGetContinuousStallCount)(JNIEnv *env, jobject thiz) { return stall_count; }

JNIEXPORT void FN(nativeRecognizeSpeech)(JNIEnv *env, jobject thiz, jbyteArray buffer, jint offset, jint length,
                                         jintArray types, jint type_count) {
    if (!listener) return;
    jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
    Word *heard;
    int count = split_words((const char *) bytes + offset, length, NULL, &heard);
    int text_length = 0;
    while (text_length < length && bytes[offset + text_length]) text_length++;
    jbyteArray said = (*env)->NewByteArray(env, text_length);
    (*env)->SetByteArrayRegion(env, said, 0, text_length, bytes + offset);
    (*env)->ReleaseByteArrayElements(env, buffer, bytes, JNI_ABORT);
    if (count == 0) { free(heard); return; }
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID string_init = (*env)->GetMethodID(env, string_class, "<init>", "([BLjava/lang/String;)V");
    jstring result = (*env)->NewObject(env, string_class, string_init, said, (*env)->NewStringUTF(env, "UTF-8"));
    jclass cls = (*env)->GetObjectClass(env, listener);
    if (command_enabled) {
        jint *preferred = (*env)->GetIntArrayElements(env, types, NULL);
        int c = find_command(heard, count, preferred, type_count);
        (*env)->ReleaseIntArrayElements(env, types, preferred, JNI_ABORT);
        if (c >= 0) {
            jmethodID m = (*env)->GetMethodID(env, cls, "nativeOnCommandRecognized", "(IJ)V");
            (*env)->CallVoidMethod(env, listener, m, commands[c].type, now_ms());
        }
    }
    if (script_enabled) {
        jint before = last_end;
        for (int h = 0; h < count; h++) {
            for (int s = 0; s < script_count; s++) {
                if (script[s].start < cursor) continue;
                if (search_length > 0 && script[s].start >= cursor + search_length) break;
                if (!strcmp(script[s].text, heard[h].text)) { last_end = script[s].end; cursor = last_end + 1; break; }
            }
        }
        stall_count = last_end == before ? stall_count + 1 : 0;
        jmethodID m = (*env)->GetMethodID(env, cls, "nativeOnSpeechRecognized", "(Ljava/lang/String;I)V");
        (*env)->CallVoidMethod(env, listener, m, result, last_end);
    }
    free(heard);
}

JNIEXPORT void FN(nativeResetBackwardIndex)(JNIEnv *env, jobject thiz, jint forward_index) {
    if (forward_index < cursor) { cursor = forward_index < 0 ? 0 : forward_index; last_end = cursor - 1; }
}

JNIEXPORT void FN(nativeResetMatcher)(JNIEnv *env, jobject thiz) { cursor = 0; last_end = -1; stall_count = 0; }

JNIEXPORT void FN(nativeResetMatcherAsr)(JNIEnv *env, jobject thiz) { stall_count = 0; }

JNIEXPORT void FN(nativeSetCommandMatcherEnabled)(JNIEnv *env, jobject thiz, jboolean enable) { command_enabled = enable; }

JNIEXPORT void FN(nativeSetScriptMatcherEnabled)(JNIEnv *env, jobject thiz, jboolean enable) { script_enabled = enable; }

JNIEXPORT void FN(nativeSetMatchSearchLength)(JNIEnv *env, jobject thiz, jint length) { search_length = length; }

JNIEXPORT void FN(nativeSetMatchStartIndex)(JNIEnv *env, jobject thiz, jint start) {
    cursor = start < 0 ? 0 : start;
    last_end = cursor - 1;
}

JNIEXPORT void FN(nativeStopMatcher)(JNIEnv *env, jobject thiz) { stall_count = 0; }

JNIEXPORT void FN(nativeSwitchModel)(JNIEnv *env, jobject thiz, jint mode) { model = mode; }
