/*
 * libnetwork: the app's gateway link. Keeps packets (JNIPacketInterface), sends them over UDP with
 * resends (UDPManager), and hands every datagram received to UDPManager.onReceiveData.
 *
 * Wire layout of one datagram (all numbers big-endian), shared with the gateway stand-in:
 *
 *   off len field
 *    0   2  magic 0x69 0x53 ("iS")
 *    2   1  device type
 *    3   1  device version
 *    4   8  dst MAC (the device a command is for)
 *   12   8  src MAC (sender; on remote packets the gateway the control server routes to)
 *   20   3  control func (zero padded)
 *   23   1  control func length (0..3)
 *   24   1  func (0 = failure)
 *   25   1  signal
 *   26   2  seq (seqH << 8 | low byte); a reply carries the seq of its request
 *   28   4  src IP
 *   32   2  src port
 *   34   1  frame count
 *   35   1  frame number
 *   36   1  encryption flag
 *   37   1  flags: bit0 remote, bit1 learning state
 *   38   2  data length n (at most MAX_DATA)
 *   40   n  data
 *
 * Sending (the rules of UDPManager's Java send queue): a packet is sent at once (after its delay),
 * then again while no reply comes, the gap growing 300, 600, 900 ms, 900 ms...; after 5 sends
 * (10 for a remote packet) it is given up and handed back with func 0. A packet that is not to be
 * resent is given up after its first gap. A learning-state packet never times out: it is sent
 * again at least 5 s apart until a reply comes. A reply (same seq) ends a packet's resends,
 * except for a multi-reply packet (a LAN search), which is kept until it times out.
 * A packet marked clear-same-type replaces queued ones of its seqH to the same MAC with its func (or
 * learning); any packet replaces a queued one with its seq. deletePacketBySeqH drops a seqH's packets.
 * Received packets carry the sender's address in destIp/destPort.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define MAGIC0 0x69
#define MAGIC1 0x53
#define HEADER_LEN 40
#define MAX_DATA 1400
#define LOCAL_SEND_TIMES 5
#define REMOTE_SEND_TIMES 10
#define RESEND_STEP_MS 300
#define LEARNING_GAP_MS 5000
#define TICK_MS 20

typedef struct packet {
	int delay;
	int learning, resend, clear_same, remote, recv_mult;
	uint8_t src_ip[4];
	int sport;
	uint8_t dst_mac[8];
	uint8_t src_mac[8];
	int src_mac_len;
	uint8_t *data;
	int data_len;
	uint8_t dev_type, dev_ver, func, enc;
	int seq;
	uint8_t ctrl[3];
	int ctrl_len;
	char dest_ip[64];
	int dest_port;
	int signal;
	int resend_times;
	long long last_send;
	int frame_cnt, frame_no;
	char *ignore_mac;
	long long due;
	struct packet *next;
} packet_t;

static JavaVM *g_vm;
static jobject g_udp;
static jmethodID g_on_receive;
static int g_sock = -1;
static volatile int g_running;
static int g_debug;
static pthread_t g_send_thread, g_recv_thread;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t g_wake = PTHREAD_COND_INITIALIZER;
static packet_t *g_queue;

#define LOG(...) do { if (g_debug) { fprintf(stderr, "libnetwork: " __VA_ARGS__); fputc('\n', stderr); } } while (0)

static long long now_ms(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static packet_t *packet_new(void)
{
	packet_t *p = calloc(1, sizeof(packet_t));
	if (p) {
		p->resend = 1;
		p->clear_same = 0; /* opt-in: a new packet replaces older ones of its kind only when asked */
		p->src_mac_len = 8;
	}
	return p;
}

static void packet_free(packet_t *p)
{
	if (!p)
		return;
	free(p->data);
	free(p->ignore_mac);
	free(p);
}

static packet_t *packet_copy(const packet_t *src)
{
	packet_t *p = malloc(sizeof(packet_t));
	if (!p)
		return NULL;
	*p = *src;
	p->next = NULL;
	p->data = NULL;
	p->ignore_mac = NULL;
	if (src->data_len > 0) {
		p->data = malloc(src->data_len);
		memcpy(p->data, src->data, src->data_len);
	}
	if (src->ignore_mac)
		p->ignore_mac = strdup(src->ignore_mac);
	return p;
}

