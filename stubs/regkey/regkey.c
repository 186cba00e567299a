/*
 * Stands in for the native library "regkey" (libregkey.so) that
 * com.zensalio.regkeygenerator.RegKeyGenerator loads: stringFromJNI(product, device, time)
 * returns the request key as 16 hex digits of FNV-1a 64 over "product|device|time".
 * The server stand-in (stubs/server, SealedForm.clientKey) derives it the same way.
 */
#include <jni.h>
#include <stdio.h>

static unsigned long long fnv(unsigned long long h, const char *s)
{
	for (; *s; s++) {
		h ^= (unsigned char) *s;
		h *= 1099511628211ULL;
	}
	return h;
}

JNIEXPORT jstring JNICALL
Java_com_zensalio_regkeygenerator_RegKeyGenerator_stringFromJNI(JNIEnv *env, jobject self,
		jstring product, jstring device, jlong time)
{
	char tail[32], out[17];
	const char *p = (*env)->GetStringUTFChars(env, product, NULL);
	const char *d = (*env)->GetStringUTFChars(env, device, NULL);
	unsigned long long h = 14695981039346656037ULL;

	snprintf(tail, sizeof tail, "|%lld", (long long) time);
	h = fnv(fnv(fnv(fnv(h, p), "|"), d), tail);
	(*env)->ReleaseStringUTFChars(env, product, p);
	(*env)->ReleaseStringUTFChars(env, device, d);
	snprintf(out, sizeof out, "%016llx", h);
	return (*env)->NewStringUTF(env, out);
}
