package android.util;

/** Test double of the system class that vivo devices carry: answers the notch feature as set. */
public class FtFeature {
    public static boolean notch;

    public static boolean isFeatureSupport(int feature) {
        return notch && feature == 0x00000020;
    }
}