/* ---- wire ---- */

static int encode(const packet_t *p, uint8_t *buf)
{
	int n = p->data_len > MAX_DATA ? MAX_DATA : p->data_len;
	memset(buf, 0, HEADER_LEN);
	buf[0] = MAGIC0;
	buf[1] = MAGIC1;
	buf[2] = p->dev_type;
	buf[3] = p->dev_ver;
	memcpy(buf + 4, p->dst_mac, 8);
	memcpy(buf + 12, p->src_mac, 8);
	memcpy(buf + 20, p->ctrl, 3);
	buf[23] = (uint8_t) p->ctrl_len;
	buf[24] = p->func;
	buf[25] = (uint8_t) p->signal;
	buf[26] = (uint8_t) (p->seq >> 8);
	buf[27] = (uint8_t) p->seq;
	memcpy(buf + 28, p->src_ip, 4);
	buf[32] = (uint8_t) (p->sport >> 8);
	buf[33] = (uint8_t) p->sport;
	buf[34] = (uint8_t) p->frame_cnt;
	buf[35] = (uint8_t) p->frame_no;
	buf[36] = p->enc;
	buf[37] = (uint8_t) ((p->remote ? 1 : 0) | (p->learning ? 2 : 0));
	buf[38] = (uint8_t) (n >> 8);
	buf[39] = (uint8_t) n;
	if (n > 0)
		memcpy(buf + HEADER_LEN, p->data, n);
	return HEADER_LEN + n;
}

static packet_t *decode(const uint8_t *buf, int len)
{
	if (len < HEADER_LEN || buf[0] != MAGIC0 || buf[1] != MAGIC1)
		return NULL;
	int n = (buf[38] << 8) | buf[39];
	if (n > len - HEADER_LEN || n > MAX_DATA)
		return NULL;
	packet_t *p = packet_new();
	if (!p)
		return NULL;
	p->dev_type = buf[2];
	p->dev_ver = buf[3];
	memcpy(p->dst_mac, buf + 4, 8);
	memcpy(p->src_mac, buf + 12, 8);
	memcpy(p->ctrl, buf + 20, 3);
	p->ctrl_len = buf[23] > 3 ? 3 : buf[23];
	p->func = buf[24];
	p->signal = (int8_t) buf[25];
	p->seq = (buf[26] << 8) | buf[27];
	memcpy(p->src_ip, buf + 28, 4);
	p->sport = (buf[32] << 8) | buf[33];
	p->frame_cnt = buf[34];
	p->frame_no = buf[35];
	p->enc = buf[36];
	p->remote = buf[37] & 1;
	p->learning = (buf[37] >> 1) & 1;
	if (n > 0) {
		p->data = malloc(n);
		memcpy(p->data, buf + HEADER_LEN, n);
		p->data_len = n;
	}
	return p;
}

/* ---- Java side ---- */

static JNIEnv *attach(void)
{
	JNIEnv *env = NULL;
	if ((*g_vm)->GetEnv(g_vm, (void **) &env, JNI_VERSION_1_6) == JNI_OK)
		return env;
	if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL) != JNI_OK)
		return NULL;
	return env;
}

