package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.m_2;
import com.google.firebase.components.t;
import com.google.firebase.components.y;
import com.google.firebase.m.b;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Reports which heartbeats are stored for a tag and globally, using storage supplied through a
 * provider.
 */
public class d implements f {
    private static final ThreadFactory b = r -> new Thread(r, "heartbeat-information-executor");
    private b<g> a_4;

    private d(Context context, Set<e> heartBeatInfos) {
        // The pool has no core threads and at most one thread, and an idle thread ends after 30
        // seconds. Storage is created from the context only through the supplier passed here.
        this(new y(() -> g.a(context)), heartBeatInfos, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), b));
    }

    d(b<g> storageProvider, Set<e> heartBeatInfos, Executor backgroundExecutor) {
        this.a_4 = storageProvider;
    }

    public static m_2<f> b() {
        m_2.b builder = m_2.a(f.class);
        builder.b(t.h(Context.class));
        builder.b(t.i(e.class));
        builder.e(componentContainer -> new d(componentContainer.a(Context.class), componentContainer.d(e.class)));
        return builder.c();
    }

    @Override
    public f.a a(String heartBeatTag) {
        // One timestamp is used for both lookups, so the tag check and the global check see the
        // same instant.
        long currentTime = System.currentTimeMillis();
        // Both lookups run before any branch, so neither one is skipped when the other returns
        // true.
        boolean hasStoredHeartBeat = this.a_4.get().d(heartBeatTag, currentTime);
        boolean hasStoredGlobalHeartBeat = this.a_4.get().c(currentTime);
        // COMBINED must be tested first, because the GLOBAL and SDK checks would also match when
        // both flags are true.
        if (hasStoredHeartBeat && hasStoredGlobalHeartBeat) {
            return f.a.COMBINED;
        }
        if (hasStoredGlobalHeartBeat) {
            return f.a.GLOBAL;
        }
        if (hasStoredHeartBeat) {
            return f.a.SDK;
        }
        return f.a.NONE;
    }
}
