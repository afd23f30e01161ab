/*
 * Helpers that build g_2 components from a name and a version. a() uses a fixed version, while b()
 * declares a Context dependency and computes the version from it through the given extractor.
 */
package com.google.firebase.x;

import android.content.Context;

import com.google.firebase.components.n_2;
import com.google.firebase.components.u;

public class h_2 {

    public interface a<T> {
        String a(T t);
    }

    public static n_2<?> a(String name, String version) {
        return n_2.j(g_2.a(name, version), g_2.class);
    }

    public static n_2<?> b(String name, a<Context> versionExtractor) {
        n_2.b_2 builder = n_2.k(g_2.class);
        builder.b(u.k(Context.class));
        builder.f(container -> g_2.a(name, versionExtractor.a(container.a(Context.class))));
        return builder.d();
    }
}
