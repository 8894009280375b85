/*
 * Stand-in for libsvcapi, the native PTT engine and its server, which can't be had here.
 * Built by gcc in the build (buildtools/AndroidPrep.java jni) and loaded by
 * com.renronor.idtma.jni.IDTNativeApi through System.loadLibrary("svcapi").
 */
#include <jni.h>
