/*
 * Stand-in for the native side of com.rennovel.alignment.AlignmentNativeBridge (library AlignmentJNI;
 * CorePlatform is an empty library), which is not in the repository. Only the members that code in the
 * build calls are here:
 * - nativeGetHighLightIndices finds the keywords (JSON {"keywords":[...]}, already lowercased by the
 *   caller) in the text, ignoring case (ASCII and Latin-1).
 *   - Non-spaced text (Chinese, Japanese): every UTF-16 index of the text that a keyword occurrence
 *     covers, ascending.
 *   - Spaced text: the text is split into words at whitespace; a keyword of n words matches n
 *     consecutive words that equal it with punctuation at their ends left aside; the indices of the
 *     matched words, ascending.
 *   The Arabic flag is kept but changes nothing.
 * - nativeCreateTextToLineSegmentor/nativeSegmentTextToLine lay captions (JSON, as the app writes
 *   them) out anew: each caption's words fill lines of at most the given characters (a word that ends
 *   with a line break ends its line; words are joined by a space unless the language is Chinese or
 *   Japanese) and captions of at most the given lines; the words keep their JSON as it came.
 * - nativeWordAlignment gives an edited text's words times from the recognised words (JSON phrases):
 *   the words are matched to the recognised ones in order (longest common subsequence, ignoring case
 *   and end punctuation) and keep their times and punctuation; the words between two matches share
 *   the time between them, the first and last ones reaching into the silence before and after.
 *   Text with no spaces is taken a character a word. Reserved ranges are not used.
 * A plain stand-in: it knows no word forms, scripts or text widths.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>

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

/* ---- a small JSON reader over UTF-16 text ---- */

typedef struct { const jchar *s; int n; int i; } Json;

static void ws(Json *j) { while (j->i < j->n && is_space(j->s[j->i])) j->i++; }

/* Reads a string at j->i (decoded into *out, which the caller frees). */
static int read_string(Json *j, jchar **out) {
    ws(j);
    jchar *buf = malloc((j->n + 1) * sizeof(jchar));
    int len = 0;
    j->i++; /* the opening quote */
    while (j->i < j->n && j->s[j->i] != '"') {
        jchar c = j->s[j->i++];
        if (c == '\\' && j->i < j->n) {
            c = j->s[j->i++];
            if (c == 'n') c = '\n'; else if (c == 't') c = '\t'; else if (c == 'r') c = '\r';
            else if (c == 'b') c = '\b'; else if (c == 'f') c = '\f';
            else if (c == 'u' && j->i + 4 <= j->n) {
                c = 0;
                for (int k = 0; k < 4; k++) {
                    jchar h = j->s[j->i++];
                    c = c * 16 + (h <= '9' ? h - '0' : (h | 32) - 'a' + 10);
                }
            }
        }
        buf[len++] = c;
    }
    j->i++;
    *out = buf;
    return len;
}

static void skip_value(Json *j) {
    ws(j);
    if (j->i >= j->n) return;
    jchar c = j->s[j->i];
    if (c == '"') { jchar *t; read_string(j, &t); free(t); return; }
    if (c == '{' || c == '[') {
        int depth = 0;
        do {
            c = j->s[j->i];
            if (c == '"') { jchar *t; read_string(j, &t); free(t); continue; }
            if (c == '{' || c == '[') depth++;
            if (c == '}' || c == ']') depth--;
            j->i++;
        } while (j->i < j->n && depth > 0);
        return;
    }
    while (j->i < j->n && j->s[j->i] != ',' && j->s[j->i] != '}' && j->s[j->i] != ']') j->i++;
}

static long long read_long(Json *j) {
    ws(j);
    long long v = 0; int neg = 0;
    if (j->s[j->i] == '-') { neg = 1; j->i++; }
    while (j->i < j->n && j->s[j->i] >= '0' && j->s[j->i] <= '9') v = v * 10 + (j->s[j->i++] - '0');
    skip_value(j); /* a fraction or exponent */
    return neg ? -v : v;
}

/* Steps into an object or array; returns 0 at its end. For objects *key gets the next key. */
static int next_item(Json *j, int first, jchar **key, int *klen) {
    ws(j);
    if (first) j->i++; /* '{' or '[' */
    ws(j);
    if (j->i < j->n && j->s[j->i] == ',') { j->i++; ws(j); }
    if (j->i >= j->n || j->s[j->i] == '}' || j->s[j->i] == ']') { j->i++; return 0; }
    if (key) { *klen = read_string(j, key); ws(j); j->i++; /* ':' */ }
    return 1;
}

