/*
 * Builds and records the entries reported under the "heartbeats" key in k_2 storage. j() runs h()
 * on the executor, which passes the current time and the i_2 provider's string to the storage's
 * k(). a() runs e() on the executor, which turns the storage's l_2 list into a JSON payload, gzips
 * it and returns it base64-encoded. b(str) calls g() and answers GLOBAL when the storage's i()
 * accepts the current time, else NONE. h(), e() and b() all lock this instance, so their storage
 * calls never interleave.
 */
package com.google.firebase.u;

import android.content.Context;
import android.util.Base64OutputStream;

import c.i.i.m_2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.e0;
import com.google.firebase.components.n_2;
import com.google.firebase.components.u;
import com.google.firebase.v.b_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class f_2 implements i_2, j_2 {
    private final b_2<k_2> a_4;
    private final Set<g_2> d;
    private final Executor e;
    private final b_2<com.google.firebase.x.i_2> c_4;
    private final Context b;

    private f_2(Context context, String key, Set<g_2> set, b_2<com.google.firebase.x.i_2> userAgentProvider, Executor executor) {
        // The storage provider is a lambda, so each get() call builds a new k_2 from the context
        // and key. The constructor it calls takes the executor before the user-agent provider.
        this(() -> new k_2(context, key), set, executor, userAgentProvider, context);
    }

    public static n_2<f_2> c() {
        e0 executorQualifier = e0.a(com.google.firebase.p.a.a.class, Executor.class);
        n_2.b_2 builder = n_2.d(f_2.class, i_2.class, j_2.class);
        builder.b(u.k(Context.class));
        builder.b(u.k(com.google.firebase.j_2.class));
        builder.b(u.m(g_2.class));
        builder.b(u.l(com.google.firebase.x.i_2.class));
        builder.b(u.j(executorQualifier));
        // The storage key comes from n() on the com.google.firebase.j_2 instance. The executor is
        // the one qualified by com.google.firebase.p.a.a.
        builder.f(container -> new f_2(container.a(Context.class), container.a(com.google.firebase.j_2.class).n(),
                container.g(g_2.class), container.c(com.google.firebase.x.i_2.class),
                (Executor) container.f(executorQualifier)));
        return builder.d();
    }

    private String e() throws IOException, JSONException {
        synchronized (this) {
            k_2 storage = this.a_4.get();
            List<l_2> entries = storage.c();
            // b() runs on the same storage right after c() has returned its list, and both run
            // under the lock, so no h() call can slip in between.
            storage.b();
            JSONArray entryArray = new JSONArray();
            for (int index = 0; index < entries.size(); index++) {
                l_2 entry = entries.get(index);
                JSONObject entryObject = new JSONObject();
                entryObject.put("agent", entry.c());
                // Each entry becomes an object holding c() as "agent" and the b() values as a
                // "dates" array.
                entryObject.put("dates", new JSONArray(entry.b()));
                entryArray.put(entryObject);
            }
            JSONObject payload = new JSONObject();
            payload.put("heartbeats", entryArray);
            payload.put("version", "2");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Bytes pass through gzip, then base64, then into the byte array. Both streams must be
            // closed before the array is read, because closing writes the gzip trailer and flushes
            // the last base64 characters.
            try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                 GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
                gzipOutputStream.write(payload.toString().getBytes("UTF-8"));
            }
            return byteArrayOutputStream.toString("UTF-8");
        }
    }

    private Void h() {
        synchronized (this) {
            this.a_4.get().k(System.currentTimeMillis(), this.c_4.get().a());
        }
        return null;
    }

    @Override // com.google.firebase.u.i_2
    public Task<String> a() {
        // When m_2.a(context) is false, nothing is scheduled and the task completes at once with
        // an empty string.
        return m_2.a(this.b) ? Tasks.call(this.e, () -> e()) : Tasks.forResult("");
    }

    @Override // com.google.firebase.u.j_2
    public synchronized j_2.a b(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        k_2 storage = this.a_4.get();
        if (!storage.i(currentTimeMillis)) {
            return j_2.a.NONE;
        }
        storage.g();
        return j_2.a.GLOBAL;
    }

    public Task<Void> j() {
        // The task completes at once with null and nothing is recorded when the g_2 set is empty
        // or m_2.a(context) is false.
        return this.d.size() <= 0 ? Tasks.forResult(null) : !m_2.a(this.b) ? Tasks.forResult(null) : Tasks.call(this.e, () -> h());
    }

    f_2(b_2<k_2> storageProvider, Set<g_2> set, Executor executor, b_2<com.google.firebase.x.i_2> userAgentProvider, Context context) {
        this.a_4 = storageProvider;
        this.d = set;
        this.e = executor;
        this.c_4 = userAgentProvider;
        this.b = context;
    }
}
