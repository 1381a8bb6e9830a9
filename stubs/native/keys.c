/*
 * Stand-in for the app's native "keys" library (libkeys.so), which is not in the tree.
 * Each native method answers the Base64 text of its own method name, so the app asks the
 * stand-in server for <BASE_URL><methodName>. Built by scripts/android-build.sh with gcc.
 */
#include <jni.h>
#include <string.h>

static jstring encode(JNIEnv *env, const char *name) {
    static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    char out[128];
    size_t len = strlen(name), o = 0;
    for (size_t i = 0; i < len; i += 3) {
        unsigned v = (unsigned char) name[i] << 16;
        if (i + 1 < len) v |= (unsigned char) name[i + 1] << 8;
        if (i + 2 < len) v |= (unsigned char) name[i + 2];
        out[o++] = alphabet[(v >> 18) & 63];
        out[o++] = alphabet[(v >> 12) & 63];
        out[o++] = i + 1 < len ? alphabet[(v >> 6) & 63] : '=';
        out[o++] = i + 2 < len ? alphabet[v & 63] : '=';
    }
    out[o] = 0;
    return (*env)->NewStringUTF(env, out);
}

#define KEY(cls, name) \
    JNIEXPORT jstring JNICALL Java_om_gov_moh_tarassudapplication_##cls##_##name(JNIEnv *env, jobject self) { \
        return encode(env, #name); \
    }

KEY(BeaconNotification, postBleDetectionApi)
KEY(models_Constants, getYouTubeApi)
KEY(fragments_SelfRegisterFragment, getOutbreakMastApi)
KEY(fragments_SelfRegisterFragment, saveSelfRegisterFormApi)
KEY(fragments_FigureDetailsFragment, getRegionByCodeApi)
KEY(fragments_FigureDetailsFragment, getNationByCodeApi)
KEY(fragments_FigureDetailsFragment, getWalayatByCodeApi)
KEY(fragments_FigureDetailsFragment, getNationApi)
KEY(fragments_FigureDetailsFragment, getGccApi)
KEY(fragments_FigureDetailsFragment, getOmanDetailsApi)
KEY(fragments_MapFragment, getWalayatApi)
KEY(fragments_MapFragment, getRegionMapApi)
KEY(fragments_MapFragment, getNationMapApi)
KEY(fragments_FigureFragment, getAgeWiseApi)
KEY(fragments_FigureFragment, getNationalityWiseApi)
KEY(fragments_FigureFragment, getGenderWiseApi)
KEY(fragments_ResourcesFragment, getResourcesItemsApi)
KEY(fragments_BleViolationFragment, getBleViolation)
KEY(fragments_RegisteredCardsFragment, getRegisteredDataApi)
KEY(fragments_YoutubeListFragment, getVideoListApi)
KEY(fragments_TabularFragment, getTabularDataApi)
KEY(fragments_TabularFragment, getRegionTabularDataApi)