static int key_is(const jchar *k, int kn, const char *name) {
    int n = (int) strlen(name);
    if (kn != n) return 0;
    for (int i = 0; i < n; i++) if (k[i] != (jchar) name[i]) return 0;
    return 1;
}

/* A growing UTF-16 buffer for the JSON written back. */
typedef struct { jchar *s; int n, cap; } Buf;

static void put(Buf *b, const jchar *s, int n) {
    if (b->n + n > b->cap) { b->cap = (b->n + n) * 2 + 64; b->s = realloc(b->s, b->cap * sizeof(jchar)); }
    memcpy(b->s + b->n, s, n * sizeof(jchar));
    b->n += n;
}

static void puts_(Buf *b, const char *s) { while (*s) { jchar c = (jchar) *s++; put(b, &c, 1); } }

static void put_long(Buf *b, long long v) { char t[32]; snprintf(t, sizeof t, "%lld", v); puts_(b, t); }

static void put_string(Buf *b, const jchar *s, int n) {
    puts_(b, "\"");
    for (int i = 0; i < n; i++) {
        jchar c = s[i];
        if (c == '"' || c == '\\') { puts_(b, "\\"); put(b, &c, 1); }
        else if (c == '\n') puts_(b, "\\n");
        else if (c < 0x20) { char t[8]; snprintf(t, sizeof t, "\\u%04x", c); puts_(b, t); }
        else put(b, &c, 1);
    }
    puts_(b, "\"");
}

static jstring to_jstring(JNIEnv *env, Buf *b) {
    jstring r = (*env)->NewString(env, b->s ? b->s : (const jchar *) L"", b->n);
    free(b->s);
    return r;
}

/* ---- line segmentation ---- */

typedef struct { int start, end; int chars; int breaks; } Word;          /* raw JSON span of a phrase */
typedef struct { Word *w; int count; int styleA, styleB, tidA, tidB; } Cap;

JNIEXPORT jlong FN(nativeCreateTextToLineSegmentor)(JNIEnv *env, jobject thiz, jboolean enableCache) {
    return 1; /* no state: every call lays its captions out from scratch */
}

JNIEXPORT jstring FN(nativeSegmentTextToLine)(JNIEnv *env, jobject thiz, jlong segmentor, jstring jcaptions,
                                              jint maxLines, jint maxChars, jstring jlanguage) {
    const char *lang = (*env)->GetStringUTFChars(env, jlanguage, NULL);
    int spaced = !(strncmp(lang, "ja", 2) == 0 || strncmp(lang, "zh", 2) == 0 || strncmp(lang, "yue", 3) == 0);
    (*env)->ReleaseStringUTFChars(env, jlanguage, lang);
    int n = (*env)->GetStringLength(env, jcaptions);
    const jchar *raw = (*env)->GetStringChars(env, jcaptions, NULL);
    Json j = { raw, n, 0 };
    int ccap = 8, ccount = 0;
    Cap *caps = calloc(ccap, sizeof(Cap));
    for (int first = 1; next_item(&j, first, NULL, NULL); first = 0) {
        if (ccount == ccap) { caps = realloc(caps, (ccap *= 2) * sizeof(Cap)); }
        Cap *c = &caps[ccount++];
        memset(c, 0, sizeof(Cap));
        int wcap = 16;
        c->w = malloc(wcap * sizeof(Word));
        jchar *key; int klen;
        for (int f = 1; next_item(&j, f, &key, &klen); f = 0) {
            if (key_is(key, klen, "lines")) {
                for (int fl = 1; next_item(&j, fl, NULL, NULL); fl = 0) {
                    jchar *lk; int lkn;
                    for (int fk = 1; next_item(&j, fk, &lk, &lkn); fk = 0) {
                        if (key_is(lk, lkn, "phrases")) {
                            for (int fp = 1; next_item(&j, fp, NULL, NULL); fp = 0) {
                                ws(&j);
                                Word w = { j.i, 0, 0, 0 };
                                jchar *pk; int pkn;
                                for (int fq = 1; next_item(&j, fq, &pk, &pkn); fq = 0) {
                                    if (key_is(pk, pkn, "text")) {
                                        jchar *t; int tn = read_string(&j, &t);
                                        while (tn > 0 && t[tn - 1] == '\n') { tn--; w.breaks = 1; }
                                        w.chars = tn;
                                        free(t);
                                    } else skip_value(&j);
                                    free(pk);
                                }
                                w.end = j.i;
                                if (c->count == wcap) c->w = realloc(c->w, (wcap *= 2) * sizeof(Word));
                                c->w[c->count++] = w;
                            }
                        } else skip_value(&j);
                        free(lk);
                    }
                }
            } else if (key_is(key, klen, "styleId") || key_is(key, klen, "transformId")) {
                ws(&j);
                int a = j.i;
                skip_value(&j);
                if (key_is(key, klen, "styleId")) { c->styleA = a; c->styleB = j.i; } else { c->tidA = a; c->tidB = j.i; }
            } else skip_value(&j);
            free(key);
        }
    }

    Buf out = { 0 };
    puts_(&out, "[");
    int written = 0;
    for (int k = 0; k < ccount; k++) {
        Cap *c = &caps[k];
        int i = 0;
        while (i < c->count) {
            if (written++) puts_(&out, ",");
            puts_(&out, "{\"lines\":[");
            int lines = 0;
            while (i < c->count && lines < maxLines) {
                if (lines++) puts_(&out, ",");
                puts_(&out, "{\"phrases\":[");
                int chars = 0, words = 0;
                while (i < c->count) {
                    Word *w = &c->w[i];
                    int add = w->chars + (words > 0 && spaced ? 1 : 0);
                    if (words > 0 && chars + add > maxChars) break;
                    if (words++) puts_(&out, ",");
                    put(&out, raw + w->start, w->end - w->start);
                    chars += add;
                    i++;
                    if (w->breaks) break;
                }
                puts_(&out, "],\"transformId\":");
                if (c->tidB > c->tidA) put(&out, raw + c->tidA, c->tidB - c->tidA); else puts_(&out, "0");
                puts_(&out, "}");
            }
            puts_(&out, "]");
            if (c->styleB > c->styleA) { puts_(&out, ",\"styleId\":"); put(&out, raw + c->styleA, c->styleB - c->styleA); }
            if (c->tidB > c->tidA) { puts_(&out, ",\"transformId\":"); put(&out, raw + c->tidA, c->tidB - c->tidA); }
            puts_(&out, "}");
        }
        free(c->w);
    }
    puts_(&out, "]");
    free(caps);
    (*env)->ReleaseStringChars(env, jcaptions, raw);
    return to_jstring(env, &out);
}

