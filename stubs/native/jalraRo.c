/*
 * Stand-in for libjalraRo, the native live-effect engine (an audio-device engine: it records from
 * the chosen input and plays it back through the output). Here no audio runs; the stand-in keeps
 * what it is given, and the EngineProbe_* functions let tests read it back.
 */
#include <jni.h>
#include <string.h>

static struct {
    jboolean created, effectOn;
    jint deviceId, api, sampleRate, framesPerBurst;
    jfloat leftGain, rightGain, noiseReduction;
} engine;

#define ENGINE(name) Java_com_google_oboe_samples_jalraRo_JalraRoEngine_##name
#define PROBE(name) Java_com_google_oboe_samples_jalraRo_EngineProbe_##name

JNIEXPORT jboolean JNICALL ENGINE(create)(JNIEnv *env, jclass cls) {
    engine.created = JNI_TRUE;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL ENGINE(setRecordingDeviceId)(JNIEnv *env, jclass cls, jint deviceId) {
    engine.deviceId = deviceId;
}

JNIEXPORT void JNICALL ENGINE(setLeftRightGainFactors)(JNIEnv *env, jclass cls, jfloat left, jfloat right) {
    engine.leftGain = left;
    engine.rightGain = right;
}

JNIEXPORT void JNICALL ENGINE(setNoiseReductionStrength)(JNIEnv *env, jclass cls, jfloat strength) {
    engine.noiseReduction = strength;
}

JNIEXPORT jboolean JNICALL ENGINE(setEffectOn)(JNIEnv *env, jclass cls, jboolean on) {
    engine.effectOn = on;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL ENGINE(setAPI)(JNIEnv *env, jclass cls, jint api) {
    engine.api = api;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL ENGINE(native_1setDefaultStreamValues)(JNIEnv *env, jclass cls, jint rate, jint frames) {
    engine.sampleRate = rate;
    engine.framesPerBurst = frames;
}

/* Test probe: created, effect on, device id, sample rate, frames per burst. */
JNIEXPORT jintArray JNICALL PROBE(ints)(JNIEnv *env, jclass cls) {
    jint values[] = {engine.created, engine.effectOn, engine.deviceId, engine.sampleRate, engine.framesPerBurst};
    jintArray array = (*env)->NewIntArray(env, 5);
    (*env)->SetIntArrayRegion(env, array, 0, 5, values);
    return array;
}

/* Test probe: left gain, right gain, noise reduction strength. */
JNIEXPORT jfloatArray JNICALL PROBE(gains)(JNIEnv *env, jclass cls) {
    jfloat values[] = {engine.leftGain, engine.rightGain, engine.noiseReduction};
    jfloatArray array = (*env)->NewFloatArray(env, 3);
    (*env)->SetFloatArrayRegion(env, array, 0, 3, values);
    return array;
}

/* Test probe: back to a new engine. */
JNIEXPORT void JNICALL PROBE(reset)(JNIEnv *env, jclass cls) {
    memset(&engine, 0, sizeof engine);
}
