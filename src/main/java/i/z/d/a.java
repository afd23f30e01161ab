/*
 * Overrides addSuppressed to call Throwable.addSuppressed directly when the Android SDK level read
 * by reflection is 19 or more, or unknown, and otherwise falls back to the reflective version in
 * i.z.a.
 */
package i.z.d;

import i.b0.c.i_2;

public class a extends i.z.a {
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
            // A level of 0 or below becomes null, which counts the same as unknown.
            sdkInt = version != null && version.intValue() > 0 ? version : null;
        }
    }

    private final boolean isSdkAtLeast(int sdkInt) {
        Integer num = a_2.sdkInt;
        // A null level passes every check, so off Android the direct call is used.
        return num == null || num.intValue() >= sdkInt;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        i_2.f(cause, "cause");
        i_2.f(exception, "exception");
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
