/*
 * Works out which heartbeat kind is due for a tag by asking a storage object two questions with
 * one timestamp and folding the two yes/no answers into COMBINED, GLOBAL, SDK or NONE. Through
 * component(), the container supplies the app Context and a consumer set, and the private
 * constructor wraps storage creation in a Lazy. So HeartBeatInfoStorage.getInstance runs on the
 * first query, not when the component is registered. The package-private constructor lets tests
 * pass their own provider and executor.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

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
public class DefaultHeartBeatInfo implements HeartBeatInfo {
    /**
     * Every thread the pool creates gets this one name, so its work is easy to pick out in thread
     * dumps.
     */
    private static final ThreadFactory THREAD_FACTORY = r -> new Thread(r, "heartbeat-information-executor");
    /**
     * This is the only state a query reads, and each query calls get() twice. With the Lazy from
     * the component path, both calls return the storage made on first use.
     */
    private Provider<HeartBeatInfoStorage> storageProvider;

    private DefaultHeartBeatInfo(Context context, Set<HeartBeatConsumer> consumers) {
        // The pool has no core threads and at most one thread, and an idle thread ends after 30
        // seconds. Storage is created from the context only through the supplier passed here.
        this(new Lazy<>(() -> HeartBeatInfoStorage.getInstance(context)), consumers, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), THREAD_FACTORY));
    }

    /**
     * Tests call this constructor directly. HeartBeatInfoTest passes a provider built from the
     * Robolectric application and an executor that runs tasks inline.
     */
    DefaultHeartBeatInfo(Provider<HeartBeatInfoStorage> storageProvider, Set<HeartBeatConsumer> consumers, Executor backgroundExecutor) {
        this.storageProvider = storageProvider;
    }

    public static Component<HeartBeatInfo> component() {
        Component.Builder<HeartBeatInfo> builder = Component.builder(HeartBeatInfo.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(HeartBeatConsumer.class));
        // The factory reads exactly the two dependencies declared above. The Context is declared
        // required, so the container must supply it before the instance can be built.
        builder.factory(componentContainer -> new DefaultHeartBeatInfo(componentContainer.get(Context.class), componentContainer.setOf(HeartBeatConsumer.class)));
        return builder.build();
    }

    @Override
    public HeartBeat getHeartBeatCode(String heartBeatTag) {
        // One timestamp is used for both lookups, so the tag check and the global check see the
        // same instant.
        long currentTime = System.currentTimeMillis();
        // Both lookups run before any branch, so neither one is skipped when the other returns
        // true.
        boolean hasStoredHeartBeat = this.storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag, currentTime);
        boolean hasStoredGlobalHeartBeat = this.storageProvider.get().shouldSendGlobalHeartBeat(currentTime);
        // COMBINED must be tested first, because the GLOBAL and SDK checks would also match when
        // both flags are true.
        if (hasStoredHeartBeat && hasStoredGlobalHeartBeat) {
            return HeartBeat.COMBINED;
        }
        if (hasStoredGlobalHeartBeat) {
            return HeartBeat.GLOBAL;
        }
        if (hasStoredHeartBeat) {
            return HeartBeat.SDK;
        }
        return HeartBeat.NONE;
    }
}