/* Gives p (now owned by Java) to UDPManager.onReceiveData. */
static void hand_to_java(JNIEnv *env, packet_t *p)
{
	if (!env || !g_udp) {
		packet_free(p);
		return;
	}
	(*env)->CallVoidMethod(env, g_udp, g_on_receive, (jlong) (intptr_t) p);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

/* ---- queue (g_lock held) ---- */

static void queue_remove(packet_t *target)
{
	packet_t **pp = &g_queue;
	while (*pp) {
		if (*pp == target) {
			*pp = target->next;
			target->next = NULL;
			return;
		}
		pp = &(*pp)->next;
	}
}

static packet_t *queue_find(int seq)
{
	for (packet_t *q = g_queue; q; q = q->next)
		if (q->seq == seq)
			return q;
	return NULL;
}

/* Whether the MAC is in the packet's comma list of MACs (hex, no separators). */
static int ignored(const packet_t *q, const uint8_t *mac)
{
	if (!q->ignore_mac || !*q->ignore_mac)
		return 0;
	char hex[17];
	for (int i = 0; i < 8; i++)
		sprintf(hex + 2 * i, "%02x", mac[i]);
	char *list = strdup(q->ignore_mac), *save = NULL;
	int hit = 0;
	for (char *tok = strtok_r(list, ",", &save); tok && !hit; tok = strtok_r(NULL, ",", &save)) {
		size_t n = strlen(tok);
		if (n > 0 && n <= 16 && strcasecmp(hex + 16 - n, tok) == 0)
			hit = 1;
	}
	free(list);
	return hit;
}

static void send_now(packet_t *p)
{
	uint8_t buf[HEADER_LEN + MAX_DATA];
	struct sockaddr_in to;
	memset(&to, 0, sizeof(to));
	to.sin_family = AF_INET;
	to.sin_port = htons((uint16_t) p->dest_port);
	if (inet_pton(AF_INET, p->dest_ip, &to.sin_addr) != 1) {
		LOG("bad destination '%s' seq %d", p->dest_ip, p->seq);
		return;
	}
	int len = encode(p, buf);
	if (sendto(g_sock, buf, len, 0, (struct sockaddr *) &to, sizeof(to)) < 0)
		LOG("sendto %s:%d failed: %s", p->dest_ip, p->dest_port, strerror(errno));
	else
		LOG("sent seq %d func 0x%02x to %s:%d (%d)", p->seq, p->func, p->dest_ip, p->dest_port, p->resend_times + 1);
}

static void *send_loop(void *arg)
{
	(void) arg;
	JNIEnv *env = attach();
	while (g_running) {
		packet_t *gave_up = NULL;
		pthread_mutex_lock(&g_lock);
		long long now = now_ms();
		packet_t *q = g_queue;
		while (q) {
			packet_t *next = q->next;
			int max = q->remote ? REMOTE_SEND_TIMES : LOCAL_SEND_TIMES;
			int steps = q->resend_times > 3 ? 3 : q->resend_times;
			if (now < q->due || now - q->last_send < (long long) RESEND_STEP_MS * steps) {
				q = next;
				continue;
			}
			if ((q->resend_times >= 1 && !q->resend) || (q->resend_times >= max && !q->learning)) {
				queue_remove(q);
				q->func = 0;
				q->next = gave_up;
				gave_up = q;
				LOG("gave up seq %d after %d sends", q->seq, q->resend_times);
				q = next;
				continue;
			}
			if (q->learning && q->resend_times >= 1 && now - q->last_send < LEARNING_GAP_MS) {
				q = next;
				continue;
			}
			send_now(q);
			q->last_send = now;
			q->resend_times++;
			q = next;
		}
		struct timespec until;
		clock_gettime(CLOCK_REALTIME, &until);
		until.tv_nsec += TICK_MS * 1000000L;
		if (until.tv_nsec >= 1000000000L) {
			until.tv_sec++;
			until.tv_nsec -= 1000000000L;
		}
		if (!gave_up && g_running)
			pthread_cond_timedwait(&g_wake, &g_lock, &until);
		pthread_mutex_unlock(&g_lock);
		while (gave_up) {
			packet_t *p = gave_up;
			gave_up = p->next;
			p->next = NULL;
			hand_to_java(env, p);
		}
	}
	(*g_vm)->DetachCurrentThread(g_vm);
	return NULL;
}

static void *recv_loop(void *arg)
{
	(void) arg;
	JNIEnv *env = attach();
	uint8_t buf[HEADER_LEN + MAX_DATA + 64];
	while (g_running) {
		struct sockaddr_in from;
		socklen_t flen = sizeof(from);
		int len = recvfrom(g_sock, buf, sizeof(buf), 0, (struct sockaddr *) &from, &flen);
		if (len < 0)
			continue; /* timeout: look at g_running again */
		packet_t *p = decode(buf, len);
		if (!p) {
			LOG("dropped a datagram of %d bytes", len);
			continue;
		}
		inet_ntop(AF_INET, &from.sin_addr, p->dest_ip, sizeof(p->dest_ip));
		p->dest_port = ntohs(from.sin_port);
		pthread_mutex_lock(&g_lock);
		packet_t *q = queue_find(p->seq);
		if (q) {
			if (ignored(q, p->src_mac)) {
				pthread_mutex_unlock(&g_lock);
				packet_free(p);
				continue;
			}
			p->recv_mult = q->recv_mult;
			p->learning = q->learning;
			p->remote = q->remote;
			if (!q->recv_mult) {
				queue_remove(q);
				packet_free(q);
			}
		}
		pthread_mutex_unlock(&g_lock);
		LOG("received seq %d func 0x%02x from %s:%d", p->seq, p->func, p->dest_ip, p->dest_port);
		hand_to_java(env, p);
	}
	(*g_vm)->DetachCurrentThread(g_vm);
	return NULL;
}

/* ---- UDPManager natives ---- */

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_initUDPSocket(JNIEnv *env, jobject thiz, jint mode)
{
	(void) mode;
	if (g_running)
		return;
	(*env)->GetJavaVM(env, &g_vm);
	/* a native thread cannot FindClass the app's classes: keep the object and the method id */
	g_udp = (*env)->NewGlobalRef(env, thiz);
	jclass cls = (*env)->GetObjectClass(env, thiz);
	g_on_receive = (*env)->GetMethodID(env, cls, "onReceiveData", "(J)V");
	g_sock = socket(AF_INET, SOCK_DGRAM, 0);
	int on = 1;
	setsockopt(g_sock, SOL_SOCKET, SO_BROADCAST, &on, sizeof(on));
	struct timeval tv = { 0, 200 * 1000 };
	setsockopt(g_sock, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof(tv));
	struct sockaddr_in addr;
	memset(&addr, 0, sizeof(addr));
	addr.sin_family = AF_INET;
	addr.sin_addr.s_addr = htonl(INADDR_ANY);
	addr.sin_port = 0;
	if (bind(g_sock, (struct sockaddr *) &addr, sizeof(addr)) < 0)
		LOG("bind failed: %s", strerror(errno));
	g_running = 1;
	pthread_create(&g_send_thread, NULL, send_loop, NULL);
	pthread_create(&g_recv_thread, NULL, recv_loop, NULL);
}

JNIEXPORT jstring JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_getLocalSocketIP(JNIEnv *env, jobject thiz)
{
	(void) thiz;
	struct sockaddr_in addr;
	socklen_t len = sizeof(addr);
	char ip[INET_ADDRSTRLEN] = "0.0.0.0";
	if (g_sock >= 0 && getsockname(g_sock, (struct sockaddr *) &addr, &len) == 0)
		inet_ntop(AF_INET, &addr.sin_addr, ip, sizeof(ip));
	return (*env)->NewStringUTF(env, ip);
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_sendData(JNIEnv *env, jobject thiz, jlong ptr)
{
	(void) env;
	(void) thiz;
	packet_t *src = (packet_t *) (intptr_t) ptr;
	if (!src)
		return;
	packet_t *p = packet_copy(src);
	if (!p)
		return;
	p->resend_times = 0;
	p->last_send = 0;
	p->due = now_ms() + (p->delay > 0 ? p->delay : 0);
	pthread_mutex_lock(&g_lock);
	packet_t *q = g_queue;
	while (q) {
		packet_t *next = q->next;
		int same_type = ((q->seq >> 8) & 0xFF) == ((p->seq >> 8) & 0xFF);
		if (q->seq == p->seq || (same_type && p->clear_same && memcmp(q->dst_mac, p->dst_mac, 8) == 0
				&& (q->func == p->func || q->learning))) {
			queue_remove(q);
			packet_free(q);
		}
		q = next;
	}
	p->next = g_queue;
	g_queue = p;
	pthread_cond_signal(&g_wake);
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_deletePacketBySeqH(JNIEnv *env, jobject thiz, jint seqh)
{
	(void) env;
	(void) thiz;
	pthread_mutex_lock(&g_lock);
	packet_t *q = g_queue;
	while (q) {
		packet_t *next = q->next;
		if (((q->seq >> 8) & 0xFF) == (seqh & 0xFF)) {
			queue_remove(q);
			packet_free(q);
		}
		q = next;
	}
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_freeSocket(JNIEnv *env, jobject thiz)
{
	(void) thiz;
	if (!g_running)
		return;
	g_running = 0;
	pthread_cond_signal(&g_wake);
	pthread_join(g_send_thread, NULL);
	pthread_join(g_recv_thread, NULL);
	close(g_sock);
	g_sock = -1;
	pthread_mutex_lock(&g_lock);
	while (g_queue) {
		packet_t *q = g_queue;
		g_queue = q->next;
		packet_free(q);
	}
	pthread_mutex_unlock(&g_lock);
	(*env)->DeleteGlobalRef(env, g_udp);
	g_udp = NULL;
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_setDebug(JNIEnv *env, jobject thiz, jboolean flag)
{
	(void) env;
	(void) thiz;
	g_debug = flag ? 1 : 0;
}

/* ---- JNIPacketInterface natives ---- */

#define PKT(ptr) ((packet_t *) (intptr_t) (ptr))
#define JPI(name) Java_com_evsabex_ismartandroid2_jni_JNIPacketInterface_##name

static jbyteArray to_array(JNIEnv *env, const uint8_t *bytes, int len)
{
	jbyteArray a = (*env)->NewByteArray(env, len);
	if (a && len > 0)
		(*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) bytes);
	return a;
}

/* Copies at most max bytes of array (length len) into dst; returns the count copied. */
static int from_array(JNIEnv *env, jbyteArray array, int len, uint8_t *dst, int max)
{
	if (!array)
		return 0;
	int n = (*env)->GetArrayLength(env, array);
	if (len >= 0 && len < n)
		n = len;
	if (n > max)
		n = max;
	if (n > 0)
		(*env)->GetByteArrayRegion(env, array, 0, n, (jbyte *) dst);
	return n;
}

JNIEXPORT jlong JNICALL JPI(newPacket)(JNIEnv *env, jclass cls) { return (jlong) (intptr_t) packet_new(); }
JNIEXPORT void JNICALL JPI(deletePacket)(JNIEnv *env, jclass cls, jlong p) { packet_free(PKT(p)); }
JNIEXPORT jint JNICALL JPI(getDelay)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->delay; }
JNIEXPORT void JNICALL JPI(setDelay)(JNIEnv *env, jclass cls, jlong p, jint v) { PKT(p)->delay = v; }
JNIEXPORT void JNICALL JPI(setIsLearningState)(JNIEnv *env, jclass cls, jlong p, jboolean v) { PKT(p)->learning = v; }
JNIEXPORT jboolean JNICALL JPI(isLearningState)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->learning ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT void JNICALL JPI(setIsResend)(JNIEnv *env, jclass cls, jlong p, jboolean v) { PKT(p)->resend = v; }
JNIEXPORT jboolean JNICALL JPI(isResend)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->resend ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT void JNICALL JPI(setIsClearSameTypePacket)(JNIEnv *env, jclass cls, jlong p, jboolean v) { PKT(p)->clear_same = v; }
JNIEXPORT jboolean JNICALL JPI(isClearSameTypePacket)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->clear_same ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jbyteArray JNICALL JPI(getSrcIp)(JNIEnv *env, jclass cls, jlong p) { return to_array(env, PKT(p)->src_ip, 4); }
JNIEXPORT void JNICALL JPI(setSrcIp)(JNIEnv *env, jclass cls, jlong p, jbyteArray a, jint len) { from_array(env, a, len, PKT(p)->src_ip, 4); }
JNIEXPORT jint JNICALL JPI(getSport)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->sport; }
JNIEXPORT void JNICALL JPI(setSport)(JNIEnv *env, jclass cls, jlong p, jint v) { PKT(p)->sport = v; }
JNIEXPORT jbyteArray JNICALL JPI(getDstMac)(JNIEnv *env, jclass cls, jlong p) { return to_array(env, PKT(p)->dst_mac, 8); }
JNIEXPORT void JNICALL JPI(setDstMac)(JNIEnv *env, jclass cls, jlong p, jbyteArray a) { memset(PKT(p)->dst_mac, 0, 8); from_array(env, a, -1, PKT(p)->dst_mac, 8); }
JNIEXPORT jbyteArray JNICALL JPI(getSrcMac)(JNIEnv *env, jclass cls, jlong p) { return to_array(env, PKT(p)->src_mac, PKT(p)->src_mac_len); }
JNIEXPORT void JNICALL JPI(setSrcMac)(JNIEnv *env, jclass cls, jlong p, jbyteArray a, jint len)
{
	memset(PKT(p)->src_mac, 0, 8);
	PKT(p)->src_mac_len = from_array(env, a, len, PKT(p)->src_mac, 8);
}
JNIEXPORT jbyteArray JNICALL JPI(getData)(JNIEnv *env, jclass cls, jlong p)
{
	return PKT(p)->data_len > 0 ? to_array(env, PKT(p)->data, PKT(p)->data_len) : NULL;
}
JNIEXPORT void JNICALL JPI(setData)(JNIEnv *env, jclass cls, jlong p, jbyteArray a, jint len)
{
	packet_t *pk = PKT(p);
	free(pk->data);
	pk->data = NULL;
	pk->data_len = 0;
	int n = a ? (*env)->GetArrayLength(env, a) : 0;
	if (len >= 0 && len < n)
		n = len;
	if (n > MAX_DATA)
		n = MAX_DATA;
	if (n > 0) {
		pk->data = malloc(n);
		pk->data_len = from_array(env, a, n, pk->data, n);
	}
}
JNIEXPORT jbyte JNICALL JPI(getDeviceVersion)(JNIEnv *env, jclass cls, jlong p) { return (jbyte) PKT(p)->dev_ver; }
JNIEXPORT void JNICALL JPI(setDeviceVersion)(JNIEnv *env, jclass cls, jlong p, jbyte v) { PKT(p)->dev_ver = (uint8_t) v; }
JNIEXPORT jbyte JNICALL JPI(getDeviceType)(JNIEnv *env, jclass cls, jlong p) { return (jbyte) PKT(p)->dev_type; }
JNIEXPORT void JNICALL JPI(setDeviceType)(JNIEnv *env, jclass cls, jlong p, jbyte v) { PKT(p)->dev_type = (uint8_t) v; }
JNIEXPORT jbyte JNICALL JPI(getFunc)(JNIEnv *env, jclass cls, jlong p) { return (jbyte) PKT(p)->func; }
JNIEXPORT void JNICALL JPI(setFunc)(JNIEnv *env, jclass cls, jlong p, jbyte v) { PKT(p)->func = (uint8_t) v; }
JNIEXPORT jint JNICALL JPI(getSeq)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->seq; }
JNIEXPORT void JNICALL JPI(setSeq)(JNIEnv *env, jclass cls, jlong p, jint v) { PKT(p)->seq = v & 0xFFFF; }
JNIEXPORT jbyte JNICALL JPI(getEncryptionflag)(JNIEnv *env, jclass cls, jlong p) { return (jbyte) PKT(p)->enc; }
JNIEXPORT void JNICALL JPI(setEncryptionflag)(JNIEnv *env, jclass cls, jlong p, jbyte v) { PKT(p)->enc = (uint8_t) v; }
JNIEXPORT jbyteArray JNICALL JPI(getControlFunc)(JNIEnv *env, jclass cls, jlong p) { return to_array(env, PKT(p)->ctrl, PKT(p)->ctrl_len); }
JNIEXPORT void JNICALL JPI(setControlFunc)(JNIEnv *env, jclass cls, jlong p, jbyteArray a, jint len)
{
	memset(PKT(p)->ctrl, 0, 3);
	PKT(p)->ctrl_len = from_array(env, a, len, PKT(p)->ctrl, 3);
}
JNIEXPORT jstring JNICALL JPI(getDestIp)(JNIEnv *env, jclass cls, jlong p) { return (*env)->NewStringUTF(env, PKT(p)->dest_ip); }
JNIEXPORT void JNICALL JPI(setDestIp)(JNIEnv *env, jclass cls, jlong p, jstring s)
{
	PKT(p)->dest_ip[0] = 0;
	if (!s)
		return;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(PKT(p)->dest_ip, sizeof(PKT(p)->dest_ip), "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}
JNIEXPORT jint JNICALL JPI(getDestPort)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->dest_port; }
JNIEXPORT void JNICALL JPI(setDestPort)(JNIEnv *env, jclass cls, jlong p, jint v) { PKT(p)->dest_port = v; }
JNIEXPORT jboolean JNICALL JPI(isRemote)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->remote ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT void JNICALL JPI(setRemote)(JNIEnv *env, jclass cls, jlong p, jboolean v) { PKT(p)->remote = v; }
JNIEXPORT jbyte JNICALL JPI(getSignal)(JNIEnv *env, jclass cls, jlong p) { return (jbyte) PKT(p)->signal; }
JNIEXPORT void JNICALL JPI(setSignal)(JNIEnv *env, jclass cls, jlong p, jint v) { PKT(p)->signal = v; }
JNIEXPORT jint JNICALL JPI(getResendTime)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->resend_times; }
JNIEXPORT void JNICALL JPI(increaseResendTime)(JNIEnv *env, jclass cls, jlong p) { PKT(p)->resend_times++; }
JNIEXPORT void JNICALL JPI(resetResendTime)(JNIEnv *env, jclass cls, jlong p) { PKT(p)->resend_times = 0; }
JNIEXPORT jlong JNICALL JPI(getLastSendTime)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->last_send; }
JNIEXPORT void JNICALL JPI(setLastSendTime)(JNIEnv *env, jclass cls, jlong p, jlong v) { PKT(p)->last_send = v; }
JNIEXPORT jint JNICALL JPI(getFrameCnt)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->frame_cnt; }
JNIEXPORT void JNICALL JPI(setFrameCnt)(JNIEnv *env, jclass cls, jlong p, jint v) { PKT(p)->frame_cnt = v; }
JNIEXPORT jint JNICALL JPI(getFrameNo)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->frame_no; }
JNIEXPORT void JNICALL JPI(setFrameNo)(JNIEnv *env, jclass cls, jlong p, jint v) { PKT(p)->frame_no = v; }
JNIEXPORT void JNICALL JPI(setIgnoreMac)(JNIEnv *env, jclass cls, jlong p, jstring s)
{
	free(PKT(p)->ignore_mac);
	PKT(p)->ignore_mac = NULL;
	if (!s)
		return;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	PKT(p)->ignore_mac = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}
JNIEXPORT jboolean JNICALL JPI(isReciveMult)(JNIEnv *env, jclass cls, jlong p) { return PKT(p)->recv_mult ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT void JNICALL JPI(setIsReciveMult)(JNIEnv *env, jclass cls, jlong p, jboolean v) { PKT(p)->recv_mult = v; }

/* Infrared data as learnt, copied into a new array of the given length. */
JNIEXPORT jbyteArray JNICALL JPI(getLearnIRData)(JNIEnv *env, jclass cls, jbyteArray a, jint len)
{
	int n = a ? (*env)->GetArrayLength(env, a) : 0;
	if (len < n)
		n = len < 0 ? 0 : len;
	jbyteArray out = (*env)->NewByteArray(env, n);
	if (out && n > 0) {
		jbyte *tmp = malloc(n);
		(*env)->GetByteArrayRegion(env, a, 0, n, tmp);
		(*env)->SetByteArrayRegion(env, out, 0, n, tmp);
		free(tmp);
	}
	return out;
}
