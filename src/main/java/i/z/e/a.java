/*
 * Overrides createRandom to return an i.d0.e.a when the Android SDK level is 24 or more, or
 * unknown, and the inherited i.d0.b_2 otherwise; addSuppressed comes unchanged from i.z.d.a.
 */
package i.z.e;

import i.d0.c_2;

public class a extends i.z.d.a {
    // Android SDK level read by reflection; null off Android or when not positive
    private static final class a_2 {
        public static final Integer sdkInt;

        static {
            Integer version;
            try {
                Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                version = value instanceof Integer ? (Integer) value : null;
            } catch (Throwable e) {
                version = null;
            }
            sdkInt = version != null && version.intValue() > 0 ? version : null;
        }
    }

    private final boolean isSdkAtLeast(int sdkInt) {
        Integer num = a_2.sdkInt;
        return num == null || num.intValue() >= sdkInt;
    }

    @Override
    public c_2 createRandom() {
        // For example, level 23 takes the inherited branch, while level 24 or no level at all
        // takes i.d0.e.a.
        return isSdkAtLeast(24) ? new i.d0.e.a() : super.createRandom();
    }
}
