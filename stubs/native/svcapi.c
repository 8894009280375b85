/*
 * Stand-in for libsvcapi, the native PTT engine and its server, which can't be had here.
 * Built by gcc in the build (buildtools/AndroidPrep.java jni) and loaded by
 * com.renronor.idtma.jni.IDTNativeApi through System.loadLibrary("svcapi").
 *
 * It is the engine and the server in one process: it keeps accounts (with passwords, expiry),
 * groups and their members, group calls and single calls to an online user (who holds the floor), GPS positions and subscriptions
 * and undelivered IM, and answers through the same static Java callbacks of IDTNativeApi the real
 * library uses, from its own thread. Only the native methods the app calls are written.
 *
 * Its state is read at login (IDT_Start) from the file named by key STATE of section [STANDIN]
 * of the IDT.ini the app passes, or else by the environment variable SVCAPI_STATE. One entry a
 * line, '#' starts a comment:
 *   server <ip> <port>                  the address the app must log in to (else: timeout, 14)
 *   user <num> <password> <name> [expired|online]   online: logged in from another client
 *   group <num> <name> <member num> ...
 *   gps <num> <longitude> <latitude>    a known position
 *   org <number>                        the organisation of the accounts, written to [ORG] NUM at login
 *   talk <group> <member num> <after ms> <for ms>
 *                                       after login that member takes the floor in that group (a group
 *                                       call the engine joins the client to by itself), releases it after <for ms>
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

/* answers of the server (IDT_StatusInd cause, IDT_GOptRsp/IDT_UOptRsp result) */
#define RES_OK 0
#define CAUSE_TIMEOUT 14
#define CAUSE_NO_ACCOUNT 17
#define CAUSE_WRONG_PWD 24
#define CAUSE_EXIST 41
#define CAUSE_EXPIRED 75
/* operation codes of the replies */
#define OPT_UDEL 2
#define OPT_UMODIFY 3
#define OPT_UQUERY 4
#define OPT_GADD 5
#define OPT_GDEL 6
#define OPT_GQUERYU 8
#define OPT_GADDU 9
#define OPT_GDELU 10

#define MAX_USERS 64
#define MAX_GROUPS 64
#define MAX_MEMBERS 64
#define MAX_CALLS 16
#define MAX_MAIL 64
#define S 64

typedef struct {
    char num[S], pwd[S], name[S], ip[S], addr[S], contact[S], desc[S], proxy[S], dept[S];
    char id[S], workid[S], workunit[S], title[S], carid[S], tel[S], other[S];
    char workinfo[1024];
    int type, attr, status, prio, concurrent, port, datarole, menurole;
    long long ctime, vtime;
    int expired, online, gpsknown, gpssub;
    float lon, lat, speed, dir;
    int date[6]; /* year month day hour minute second */
} user_t;

typedef struct {
    char num[S], name[S];
    int prio, type, used;
    int n;
    char members[MAX_MEMBERS][S];
} group_t;

typedef struct {
    int id, used, group;
    long long ctx;
    char peer[S];
    char floor[S]; /* who talks; "" nobody */
} call_t;

typedef struct {
    char group[S], member[S];
    int after_ms, for_ms, session;
} talk_t;

typedef struct {
    char from[S], to[S], file[S], time[32];
    int type, used;
    char txt[1024];
} mail_t;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static user_t users[MAX_USERS];
static int nusers;
static group_t groups[MAX_GROUPS];
static call_t calls[MAX_CALLS];
static mail_t mails[MAX_MAIL];
static talk_t talks[MAX_CALLS];
static int ntalks;
static char server_ip[S] = "";
static char org[S] = "";
static int server_port;
static char state_path[512] = "";
static char ini_path[512] = "";
static int self = -1; /* index of the logged-in user */
static int next_call_id = 1;
static int im_sn = 1;

/* ---------------------------------------------------------------- answers, from our thread */

typedef struct { char k; jint i; jlong j; jfloat f; char *s; } arg_t;
typedef struct job {
    const char *name, *sig;
    int n, delay_ms, session;
    arg_t a[32];
    struct job *next;
} job_t;

static JavaVM *jvm;
static jclass api; /* global ref to IDTNativeApi, taken from the first native call */
static pthread_mutex_t qlock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t qcond = PTHREAD_COND_INITIALIZER;
static job_t *qhead, *qtail;
static int worker_started;
static int session; /* counts exits: an answer queued before the client exits never reaches it */

/* fmt: i int, j long, f float, s string (sent as byte[]) */
static void answer_later(int delay_ms, const char *name, const char *sig, const char *fmt, ...) {
    job_t *jb = calloc(1, sizeof(job_t));
    va_list ap;
    jb->name = name;
    jb->sig = sig;
    jb->delay_ms = delay_ms;
    va_start(ap, fmt);
    for (; *fmt; fmt++, jb->n++) {
        arg_t *a = &jb->a[jb->n];
        a->k = *fmt;
        if (*fmt == 'i') a->i = va_arg(ap, int);
        else if (*fmt == 'j') a->j = va_arg(ap, long long);
        else if (*fmt == 'f') a->f = (jfloat) va_arg(ap, double);
        else a->s = strdup(va_arg(ap, const char *));
    }
    va_end(ap);
    pthread_mutex_lock(&qlock);
    jb->session = session;
    if (qtail) qtail->next = jb; else qhead = jb;
    qtail = jb;
    pthread_cond_signal(&qcond);
    pthread_mutex_unlock(&qlock);
}
#define answer(...) answer_later(0, __VA_ARGS__)

static void *worker(void *unused) {
    JNIEnv *env;
    (void) unused;
    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL);
    for (;;) {
        job_t *jb;
        jvalue v[32];
        jmethodID m = NULL;
        int i, stale;
        pthread_mutex_lock(&qlock);
        while (!qhead) pthread_cond_wait(&qcond, &qlock);
        jb = qhead;
        qhead = jb->next;
        if (!qhead) qtail = NULL;
        pthread_mutex_unlock(&qlock);
        if (jb->delay_ms) usleep(jb->delay_ms * 1000);
        pthread_mutex_lock(&qlock);
        stale = jb->session != session;
        pthread_mutex_unlock(&qlock);
        for (i = 0; i < jb->n && !stale; i++) {
            arg_t *a = &jb->a[i];
            if (a->k == 'i') v[i].i = a->i;
            else if (a->k == 'j') v[i].j = a->j;
            else if (a->k == 'f') v[i].f = a->f;
            else {
                jsize len = (jsize) strlen(a->s);
                jbyteArray b = (*env)->NewByteArray(env, len);
                (*env)->SetByteArrayRegion(env, b, 0, len, (const jbyte *) a->s);
                v[i].l = b;
            }
        }
        if (!stale) m = (*env)->GetStaticMethodID(env, api, jb->name, jb->sig);
        if (m) {
            if (strchr(jb->sig, ')')[1] == 'V') (*env)->CallStaticVoidMethodA(env, api, m, v);
            else (*env)->CallStaticIntMethodA(env, api, m, v);
        }
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
        for (i = 0; i < jb->n; i++) {
            if (jb->a[i].k == 's') {
                if (!stale) (*env)->DeleteLocalRef(env, v[i].l);
                free(jb->a[i].s);
            }
        }
        free(jb);
    }
    return NULL;
}

