package example;

import android.content.Context;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The React Native host's part: a ReactApplicationContext over the app whose CatalystInstance
 * hands out JavaScript modules that record each call, as "method [args]".
 */
public class ReactHost {

    public final List<String> jsCalls = new CopyOnWriteArrayList<>();

    public final ReactApplicationContext context;

    public ReactHost(Context app) {
        context = new ReactApplicationContext(app);
        context.initializeWithInstance(proxy(CatalystInstance.class, (instance, method, args) -> {
            switch (method.getName()) {
                case "getReactQueueConfiguration":
                    return proxy(ReactQueueConfiguration.class, (queues, queueMethod, queueArgs) -> null);
                case "getJSModule":
                    return proxy((Class<?>) args[0], (module, call, callArgs) -> {
                        jsCalls.add(call.getName() + " " + Arrays.toString(callArgs));
                        return null;
                    });
                default:
                    return null;
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
