/*
 * Stand-in for the native side of com.rennovel.alignment.AlignmentNativeBridge (library AlignmentJNI;
 * CorePlatform is an empty library), which is not in the repository. Only the member that code in the
 * build calls is here: nativeGetHighLightIndices, which finds the keywords (JSON {"keywords":[...]},
 * already lowercased by the caller) in the text, ignoring case (ASCII and Latin-1).
 * - Non-spaced text (Chinese, Japanese): every UTF-16 index of the text that a keyword occurrence
 *   covers, ascending.
 * - Spaced text: the text is split into words at whitespace; a keyword of n words matches n
 *   consecutive words that equal it with punctuation at their ends left aside; the indices of the
 *   matched words, ascending.
 * The Arabic flag is kept but changes nothing. A plain stand-in: it knows no word forms or scripts.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) JNICALL Java_com_rennovel_alignment_AlignmentNativeBridge_##name

static jchar lower(jchar c) {
    if ((c >= 'A' && c <= 'Z') || (c >= 0xC0 && c <= 0xDE && c != 0xD7)) return c + 32;
    return c;
}

static int is_space(jchar c) { return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == 0x3000; }

static int is_punct(jchar c) {
    return (c < 128 && !((c >= '0' && c <= '9') || ((c | 32) >= 'a' && (c | 32) <= 'z')) && !is_space(c))
        || (c >= 0x2010 && c <= 0x205E) || (c >= 0x3000 && c <= 0x303F) || (c >= 0xFF01 && c <= 0xFF0F);
}

typedef struct { jchar *s; int n; } Str;

/* Reads the strings of the first JSON array in json[0..n) (escapes decoded). */
static int parse_keywords(const jchar *json, int n, Str **out) {
    int cap = 8, count = 0, i = 0;
    Str *list = malloc(cap * sizeof(Str));
    while (i < n && json[i] != '[') i++;
    while (i < n && json[i] != ']') {
        if (json[i++] != '"') continue;
        jchar *s = malloc((n + 1) * sizeof(jchar));
        int len = 0;
        while (i < n && json[i] != '"') {
            jchar c = json[i++];
            if (c == '\\' && i < n) {
                c = json[i++];
                if (c == 'n') c = '\n'; else if (c == 't') c = '\t'; else if (c == 'r') c = '\r';
                else if (c == 'b') c = '\b'; else if (c == 'f') c = '\f';
                else if (c == 'u' && i + 4 <= n) {
                    c = 0;
                    for (int k = 0; k < 4; k++) {
                        jchar h = json[i++];
                        c = c * 16 + (h <= '9' ? h - '0' : (h | 32) - 'a' + 10);
                    }
                }
            }
            s[len++] = lower(c);
        }
        i++;
        if (count == cap) list = realloc(list, (cap *= 2) * sizeof(Str));
        list[count].s = s;
        list[count++].n = len;
    }
    *out = list;
    return count;
}

/* Splits s into words at whitespace, each word without the punctuation at its ends. */
static int split_words(const jchar *s, int n, int **starts, int **ends) {
    int count = 0;
    *starts = malloc((n + 1) * sizeof(int));
    *ends = malloc((n + 1) * sizeof(int));
    for (int i = 0; i < n;) {
        while (i < n && is_space(s[i])) i++;
        if (i == n) break;
        int a = i;
        while (i < n && !is_space(s[i])) i++;
        int b = i;
        while (a < b && is_punct(s[a])) a++;
        while (b > a && is_punct(s[b - 1])) b--;
        (*starts)[count] = a;
        (*ends)[count++] = b;
    }
    return count;
}

static int same(const jchar *a, int an, const jchar *b, int bn) {
    return an == bn && memcmp(a, b, an * sizeof(jchar)) == 0;
}

JNIEXPORT jintArray FN(nativeGetHighLightIndices)(JNIEnv *env, jobject thiz, jstring jtext, jstring jkeywords,
                                                  jboolean nonSpaced, jboolean arabic) {
    int n = (*env)->GetStringLength(env, jtext);
    int kn = (*env)->GetStringLength(env, jkeywords);
    const jchar *raw = (*env)->GetStringChars(env, jtext, NULL);
    const jchar *kraw = (*env)->GetStringChars(env, jkeywords, NULL);
    jchar *text = malloc((n + 1) * sizeof(jchar));
    for (int i = 0; i < n; i++) text[i] = lower(raw[i]);
    Str *keywords;
    int count = parse_keywords(kraw, kn, &keywords);
    (*env)->ReleaseStringChars(env, jtext, raw);
    (*env)->ReleaseStringChars(env, jkeywords, kraw);

    char *hit = calloc(n + 1, 1);
    int *ts, *te, words = 0;
    if (nonSpaced) {
        for (int k = 0; k < count; k++) {
            int m = keywords[k].n;
            for (int i = 0; m > 0 && i + m <= n; i++)
                if (same(text + i, m, keywords[k].s, m)) memset(hit + i, 1, m);
        }
    } else {
        words = split_words(text, n, &ts, &te);
        for (int k = 0; k < count; k++) {
            int *ks, *ke;
            int m = split_words(keywords[k].s, keywords[k].n, &ks, &ke);
            for (int i = 0; m > 0 && i + m <= words; i++) {
                int j = 0;
                while (j < m && same(text + ts[i + j], te[i + j] - ts[i + j], keywords[k].s + ks[j], ke[j] - ks[j])) j++;
                if (j == m) memset(hit + i, 1, m);
            }
            free(ks);
            free(ke);
        }
        free(ts);
        free(te);
    }

    int total = nonSpaced ? n : words, found = 0;
    jint *indices = malloc((total + 1) * sizeof(jint));
    for (int i = 0; i < total; i++) if (hit[i]) indices[found++] = i;
    jintArray result = (*env)->NewIntArray(env, found);
    (*env)->SetIntArrayRegion(env, result, 0, found, indices);
    for (int k = 0; k < count; k++) free(keywords[k].s);
    free(keywords);
    free(indices);
    free(hit);
    free(text);
    return result;
}
