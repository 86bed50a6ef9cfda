package app.network;

import com.google.gson.internal.Excluder;

import d.d.c.a0;
import d.d.c.c_2;
import d.d.c.j_2;
import d.d.c.x;

import h.q0.e_2;
import h.z;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import l.d0;
import l.h0;
import l.l_2;
import l.m0.b.k_2;

public class RetrofitClient {

    public static h0 retrofit;


    /**
     * Builds a new client on every call and stores it in the shared field; callers holding an
     * earlier instance keep using that one.
     */
    public static h0 getRetrofit() {
        Excluder excluder = Excluder.h;
        x longSerializationPolicy = x.DEFAULT;
        c_2 fieldNamingPolicy = c_2.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        List<a0> factories = new ArrayList<>();
        List<a0> hierarchyFactories = new ArrayList<>();
        int factoryCount = factories.size();
        // Both factory lists start empty, so capacity is 0 + 0 + 3 = 3 and neither reversal
        // changes anything.
        int capacity = hierarchyFactories.size() + factoryCount + 3;
        List<a0> allFactories = new ArrayList<>(capacity);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList<a0> reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);
        j_2 gson = new j_2(excluder, fieldNamingPolicy, instanceCreators, false, false, false, true, false, true, false,
                longSerializationPolicy, null, 2, 2, factories, hierarchyFactories, allFactories);

        h.r0.a loggingInterceptor = new h.r0.a();
        h.r0.a.a_2 level = h.r0.a.a_2.BODY;
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        loggingInterceptor.b = level;

        d0 platform = d0.b;
        List<l_2.a> converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        Objects.requireNonNull("https://www.service.example/", "baseUrl == null");
        z baseUrl = z.d("https://www.service.example/");
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        List<String> pathSegments = baseUrl.f;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            String message = "baseUrl must end in /: " + baseUrl;
            throw new IllegalArgumentException(message);
        }
        converterFactories.add(Objects.requireNonNull(new l.m0.a.a(gson), "factory == null"));
        converterFactories.add(Objects.requireNonNull(new k_2(), "factory == null"));

        h.d0.b_2 clientBuilder = new h.d0.b_2();
        // Two separate client timeouts, each set to five minutes.
        clientBuilder.y = e_2.a("timeout", 5L, TimeUnit.MINUTES);
        clientBuilder.z = e_2.a("timeout", 5L, TimeUnit.MINUTES);
        // Every call made through this client passes through the logging interceptor at BODY
        // level.
        clientBuilder.e.add(loggingInterceptor);
        h.j_2.a callFactory = Objects.requireNonNull((h.j_2.a) Objects.requireNonNull(new h.d0(clientBuilder), "client == null"),
                "factory == null");
        if (callFactory == null) {
            h.d0.b_2 defaultBuilder = new h.d0.b_2();
            callFactory = new h.d0(defaultBuilder);
        }

        Executor callbackExecutor = platform.a();
        List callAdapters = new ArrayList<>(callAdapterFactories);
        callAdapters.addAll(platform.a(callbackExecutor));
        // Counts the two factories above, the built-in l.c_2, and l.z.a when platform.a is true: 2
        // + 1 + 1 = 4, otherwise 3.
        int converterCount = converterFactories.size() + 1 + (platform.a ? 1 : 0);
        List converters = new ArrayList<>(converterCount);
        // Order is kept: l.c_2 first, then the gson converter, then k_2, then the platform entry.
        converters.add(new l.c_2());
        converters.addAll(converterFactories);
        converters.addAll(platform.a ? Collections.singletonList(l.z.a) : Collections.emptyList());
        List unmodifiableConverters = Collections.unmodifiableList(converters);
        List unmodifiableCallAdapters = Collections.unmodifiableList(callAdapters);
        retrofit = new h0(callFactory, baseUrl, unmodifiableConverters, unmodifiableCallAdapters, callbackExecutor, false);
        return retrofit;
    }
}
