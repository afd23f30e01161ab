/*
 * Supplies a user-agent string built from g_2 entries. The set given at construction is formatted
 * once and cached, and each a() call appends the entries the e_2 provider returns at that moment.
 */
package com.google.firebase.x;

import com.google.firebase.components.n_2;
import com.google.firebase.components.u;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i_2 {
    private final String a;
    private final e_2 b;

    d_2(Set<g_2> set, e_2 versionProvider) {
        this.a = d(set);
        this.b = versionProvider;
    }

    public static n_2<i_2> b() {
        n_2.b_2 builder = n_2.c(i_2.class);
        builder.b(u.m(g_2.class));
        builder.f(container -> new d_2(container.g(g_2.class), e_2.a()));
        return builder.d();
    }

    /**
     * Writes each entry as b()/c(), with a single space between entries and none at the end. For
     * example, entries (x,1) and (y,2) give "x/1 y/2", and an empty set gives "". Order follows
     * the set's iterator.
     */
    private static String d(Set<g_2> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<g_2> it = set.iterator();
        while (it.hasNext()) {
            g_2 libraryVersion = it.next();
            sb.append(libraryVersion.b());
            sb.append('/');
            sb.append(libraryVersion.c());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override // com.google.firebase.x.i_2
    public String a() {
        // When e_2 has no entries, the cached string is returned with no trailing space.
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        return this.a + ' ' + d(this.b.b());
    }
}