/* every native method starts here: remembers the callback class and starts the answering thread */
static void enter(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    if (!api) {
        (*env)->GetJavaVM(env, &jvm);
        api = (*env)->NewGlobalRef(env, cls);
    }
    if (!worker_started) {
        pthread_t t;
        worker_started = 1;
        pthread_create(&t, NULL, worker, NULL);
        pthread_detach(t);
    }
}
#define leave() pthread_mutex_unlock(&lock)
/* requests to the server need a logged-in client; without one nothing is sent and nothing answers */
#define NEED_LOGIN() do { if (self < 0) { leave(); return -1; } } while (0)

static void jstr(JNIEnv *env, jstring s, char *out, size_t size) {
    out[0] = 0;
    if (s) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(out, size, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

static void now_text(char *out, size_t size) {
    time_t t = time(NULL);
    strftime(out, size, "%Y-%m-%d %H:%M:%S", localtime(&t));
}

/* ---------------------------------------------------------------- INI files */

static char *read_file(const char *path) {
    FILE *f = fopen(path, "rb");
    char *buf;
    long n;
    if (!f) return NULL;
    fseek(f, 0, SEEK_END);
    n = ftell(f);
    fseek(f, 0, SEEK_SET);
    buf = malloc(n + 1);
    n = (long) fread(buf, 1, n, f);
    buf[n] = 0;
    fclose(f);
    return buf;
}

static char *trim(char *s) {
    char *e;
    while (*s == ' ' || *s == '\t') s++;
    e = s + strlen(s);
    while (e > s && (e[-1] == ' ' || e[-1] == '\t' || e[-1] == '\r' || e[-1] == '\n')) *--e = 0;
    return s;
}

/* value of key in [section], copied to out; 0 when found */
static int ini_get(const char *path, const char *section, const char *key, char *out, size_t size) {
    char *buf = read_file(path), *line, *save = NULL;
    int in = 0, found = -1;
    if (!buf) return -1;
    for (line = strtok_r(buf, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
        char *l = trim(line), *eq;
        if (*l == '[') {
            char *end = strchr(l, ']');
            if (end) *end = 0;
            in = strcmp(trim(l + 1), section) == 0;
        } else if (in && (eq = strchr(l, '=')) != NULL) {
            *eq = 0;
            if (strcmp(trim(l), key) == 0) {
                snprintf(out, size, "%s", trim(eq + 1));
                found = 0;
                break;
            }
        }
    }
    free(buf);
    return found;
}

/* sets key in [section], adding the key or the section where missing */
static int ini_set(const char *path, const char *section, const char *key, const char *value) {
    char *buf = read_file(path), *p, *end;
    FILE *f;
    int in = 0, done = 0;
    if (!buf) buf = strdup("");
    f = fopen(path, "wb");
    if (!f) {
        free(buf);
        return -1;
    }
    for (p = buf; *p; p = end) {
        char line[2048], *l, *eq;
        size_t len;
        end = strchr(p, '\n');
        end = end ? end + 1 : p + strlen(p);
        len = (size_t) (end - p) < sizeof(line) - 1 ? (size_t) (end - p) : sizeof(line) - 1;
        memcpy(line, p, len);
        line[len] = 0;
        l = trim(line);
        if (*l == '[') {
            char name[256];
            if (in && !done) {
                fprintf(f, "%s=%s\n", key, value);
                done = 1;
            }
            snprintf(name, sizeof(name), "%s", l + 1);
            if (strchr(name, ']')) *strchr(name, ']') = 0;
            in = strcmp(trim(name), section) == 0;
        } else if (in && !done && (eq = strchr(l, '=')) != NULL) {
            *eq = 0;
            if (strcmp(trim(l), key) == 0) {
                fprintf(f, "%s=%s\n", key, value);
                done = 1;
                continue;
            }
        }
        fwrite(p, 1, (size_t) (end - p), f);
        if (end[-1] != '\n') fputc('\n', f);
    }
    if (!done) {
        if (!in) fprintf(f, "[%s]\n", section);
        fprintf(f, "%s=%s\n", key, value);
    }
    fclose(f);
    free(buf);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1ReadIni(JNIEnv *env, jclass c, jstring path, jstring section, jstring key) {
    char p[512], s[256], k[256], v[1024];
    jstr(env, path, p, sizeof p);
    jstr(env, section, s, sizeof s);
    jstr(env, key, k, sizeof k);
    return ini_get(p, s, k, v, sizeof v) == 0 ? (*env)->NewStringUTF(env, v) : NULL;
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1WriteIni(JNIEnv *env, jclass c, jstring path, jstring section, jstring key, jstring value) {
    char p[512], s[256], k[256], v[1024];
    jstr(env, path, p, sizeof p);
    jstr(env, section, s, sizeof s);
    jstr(env, key, k, sizeof k);
    jstr(env, value, v, sizeof v);
    return ini_set(p, s, k, v);
}

/* ---------------------------------------------------------------- JSON strings */

static const char *skip_ws(const char *p) {
    while (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') p++;
    return p;
}

/* end of the JSON value starting at p */
static const char *value_end(const char *p) {
    if (*p == '"') {
        for (p++; *p && *p != '"'; p++) if (*p == '\\' && p[1]) p++;
        return *p ? p + 1 : p;
    }
    if (*p == '{' || *p == '[') {
        int depth = 0;
        for (; *p; p++) {
            if (*p == '"') { p = value_end(p) - 1; continue; }
            if (*p == '{' || *p == '[') depth++;
            if ((*p == '}' || *p == ']') && --depth == 0) return p + 1;
        }
        return p;
    }
    while (*p && *p != ',' && *p != '}' && *p != ']') p++;
    return p;
}

/* start of the value of "name" in the object json, NULL when absent */
static const char *json_find(const char *json, const char *name) {
    const char *p = skip_ws(json);
    size_t n = strlen(name);
    if (*p != '{') return NULL;
    p = skip_ws(p + 1);
    while (*p == '"') {
        const char *k = p + 1, *ke = value_end(p) - 1;
        p = skip_ws(ke + 1);
        if (*p != ':') return NULL;
        p = skip_ws(p + 1);
        if ((size_t) (ke - k) == n && strncmp(k, name, n) == 0) return p;
        p = skip_ws(value_end(p));
        if (*p != ',') return NULL;
        p = skip_ws(p + 1);
    }
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1ReadJasonStr(JNIEnv *env, jclass c, jstring json, jstring name) {
    const char *j, *v;
    char n[256];
    jstring r = NULL;
    if (!json) return NULL;
    jstr(env, name, n, sizeof n);
    j = (*env)->GetStringUTFChars(env, json, NULL);
    v = json_find(j, n);
    if (v) {
        const char *e = value_end(v);
        char *out = malloc((size_t) (e - v) + 1), *o = out;
        if (*v == '"') {
            for (v++, e--; v < e; v++) {
                if (*v == '\\' && v + 1 < e) v++;
                *o++ = *v;
            }
        } else {
            while (v < e && *v != ' ' && *v != '\r' && *v != '\n' && *v != '\t') *o++ = *v++;
        }
        *o = 0;
        r = (*env)->NewStringUTF(env, out);
        free(out);
    }
    (*env)->ReleaseStringUTFChars(env, json, j);
    return r;
}

/* 1 for true (or a non-zero number or "1"), 0 for false, -1 when absent */
JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_11ReadJasonBool(JNIEnv *env, jclass c, jstring json, jstring name) {
    const char *j, *v;
    char n[256];
    int r = -1;
    if (!json) return -1;
    jstr(env, name, n, sizeof n);
    j = (*env)->GetStringUTFChars(env, json, NULL);
    v = json_find(j, n);
    if (v) {
        if (*v == '"') v++;
        r = strncmp(v, "true", 4) == 0 || (*v >= '1' && *v <= '9') ? 1 : 0;
    }
    (*env)->ReleaseStringUTFChars(env, json, j);
    return r;
}

/*
 * Returns json with "name" set to value: type 0 writes value as a string, any other type as it
 * stands (number, true/false, object). append 0 replaces an existing pair, otherwise a second
 * pair is added at the end. An empty or missing json starts a new object.
 */
JNIEXPORT jstring JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1WriteJason(JNIEnv *env, jclass c, jstring json, jstring name, jint type, jstring value, jint append) {
    const char *j = json ? (*env)->GetStringUTFChars(env, json, NULL) : "";
    char n[256], *v, *out, *pair, *o;
    const char *old, *body;
    size_t vl;
    jstring r;
    jstr(env, name, n, sizeof n);
    vl = value ? (size_t) (*env)->GetStringUTFLength(env, value) : 0;
    v = malloc(vl + 1);
    jstr(env, value, v, vl + 1);
    pair = malloc(strlen(n) + 2 * vl + 8);
    o = pair + sprintf(pair, "\"%s\":", n);
    if (type == 0) {
        char *s;
        *o++ = '"';
        for (s = v; *s; s++) {
            if (*s == '"' || *s == '\\') *o++ = '\\';
            *o++ = *s;
        }
        *o++ = '"';
    } else {
        o += sprintf(o, "%s", *v ? v : "null");
    }
    *o = 0;
    out = malloc(strlen(j) + strlen(pair) + 8);
    body = skip_ws(j);
    old = append ? NULL : json_find(body, n);
    if (old) {
        /* the pair starts at the key before old */
        const char *ks = old - 1;
        while (ks > body && *ks != '"') ks--;
        ks--;
        while (ks > body && *ks != '"') ks--;
        sprintf(out, "%.*s%s%s", (int) (ks - j), j, pair, value_end(old));
    } else if (*body != '{') {
        sprintf(out, "{%s}", pair);
    } else {
        const char *close = j + strlen(j);
        while (close > body && *close != '}') close--;
        if (*skip_ws(body + 1) == '}') sprintf(out, "{%s}", pair);
        else sprintf(out, "%.*s,%s%s", (int) (close - j), j, pair, close);
    }
    r = (*env)->NewStringUTF(env, out);
    free(out);
    free(pair);
    free(v);
    if (json) (*env)->ReleaseStringUTFChars(env, json, j);
    return r;
}

/* ---------------------------------------------------------------- server state */

static int find_user(const char *num) {
    int i;
    for (i = 0; i < nusers; i++) if (strcmp(users[i].num, num) == 0) return i;
    return -1;
}

static int find_group(const char *num) {
    int i;
    for (i = 0; i < MAX_GROUPS; i++) if (groups[i].used && strcmp(groups[i].num, num) == 0) return i;
    return -1;
}

static int member_index(group_t *g, const char *num) {
    int i;
    for (i = 0; i < g->n; i++) if (strcmp(g->members[i], num) == 0) return i;
    return -1;
}

static int is_member(int g, int u) {
    return g >= 0 && u >= 0 && member_index(&groups[g], users[u].num) >= 0;
}

static user_t *add_user(const char *num) {
    user_t *u;
    if (nusers == MAX_USERS) return NULL;
    u = &users[nusers++];
    memset(u, 0, sizeof *u);
    snprintf(u->num, S, "%s", num);
    snprintf(u->name, S, "%s", num);
    snprintf(u->workinfo, sizeof u->workinfo, "{}");
    u->type = 1;
    u->prio = 1;
    u->status = 1;
    u->concurrent = 1;
    u->ctime = (long long) time(NULL) * 1000;
    return u;
}

static void load_state(const char *path) {
    char *buf = read_file(path), *line, *save = NULL;
    if (!buf) return;
    nusers = 0;
    self = -1;
    memset(groups, 0, sizeof groups);
    memset(calls, 0, sizeof calls);
    memset(mails, 0, sizeof mails);
    ntalks = 0;
    server_ip[0] = 0;
    org[0] = 0;
    for (line = strtok_r(buf, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
        char *w[2 + MAX_MEMBERS], *tok, *s2 = NULL;
        int n = 0, i;
        if (strchr(line, '#')) *strchr(line, '#') = 0;
        for (tok = strtok_r(line, " \t\r", &s2); tok && n < 2 + MAX_MEMBERS; tok = strtok_r(NULL, " \t\r", &s2)) w[n++] = tok;
        if (n >= 3 && strcmp(w[0], "server") == 0) {
            snprintf(server_ip, S, "%s", w[1]);
            server_port = atoi(w[2]);
        } else if (n >= 2 && strcmp(w[0], "org") == 0) {
            snprintf(org, S, "%s", w[1]);
        } else if (n >= 4 && strcmp(w[0], "user") == 0) {
            user_t *u = add_user(w[1]);
            if (!u) continue;
            snprintf(u->pwd, S, "%s", w[2]);
            snprintf(u->name, S, "%s", w[3]);
            u->expired = n >= 5 && strcmp(w[4], "expired") == 0;
            if (u->expired) u->vtime = u->ctime - 1000;
            u->online = n >= 5 && strcmp(w[4], "online") == 0;
        } else if (n >= 3 && strcmp(w[0], "group") == 0) {
            for (i = 0; i < MAX_GROUPS && groups[i].used; i++);
            if (i == MAX_GROUPS) continue;
            groups[i].used = 1;
            groups[i].prio = 7;
            snprintf(groups[i].num, S, "%s", w[1]);
            snprintf(groups[i].name, S, "%s", w[2]);
            for (n -= 3; groups[i].n < n; groups[i].n++) snprintf(groups[i].members[groups[i].n], S, "%s", w[3 + groups[i].n]);
        } else if (n >= 5 && strcmp(w[0], "talk") == 0 && ntalks < MAX_CALLS) {
            snprintf(talks[ntalks].group, S, "%s", w[1]);
            snprintf(talks[ntalks].member, S, "%s", w[2]);
            talks[ntalks].after_ms = atoi(w[3]);
            talks[ntalks++].for_ms = atoi(w[4]);
        } else if (n >= 4 && strcmp(w[0], "gps") == 0 && (i = find_user(w[1])) >= 0) {
            time_t t = time(NULL);
            struct tm *tm = localtime(&t);
            users[i].gpsknown = 1;
            users[i].lon = (float) atof(w[2]);
            users[i].lat = (float) atof(w[3]);
            users[i].date[0] = tm->tm_year + 1900;
            users[i].date[1] = tm->tm_mon + 1;
            users[i].date[2] = tm->tm_mday;
            users[i].date[3] = tm->tm_hour;
            users[i].date[4] = tm->tm_min;
            users[i].date[5] = tm->tm_sec;
        }
    }
    free(buf);
}

/* ---------------------------------------------------------------- login */

static void send_groups_of_self(void) {
    int i, n = 0;
    for (i = 0; i < MAX_GROUPS; i++) if (groups[i].used && is_member(i, self)) n++;
    answer("IDT_UGInfo_SetMemberNum", "(I)V", "i", n);
    n = 0;
    for (i = 0; i < MAX_GROUPS; i++) {
        if (groups[i].used && is_member(i, self)) {
            answer("IDT_UGInfo_SetVal", "(III[B[B[BII)I", "iiisssii", n++, groups[i].prio, 0,
                   groups[i].num, groups[i].name, "", groups[i].type, 0);
        }
    }
    answer("IDT_GInfoInd", "()V", "");
}

static void deliver_mail(void) {
    int i;
    for (i = 0; i < MAX_MAIL; i++) {
        mail_t *m = &mails[i];
        char sn[32];
        if (!m->used || strcmp(m->to, users[self].num) != 0) continue;
        snprintf(sn, sizeof sn, "%d", im_sn++);
        answer("IDT_IMRecv", "([BI[B[B[B[B[B[B[B)I", "sisssssss", sn, m->type, m->from, m->to, "",
               m->txt, m->file, m->file, m->time);
        m->used = 0;
    }
}

static void *member_talks(void *arg);

/* the server's answer to a login, after the network's round trip */
static void login(const char *ip, int port, const char *num, const char *pwd) {
    int u = find_user(num), cause = RES_OK, i;
    pthread_t t;
    if (server_ip[0] && (strcmp(ip, server_ip) != 0 || port != server_port)) cause = CAUSE_TIMEOUT;
    else if (u < 0) cause = CAUSE_NO_ACCOUNT;
    else if (strcmp(users[u].pwd, pwd) != 0) cause = CAUSE_WRONG_PWD;
    else if (users[u].expired) cause = CAUSE_EXPIRED;
    if (cause != RES_OK) {
        answer_later(50, "IDT_StatusInd", "(II)V", "ii", 0, cause);
        return;
    }
    if (self >= 0) users[self].online = 0;
    self = u;
    users[u].online = 1;
    if (org[0]) ini_set(ini_path, "ORG", "NUM", org);
    answer_later(50, "IDT_StatusInd", "(II)V", "ii", 1, 0);
    send_groups_of_self();
    deliver_mail();
    for (i = 0; i < ntalks; i++) {
        talk_t *own = malloc(sizeof *own); /* the thread's copy: a later login reloads talks */
        *own = talks[i];
        own->session = session; /* a talk of a client that has left never starts */
        pthread_create(&t, NULL, member_talks, own);
        pthread_detach(t);
    }
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1Start(JNIEnv *env, jclass c, jstring account,
        jint mode, jstring serverIp, jint serverPort, jstring ip2, jint port2, jstring num, jstring pwd,
        jint pid, jint ident, jint phoneType, jint codec, jobject callback) {
    char ini[512], ip[S], n[S], p[S], path[512] = "";
    enter(env, c);
    jstr(env, account, ini, sizeof ini);
    jstr(env, serverIp, ip, sizeof ip);
    jstr(env, num, n, sizeof n);
    jstr(env, pwd, p, sizeof p);
    snprintf(ini_path, sizeof ini_path, "%s", ini);
    if (ini_get(ini, "STANDIN", "STATE", path, sizeof path) != 0 && getenv("SVCAPI_STATE")) {
        snprintf(path, sizeof path, "%s", getenv("SVCAPI_STATE"));
    }
    if (path[0] && strcmp(path, state_path) != 0) {
        snprintf(state_path, sizeof state_path, "%s", path);
        load_state(path);
    }
    login(ip, serverPort, n, p);
    leave();
    return 0;
}

/* JSON of the logged-in account, read by the app after login */
JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1GetStatus(JNIEnv *env, jclass c, jbyteArray out) {
    int status;
    enter(env, c);
    status = self >= 0 ? 1 : 0;
    if (out && self >= 0) {
        char buf[1024];
        jsize cap = (*env)->GetArrayLength(env, out);
        int len = snprintf(buf, sizeof buf, "{\"ID\":\"%s\",\"Name\":\"%s\",\"SrvIp\":\"%s:%d\",\"FNum\":\"\",\"Reg\":1,\"Call\":\"\"}",
                           users[self].num, users[self].name, server_ip[0] ? server_ip : "127.0.0.1", server_ip[0] ? server_port : 10000);
        if (len >= cap) len = cap - 1;
        if (len > 0) (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) buf);
    }
    leave();
    return status;
}

static void release_calls_of_self(void);

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1Exit(JNIEnv *env, jclass c) {
    enter(env, c);
    if (self >= 0) {
        release_calls_of_self();
        users[self].online = 0;
        users[self].gpssub = 0;
        self = -1;
    }
    pthread_mutex_lock(&qlock);
    session++; /* the releases above are the server's own: the client that left hears none */
    pthread_mutex_unlock(&qlock);
    leave();
    return 0;
}

/* member status of everyone in the groups of the logged-in user */
JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1StatusSubs(JNIEnv *env, jclass c, jstring symbol, jint event) {
    int g, m, u;
    char seen[MAX_USERS] = {0};
    enter(env, c);
    NEED_LOGIN();
    for (g = 0; g < MAX_GROUPS; g++) {
        if (!groups[g].used || !is_member(g, self)) continue;
        for (m = 0; m < groups[g].n; m++) {
            if ((u = find_user(groups[g].members[m])) >= 0 && !seen[u]++) {
                answer("IDT_GUStatusInd", "(I[BIII)V", "isiii", 1, users[u].num, users[u].online, 0, 0);
            }
        }
    }
    leave();
    return 0;
}

/* ---------------------------------------------------------------- users */

static void send_user(int opt, long long sn, int res, user_t *u) {
    static user_t none;
    if (!u) u = &none;
    answer("IDT_UOptRsp", "(III[B[B[BIIIII[BI[B[B[BJJ[B[BII[B[B[B[B[B[B[B[B)V",
           "iiisssiiiiisisssjjssiissssssss", opt, (int) sn, res, u->num, u->name, u->pwd, u->type, u->attr,
           u->status, u->prio, u->concurrent, u->ip, u->port, u->addr, u->contact, u->desc, u->ctime, u->vtime,
           u->workinfo, u->proxy, u->datarole, u->menurole, u->dept, u->id, u->workid, u->workunit, u->title,
           u->carid, u->tel, u->other);
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1UQuery(JNIEnv *env, jclass c, jlong sn, jstring num) {
    char n[S];
    int u;
    enter(env, c);
    NEED_LOGIN();
    jstr(env, num, n, sizeof n);
    u = find_user(n);
    send_user(OPT_UQUERY, sn, u >= 0 ? RES_OK : CAUSE_NO_ACCOUNT, u >= 0 ? &users[u] : NULL);
    leave();
    return 0;
}

static void field_str(JNIEnv *env, jobject o, const char *name, char *out, size_t size) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "Ljava/lang/String;");
    if (!f) {
        (*env)->ExceptionClear(env);
        return;
    }
    jstr(env, (jstring) (*env)->GetObjectField(env, o, f), out, size);
}

static int field_int(JNIEnv *env, jobject o, const char *name) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I");
    if (!f) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return (*env)->GetIntField(env, o, f);
}

static long long field_long(JNIEnv *env, jobject o, const char *name) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "J");
    if (!f) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return (*env)->GetLongField(env, o, f);
}

/* the account named by the UserData's ucNum takes all its fields */
JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1UModify(JNIEnv *env, jclass c, jlong sn, jobject ud) {
    char n[S] = "";
    int i;
    user_t *u;
    enter(env, c);
    NEED_LOGIN();
    if (ud) field_str(env, ud, "ucNum", n, sizeof n);
    i = find_user(n);
    if (i < 0) {
        send_user(OPT_UMODIFY, sn, CAUSE_NO_ACCOUNT, NULL);
        leave();
        return 0;
    }
    u = &users[i];
    field_str(env, ud, "ucName", u->name, S);
    field_str(env, ud, "ucPwd", u->pwd, S);
    field_str(env, ud, "ucIP", u->ip, S);
    field_str(env, ud, "ucAddr", u->addr, S);
    field_str(env, ud, "ucContact", u->contact, S);
    field_str(env, ud, "ucDesc", u->desc, S);
    field_str(env, ud, "workInfo", u->workinfo, sizeof u->workinfo);
    field_str(env, ud, "ucUserProxy", u->proxy, S);
    field_str(env, ud, "ucDeptNum", u->dept, S);
    field_str(env, ud, "ucID", u->id, S);
    field_str(env, ud, "ucWorkID", u->workid, S);
    field_str(env, ud, "ucWorkUnit", u->workunit, S);
    field_str(env, ud, "ucTitle", u->title, S);
    field_str(env, ud, "ucCarID", u->carid, S);
    field_str(env, ud, "ucTel", u->tel, S);
    field_str(env, ud, "ucOther", u->other, S);
    u->type = field_int(env, ud, "ucType");
    u->attr = field_int(env, ud, "ucAttr");
    u->status = field_int(env, ud, "ucStatus");
    u->prio = field_int(env, ud, "ucPriority");
    u->concurrent = field_int(env, ud, "iConCurrent");
    u->port = field_int(env, ud, "iPort");
    u->datarole = field_int(env, ud, "iDataRole");
    u->menurole = field_int(env, ud, "iMenuRole");
    u->ctime = field_long(env, ud, "cTime");
    u->vtime = field_long(env, ud, "vTime");
    send_user(OPT_UMODIFY, sn, RES_OK, u);
    leave();
    return 0;
}

/* ---------------------------------------------------------------- groups */

static void oam_to_members(int g, int opt, const char *unum) {
    int u = find_user(unum);
    /* everyone online in the group hears of it; the only client online here is the logged-in one */
    if (self >= 0 && (is_member(g, self) || strcmp(unum, users[self].num) == 0)) {
        answer("IDT_OamNotify", "(I[B[B[B[BI)V", "issssi", opt, groups[g].num, groups[g].name, unum,
               u >= 0 ? users[u].name : unum, u >= 0 ? users[u].attr : 0);
    }
}

/* the group a reply is about (its data and members), staged before IDT_GOptRsp; g < 0: none */
static void send_group_data(int g) {
    char *json, *o;
    int i, u;
    if (g < 0) {
        answer("IDT_GroupData_SetData", "([B[BIIIIIII)I", "ssiiiiiii", "", "", 0, 0, 0, 0, 0, 0, 0);
        answer("IDT_GroupData_SetMember", "([B)I", "s", "{\"Member\":[]}");
        return;
    }
    json = malloc(64 + MAX_MEMBERS * 256);
    o = json + sprintf(json, "{\"Member\":[");
    for (i = 0; i < groups[g].n; i++) {
        const char *m = groups[g].members[i];
        int sub = find_group(m);
        u = find_user(m);
        o += sprintf(o, "%s{\"Num\":\"%s\",\"Name\":\"%s\",\"Prio\":%d,\"Type\":%d,\"UTType\":%d,\"Attr\":%d,"
                        "\"Status\":%d,\"ChanNum\":0,\"AGNum\":\"\",\"FGCount\":0,\"FGNum\":\"\"}",
                     i ? "," : "", m, u >= 0 ? users[u].name : sub >= 0 ? groups[sub].name : m,
                     u >= 0 ? users[u].prio : 7, sub >= 0 ? 2 : 1, u >= 0 ? users[u].type : 0,
                     u >= 0 ? users[u].attr : 0, u >= 0 && users[u].online ? 1 : 0);
    }
    sprintf(o, "]}");
    answer("IDT_GroupData_SetData", "([B[BIIIIIII)I", "ssiiiiiii", groups[g].num, groups[g].name, groups[g].prio,
           groups[g].n, 0, groups[g].n, 0, groups[g].n, groups[g].n);
    answer("IDT_GroupData_SetMember", "([B)I", "s", json);
    free(json);
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1GQueryU(JNIEnv *env, jclass c, jlong sn, jstring num, jint limit, jint state, jint start) {
    char n[S];
    int g;
    enter(env, c);
    NEED_LOGIN();
    jstr(env, num, n, sizeof n);
    g = find_group(n);
    send_group_data(g);
    answer("IDT_GOptRsp", "(III)V", "iii", OPT_GQUERYU, (int) sn, g >= 0 ? RES_OK : CAUSE_NO_ACCOUNT);
    leave();
    return 0;
}

/* a new group, without members: the app adds its user to it next (IIDT_GAddU) */
JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IIDT_1GAdd(JNIEnv *env, jclass c, jlong sn, jobject gm) {
    char n[S] = "", name[S] = "";
    int g, res = RES_OK;
    enter(env, c);
    NEED_LOGIN();
    if (gm) {
        field_str(env, gm, "ucNum", n, S);
        field_str(env, gm, "ucName", name, S);
    }
    if (!n[0]) res = CAUSE_NO_ACCOUNT;
    else if (find_group(n) >= 0) res = CAUSE_EXIST;
    else {
        for (g = 0; g < MAX_GROUPS && groups[g].used; g++);
        if (g == MAX_GROUPS) res = CAUSE_NO_ACCOUNT;
        else {
            memset(&groups[g], 0, sizeof groups[g]);
            groups[g].used = 1;
            snprintf(groups[g].num, S, "%s", n);
            snprintf(groups[g].name, S, "%s", name[0] ? name : n);
            groups[g].prio = field_int(env, gm, "ucPrio");
            groups[g].type = field_int(env, gm, "ucType");
        }
    }
    send_group_data(find_group(n));
    answer("IDT_GOptRsp", "(III)V", "iii", OPT_GADD, (int) sn, res);
    leave();
    return 0;
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1GDel(JNIEnv *env, jclass c, jlong sn, jstring num) {
    char n[S];
    int g, res = RES_OK;
    enter(env, c);
    NEED_LOGIN();
    jstr(env, num, n, sizeof n);
    g = find_group(n);
    if (g < 0) res = CAUSE_NO_ACCOUNT;
    else oam_to_members(g, OPT_GDEL, "");
    send_group_data(g);
    if (g >= 0) groups[g].used = 0;
    answer("IDT_GOptRsp", "(III)V", "iii", OPT_GDEL, (int) sn, res);
    leave();
    return 0;
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IIDT_1GAddU(JNIEnv *env, jclass c, jlong sn, jstring num, jobject gm) {
    char n[S], u[S] = "";
    int g, res = RES_OK;
    enter(env, c);
    NEED_LOGIN();
    jstr(env, num, n, sizeof n);
    if (gm) field_str(env, gm, "ucNum", u, S);
    g = find_group(n);
    if (g < 0 || !u[0]) res = CAUSE_NO_ACCOUNT;
    else if (member_index(&groups[g], u) >= 0) res = CAUSE_EXIST;
    else if (groups[g].n == MAX_MEMBERS) res = CAUSE_NO_ACCOUNT;
    else {
        snprintf(groups[g].members[groups[g].n++], S, "%s", u);
        oam_to_members(g, OPT_GADDU, u);
    }
    send_group_data(g);
    answer("IDT_GOptRsp", "(III)V", "iii", OPT_GADDU, (int) sn, res);
    leave();
    return 0;
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IIDT_1GDelU(JNIEnv *env, jclass c, jlong sn, jstring num, jstring user) {
    char n[S], u[S];
    int g, i, res = RES_OK;
    enter(env, c);
    NEED_LOGIN();
    jstr(env, num, n, sizeof n);
    jstr(env, user, u, sizeof u);
    g = find_group(n);
    if (g < 0 || (i = member_index(&groups[g], u)) < 0) res = CAUSE_NO_ACCOUNT;
    else {
        oam_to_members(g, OPT_GDELU, u);
        groups[g].n--;
        memmove(groups[g].members[i], groups[g].members[i + 1], (size_t) (groups[g].n - i) * S);
    }
    send_group_data(g);
    answer("IDT_GOptRsp", "(III)V", "iii", OPT_GDELU, (int) sn, res);
    leave();
    return 0;
}

/* ---------------------------------------------------------------- calls */

static call_t *find_call(int id) {
    int i;
    for (i = 0; i < MAX_CALLS; i++) if (calls[i].used && calls[i].id == id) return &calls[i];
    return NULL;
}

/* talking indication to the members of the group (the logged-in client among them); a member
 * not on the floor receives (also while the floor is free), the one on it sends */
static void talking(call_t *k) {
    int u = k->floor[0] ? find_user(k->floor) : -1;
    answer("IDT_CallTalkingIDInd", "(J[B[B)V", "jss", k->ctx, k->floor, u >= 0 ? users[u].name : "");
    answer("IDT_CallSetAudioCodec", "(JII)I", "jii", k->ctx, strcmp(k->floor, users[self].num) != 0,
           k->floor[0] && strcmp(k->floor, users[self].num) == 0);
}

static void release_call(call_t *k, int cause) {
    answer("IDT_CallRelInd", "(IJI)I", "iji", k->id, k->ctx, cause);
    k->used = 0;
}

static void release_calls_of_self(void) {
    int i;
    for (i = 0; i < MAX_CALLS; i++) if (calls[i].used) release_call(&calls[i], 0);
}

/*
 * A "talk" entry: another member's group call reaches the logged-in client, which the engine joins
 * by itself (the app answers no group call), with that member on the floor; released after for_ms.
 */
static void *member_talks(void *arg) {
    talk_t *t = arg;
    call_t *k = NULL;
    int i, g, u, id = 0;
    usleep(t->after_ms * 1000);
    pthread_mutex_lock(&lock);
    g = find_group(t->group);
    u = find_user(t->member);
    for (i = 0; i < MAX_CALLS && calls[i].used; i++);
    if (t->session == session && self >= 0 && is_member(g, self) && is_member(g, u) && i < MAX_CALLS) {
        k = &calls[i];
        memset(k, 0, sizeof *k);
        k->used = k->group = 1;
        k->id = id = next_call_id++;
        snprintf(k->peer, S, "%s", t->group);
        snprintf(k->floor, S, "%s", t->member);
        answer("IDT_CallIn", "(I[B[B[BIIIIIJ[B[B)I", "isssiiiiijss", k->id, t->member, t->group, "", 17, 1, 0, 0, 0,
               k->ctx, users[u].name, groups[g].name);
        talking(k);
    }
    leave();
    if (!k) {
        free(t);
        return NULL;
    }
    usleep(t->for_ms * 1000);
    pthread_mutex_lock(&lock);
    if (k->used && k->id == id) {
        k->floor[0] = 0;
        talking(k);
        release_call(k, 0);
    }
    leave();
    free(t);
    return NULL;
}

/*
 * A group call (attr 17 to a group) takes the floor for the caller at once when it is free; a call
 * to a single user answers when that user is online (a half-duplex one, attr 17, then gives the caller
 * the floor), and is released otherwise.
 */
JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1CallMakeOut(JNIEnv *env, jclass c, jstring callee,
        jint attr, jobject ma, jlong ctx, jint role, jstring info) {
    char n[S];
    int i, g, u;
    call_t *k;
    enter(env, c);
    jstr(env, callee, n, sizeof n);
    for (i = 0; i < MAX_CALLS && calls[i].used; i++);
    if (self < 0 || i == MAX_CALLS) {
        leave();
        return -1;
    }
    k = &calls[i];
    memset(k, 0, sizeof *k);
    k->used = 1;
    k->id = next_call_id++;
    k->ctx = ctx;
    snprintf(k->peer, S, "%s", n);
    g = find_group(n);
    u = find_user(n);
    k->group = g >= 0 || attr == 17; /* 17: talk with a floor, to a group or half-duplex to one user */
    if (g >= 0 ? !is_member(g, self) : (u < 0 || !users[u].online)) {
        release_call(k, CAUSE_NO_ACCOUNT);
    } else {
        /* a user's phone rings half a second before the user answers */
        answer_later(g >= 0 ? 0 : 500, "IDT_CallPeerAnswer", "(JI[B[B[B[B)I", "jissss", ctx, 1, n, g >= 0 ? groups[g].name : users[u].name, "", "");
        if (k->group) {
            for (i = 0; i < MAX_CALLS; i++) {
                if (calls[i].used && &calls[i] != k && calls[i].group && strcmp(calls[i].peer, n) == 0) {
                    snprintf(k->floor, S, "%s", calls[i].floor);
                }
            }
            if (!k->floor[0]) snprintf(k->floor, S, "%s", users[self].num);
            talking(k);
        }
    }
    i = k->id;
    leave();
    return i;
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1CallAnswer(JNIEnv *env, jclass c, jint id, jobject ma, jlong ctx) {
    call_t *k;
    enter(env, c);
    k = find_call(id);
    if (k) k->ctx = ctx;
    leave();
    return k ? 0 : -1;
}

/* floor request (true) or release (false) in a group call */
JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1CallMicCtrl(JNIEnv *env, jclass c, jint id, jboolean speak) {
    call_t *k;
    int r = 0;
    enter(env, c);
    k = find_call(id);
    if (!k || !k->group || self < 0) r = -1;
    else if (speak) {
        if (!k->floor[0]) {
            snprintf(k->floor, S, "%s", users[self].num);
            talking(k);
        } else if (strcmp(k->floor, users[self].num) != 0) {
            answer("IDT_CallMicInd", "(JI)I", "ji", k->ctx, 0);
            r = -1;
        }
    } else if (strcmp(k->floor, users[self].num) == 0) {
        k->floor[0] = 0;
        talking(k);
    }
    leave();
    return r;
}

static jint call_rel(JNIEnv *env, jclass c, jint id, jlong ctx, jint cause) {
    call_t *k;
    enter(env, c);
    k = find_call(id);
    if (k) {
        if (k->group && self >= 0 && strcmp(k->floor, users[self].num) == 0) {
            k->floor[0] = 0;
            answer("IDT_CallTalkingIDInd", "(J[B[B)V", "jss", k->ctx, "", "");
        }
        k->ctx = ctx;
        release_call(k, cause);
    }
    leave();
    return k ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1CallRel__IJI(JNIEnv *env, jclass c, jint id, jlong ctx, jint cause) {
    return call_rel(env, c, id, ctx, cause);
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1CallRel__IJILjava_lang_String_2(JNIEnv *env, jclass c, jint id, jlong ctx, jint cause, jstring info) {
    return call_rel(env, c, id, ctx, cause);
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1CallSendNum(JNIEnv *env, jclass c, jint id, jstring num) {
    call_t *k;
    enter(env, c);
    k = find_call(id);
    leave();
    return k ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1CallSendVideoData(JNIEnv *env, jclass c, jint id, jint a, jint b,
        jbyteArray data, jint len, jint h, jint w, jint hb, jint type, jint marker) {
    call_t *k;
    enter(env, c);
    k = find_call(id);
    leave();
    return k ? len : -1;
}

JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1SetSurface(JNIEnv *env, jclass c, jobject surface) {
    return 0;
}

/* ---------------------------------------------------------------- media helpers */

/* 16-bit PCM scaled by gain percent, clipped */
JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1AudioGain(JNIEnv *env, jclass c, jbyteArray in, jint inLen,
        jbyteArray out, jint outLen, jint gain) {
    jbyte *src, *dst;
    int i, n = inLen < outLen ? inLen : outLen;
    if (!in || !out) return -1;
    src = (*env)->GetByteArrayElements(env, in, NULL);
    dst = (*env)->GetByteArrayElements(env, out, NULL);
    for (i = 0; i + 1 < n; i += 2) {
        int s = (short) ((src[i] & 0xff) | (src[i + 1] << 8));
        s = s * gain / 100;
        if (s > 32767) s = 32767;
        if (s < -32768) s = -32768;
        dst[i] = (jbyte) (s & 0xff);
        dst[i + 1] = (jbyte) ((s >> 8) & 0xff);
    }
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, dst, 0);
    return n & ~1;
}

/*
 * YV12 camera frame (w x h) rotated by 0/90/180/270 into the encoder's format: planar I420 (19)
 * or semi-planar NV12 (21, or anything else).
 */
JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1YUVConvert(JNIEnv *env, jclass c, jint rotate, jint inFormat,
        jint w, jint h, jbyteArray in, jint outFormat, jint ow, jint oh, jbyteArray out) {
    jbyte *src, *dst;
    int x, y, cw = w / 2, ch = h / 2, size = w * h;
    if (!in || !out || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, in) < size * 3 / 2
        || (*env)->GetArrayLength(env, out) < size * 3 / 2) return -1;
    src = (*env)->GetByteArrayElements(env, in, NULL);
    dst = (*env)->GetByteArrayElements(env, out, NULL);
#define ROT(px, py, W, H, tx, ty) do { \
        switch (rotate) { \
        case 90: tx = (H) - 1 - (py); ty = (px); break; \
        case 180: tx = (W) - 1 - (px); ty = (H) - 1 - (py); break; \
        case 270: tx = (py); ty = (W) - 1 - (px); break; \
        default: tx = (px); ty = (py); } } while (0)
    {
        int dw = (rotate == 90 || rotate == 270) ? h : w, dcw = dw / 2;
        for (y = 0; y < h; y++) for (x = 0; x < w; x++) {
            int tx, ty;
            ROT(x, y, w, h, tx, ty);
            dst[ty * dw + tx] = src[y * w + x];
        }
        for (y = 0; y < ch; y++) for (x = 0; x < cw; x++) {
            int tx, ty;
            jbyte v = src[size + y * cw + x], u = src[size + size / 4 + y * cw + x]; /* YV12: V then U */
            ROT(x, y, cw, ch, tx, ty);
            if (outFormat == 19) {
                dst[size + ty * dcw + tx] = u;
                dst[size + size / 4 + ty * dcw + tx] = v;
            } else {
                dst[size + ty * dw + 2 * tx] = u;
                dst[size + ty * dw + 2 * tx + 1] = v;
            }
        }
    }
#undef ROT
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, dst, 0);
    return size * 3 / 2;
}

/* ---------------------------------------------------------------- GPS */

static void send_gps(user_t *u) {
    answer("IDT_GpsRecInd", "([BIFFFFIIIIII)V", "siffffiiiiii", u->num, 0, u->lon, u->lat, u->speed, u->dir,
           u->date[0], u->date[1], u->date[2], u->date[3], u->date[4], u->date[5]);
}

/* the order the app reports in: year, day, hour, month, minute, second */
JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1GpsReport(JNIEnv *env, jclass c, jfloat lon, jfloat lat,
        jfloat speed, jfloat dir, jint year, jint day, jint hour, jint month, jint minute, jint second) {
    user_t *u;
    enter(env, c);
    if (self < 0) {
        leave();
        return -1;
    }
    u = &users[self];
    u->gpsknown = 1;
    u->lon = lon;
    u->lat = lat;
    u->speed = speed;
    u->dir = dir;
    u->date[0] = year;
    u->date[1] = month;
    u->date[2] = day;
    u->date[3] = hour;
    u->date[4] = minute;
    u->date[5] = second;
    /* subscribers online: the logged-in client, when it subscribed to itself */
    if (u->gpssub) send_gps(u);
    leave();
    return 0;
}

/* subscribe (1) or unsubscribe (0) to a user's positions; the last known one comes at once */
JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1GpsSubs(JNIEnv *env, jclass c, jstring num, jint on) {
    char n[S];
    int u;
    enter(env, c);
    jstr(env, num, n, sizeof n);
    u = find_user(n);
    if (self < 0 || u < 0) {
        leave();
        return -1;
    }
    users[u].gpssub = on != 0;
    if (on && users[u].gpsknown) send_gps(&users[u]);
    leave();
    return 0;
}

/* ---------------------------------------------------------------- IM */

/*
 * Text to a user or a group: the logged-in client gets it at once when it is a receiver, every
 * other receiver at its next login.
 */
JNIEXPORT jint JNICALL Java_com_renronor_idtma_jni_IDTNativeApi_IDT_1IMSend(JNIEnv *env, jclass c, jint ctx, jint type, jstring to,
        jstring txt, jstring file, jstring srcFile, jstring extra, jint report) {
    char dest[S], t[1024], f[S], tm[32], sn[32];
    int g, u, i, m;
    enter(env, c);
    jstr(env, to, dest, sizeof dest);
    jstr(env, txt, t, sizeof t);
    jstr(env, file, f, sizeof f);
    now_text(tm, sizeof tm);
    g = find_group(dest);
    if (self < 0 || (g < 0 && find_user(dest) < 0)) {
        leave();
        return -1;
    }
    for (i = 0; i < (g >= 0 ? groups[g].n : 1); i++) {
        const char *r = g >= 0 ? groups[g].members[i] : dest;
        if ((u = find_user(r)) < 0 || (g >= 0 && u == self)) continue;
        if (u == self) {
            snprintf(sn, sizeof sn, "%d", im_sn++);
            answer("IDT_IMRecv", "([BI[B[B[B[B[B[B[B)I", "sisssssss", sn, type, users[self].num, dest, "", t, f, f, tm);
            continue;
        }
        for (m = 0; m < MAX_MAIL && mails[m].used; m++);
        if (m == MAX_MAIL) continue;
        mails[m].used = 1;
        mails[m].type = type;
        snprintf(mails[m].from, S, "%s", users[self].num);
        snprintf(mails[m].to, S, "%s", r);
        snprintf(mails[m].txt, sizeof mails[m].txt, "%s", t);
        snprintf(mails[m].file, S, "%s", f);
        snprintf(mails[m].time, sizeof mails[m].time, "%s", tm);
    }
    leave();
    return 0;
}
