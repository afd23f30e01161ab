/*
 * Supplies default helper behaviour: addSuppressed attaches one throwable to another through a
 * Throwable method found by reflection, and does nothing when no such method was found, while
 * createRandom returns a new i.d0.b_2. The reflective scan runs once, in the nested holder's
 * static initializer, the first time addSuppressedMethod is read. The i.z.d and i.z.e subclasses
 * override these methods depending on the Android SDK level.
 */
package i.z;

import i.b0.c.i_2;
import i.w.e_2;

import java.lang.reflect.Method;

public class a {
    // Holds Throwable.addSuppressed looked up by reflection; null where the runtime has none
    private static final class a_2 {
        public static final Method addSuppressedMethod;

        static {
            Object item;
            // getMethods yields only public methods, inherited ones included; the scan keeps the
            // first entry whose name check passes and whose parameter types pass the check against
            // Throwable, or null when it reaches the end of the array.
            Method[] throwableMethods = Throwable.class.getMethods();
            i_2.e(throwableMethods, "throwableMethods");
            // index is kept at 0 for the second scan below, because the first scan counts with
            // index2.
            int index = 0;
            int length = throwableMethods.length;
            int index2 = 0;
            while (true) {
                if (index2 < length) {
                    Method it = throwableMethods[index2];
                    if (i_2.a(it.getName(), "addSuppressed")) {
                        Class[] parameterTypes = it.getParameterTypes();
                        i_2.e(parameterTypes, "it.parameterTypes");
                        if (i_2.a(e_2.F(parameterTypes), Throwable.class)) {
                            item = it;
                            break;
                        }
                    }
                    index2++;
                } else {
                    item = null;
                    break;
                }
            }
            addSuppressedMethod = (Method) item;
            // Scans for getSuppressed as well; the result is not kept
            int length2 = throwableMethods.length;
            while (true) {
                if (index < length2) {
                    if (i_2.a(throwableMethods[index].getName(), "getSuppressed")) {
                        break;
                    }
                    index++;
                } else {
                    break;
                }
            }
        }
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            i_2.f(cause, "cause");
            i_2.f(exception, "exception");
            Method method = a_2.addSuppressedMethod;
            // With no method found, the call does nothing, so the exception is silently not
            // attached.
            if (method != null) {
                method.invoke(cause, new Object[]{exception});
            }
        } catch (Throwable thrown) {
            // Failures from the argument checks or from invoke leave unchanged; sneakyThrow never
            // returns, so this throw only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    public i.d0.c_2 createRandom() {
        return new i.d0.b_2();
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
