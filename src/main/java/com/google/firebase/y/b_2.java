/*
 * Rewraps a registrar's components. Each one with a non-null g() name gets its factory run between
 * c_2.b(name) and c_2.a(). Unnamed components pass through unchanged, and list order is kept.
 */
package com.google.firebase.y;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.n_2;
import com.google.firebase.components.r;

import java.util.ArrayList;
import java.util.List;

public class b_2 implements r {
    @Override // com.google.firebase.components.r
    public List<n_2<?>> a(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (n_2<?> component : componentRegistrar.getComponents()) {
            String name = component.g();
            if (name != null) {
                n_2 original = component;
                component = original.r(container -> {
                    try {
                        c_2.b(name);
                        return original.f().a(container);
                    } finally {
                        c_2.a();
                    }
                });
            }
            arrayList.add(component);
        }
        return arrayList;
    }
}