/* ---- word alignment ---- */

typedef struct { jchar *text; int n; long long pts, duration; jchar *punct; int pn; } Phrase;

/* The word without case and end punctuation, for matching. */
static int word_key(const jchar *s, int n, jchar *out) {
    int a = 0, b = n;
    while (a < b && (is_punct(s[a]) || is_space(s[a]))) a++;
    while (b > a && (is_punct(s[b - 1]) || is_space(s[b - 1]))) b--;
    for (int i = a; i < b; i++) out[i - a] = lower(s[i]);
    return b - a;
}

JNIEXPORT jstring FN(nativeWordAlignment)(JNIEnv *env, jobject thiz, jstring jphrases, jstring jtext,
                                          jlong startSilence, jlong endSilence, jobjectArray reserved) {
    int n = (*env)->GetStringLength(env, jphrases);
    const jchar *raw = (*env)->GetStringChars(env, jphrases, NULL);
    Json j = { raw, n, 0 };
    int pcap = 16, pcount = 0;
    Phrase *ph = malloc(pcap * sizeof(Phrase));
    for (int first = 1; next_item(&j, first, NULL, NULL); first = 0) {
        if (pcount == pcap) ph = realloc(ph, (pcap *= 2) * sizeof(Phrase));
        Phrase p = { NULL, 0, 0, 0, NULL, 0 };
        jchar *key; int klen;
        for (int f = 1; next_item(&j, f, &key, &klen); f = 0) {
            if (key_is(key, klen, "text")) p.n = read_string(&j, &p.text);
            else if (key_is(key, klen, "asrPunct")) p.pn = read_string(&j, &p.punct);
            else if (key_is(key, klen, "pts")) p.pts = read_long(&j);
            else if (key_is(key, klen, "duration")) p.duration = read_long(&j);
            else skip_value(&j);
            free(key);
        }
        ph[pcount++] = p;
    }
    (*env)->ReleaseStringChars(env, jphrases, raw);

    /* The edited text's words; a line break stays on the word before it. */
    int tn = (*env)->GetStringLength(env, jtext);
    const jchar *text = (*env)->GetStringChars(env, jtext, NULL);
    int spaced = 0;
    for (int i = 0; i < tn; i++) if (text[i] == ' ' || text[i] == 0x3000) spaced = 1;
    int *ws_ = malloc((tn + 1) * sizeof(int)), *we = malloc((tn + 1) * sizeof(int)), wc = 0;
    for (int i = 0; i < tn;) {
        while (i < tn && is_space(text[i])) {
            if (text[i] == '\n' && wc > 0) we[wc - 1] = i + 1;
            i++;
        }
        if (i == tn) break;
        ws_[wc] = i;
        if (spaced) while (i < tn && !is_space(text[i])) i++; else i++;
        we[wc++] = i;
    }

    /* Longest common subsequence of the words and the phrases. */
    Str *wk = malloc((wc + 1) * sizeof(Str)), *pk = malloc((pcount + 1) * sizeof(Str));
    for (int a = 0; a < wc; a++) {
        wk[a].s = malloc((we[a] - ws_[a] + 1) * sizeof(jchar));
        wk[a].n = word_key(text + ws_[a], we[a] - ws_[a], wk[a].s);
    }
    for (int b = 0; b < pcount; b++) {
        pk[b].s = malloc((ph[b].n + 1) * sizeof(jchar));
        pk[b].n = word_key(ph[b].text, ph[b].n, pk[b].s);
    }
#define L(a, b) len[(a) * (pcount + 1) + (b)]
#define EQ(a, b) (wk[a].n > 0 && same(wk[a].s, wk[a].n, pk[b].s, pk[b].n))
    int *len = calloc((wc + 1) * (pcount + 1), sizeof(int));
    for (int a = wc - 1; a >= 0; a--)
        for (int b = pcount - 1; b >= 0; b--)
            L(a, b) = EQ(a, b) ? L(a + 1, b + 1) + 1 : (L(a + 1, b) > L(a, b + 1) ? L(a + 1, b) : L(a, b + 1));
    int *match = malloc((wc + 1) * sizeof(int));
    for (int a = 0, b = 0; a < wc;) {
        if (b < pcount && EQ(a, b) && L(a, b) == L(a + 1, b + 1) + 1) match[a++] = b++;
        else if (b < pcount && L(a, b + 1) > L(a + 1, b)) b++;
        else match[a++] = -1;
    }

    long long spanStart = pcount ? ph[0].pts - startSilence : 0;
    long long spanEnd = pcount ? ph[pcount - 1].pts + ph[pcount - 1].duration + endSilence : 0;
    if (spanStart < 0) spanStart = 0;
    long long *pts = malloc((wc + 1) * sizeof(long long)), *dur = malloc((wc + 1) * sizeof(long long));
    for (int a = 0; a < wc;) {
        if (match[a] >= 0) { pts[a] = ph[match[a]].pts; dur[a] = ph[match[a]].duration; a++; continue; }
        int b = a;
        while (b < wc && match[b] < 0) b++;
        long long from = a > 0 ? pts[a - 1] + dur[a - 1] : spanStart;
        long long to = b < wc ? ph[match[b]].pts : spanEnd;
        if (to <= from && a > 0) { dur[a - 1] /= 2; from = pts[a - 1] + dur[a - 1]; }
        long long part = to > from ? (to - from) / (b - a) : 0;
        for (int k = a; k < b; k++) { pts[k] = from + (k - a) * part; dur[k] = part; }
        a = b;
    }

    Buf out = { 0 };
    puts_(&out, "[");
    for (int a = 0; a < wc; a++) {
        if (a) puts_(&out, ",");
        puts_(&out, "{\"text\":");
        put_string(&out, text + ws_[a], we[a] - ws_[a]);
        puts_(&out, ",\"pts\":"); put_long(&out, pts[a]);
        puts_(&out, ",\"duration\":"); put_long(&out, dur[a]);
        puts_(&out, ",\"asrPunct\":");
        if (match[a] >= 0 && ph[match[a]].punct) put_string(&out, ph[match[a]].punct, ph[match[a]].pn); else puts_(&out, "\"\"");
        puts_(&out, "}");
    }
    puts_(&out, "]");
    (*env)->ReleaseStringChars(env, jtext, text);
    for (int b = 0; b < pcount; b++) { free(ph[b].text); free(ph[b].punct); }
    for (int a = 0; a < wc; a++) free(wk[a].s);
    for (int b = 0; b < pcount; b++) free(pk[b].s);
    free(ph); free(ws_); free(we); free(wk); free(pk); free(len); free(match); free(pts); free(dur);
    return to_jstring(env, &out);
}
