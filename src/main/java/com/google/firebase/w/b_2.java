/*
 * Holds one token string as a value. Equality and hash go through o.a and o.b over the token
 * alone, and toString shows it under the name "token".
 */
package com.google.firebase.w;

import com.google.android.gms.common.internal.o;

public class b_2 {
    private String a;

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (!(obj instanceof b_2)) {
            return false;
        }
        b_2 other = (b_2) obj;
        return o.a(this.a, other.a);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return o.b(this.a);
    }

    @Override // java.lang.Object
    public String toString() {
        o.a toStringHelper = o.c(this);
        toStringHelper.a("token", this.a);
        return toStringHelper.toString();
    }

    public b_2(String token) {
        this.a = token;
    }
}
