/*
 * Gives a native module a ReactApplicationContext without a JavaScript engine. The context is
 * initialized with a proxy CatalystInstance that answers only getReactQueueConfiguration and
 * getJSModule and returns null for every other method. getJSModule accepts only the module classes
 * the package's createJSModules lists. It returns a proxy that appends each call to jsCalls as the
 * method name plus Arrays.toString of its arguments, so emit("x", 1) is stored as "emit [x, 1]".
 */
package example;

import android.content.Context;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The React Native host's part: a ReactApplicationContext over the app whose CatalystInstance
 * hands out the JavaScript modules that the package registers, each recording its calls as
 * "method [args]".
 */
public class ReactHost {

    /**
     * A copy-on-write list, so the printing loop can iterate while module code adds from another
     * thread.
     */
    public final List<String> jsCalls = new CopyOnWriteArrayList<>();

    public final ReactApplicationContext context;

    public ReactHost(Context app, ReactPackage reactPackage) {
        Set<Class<? extends JavaScriptModule>> jsModules = new HashSet<>();
        for (Class<? extends JavaScriptModule> jsModule : reactPackage.createJSModules()) {
            jsModules.add(jsModule);
        }
        context = new ReactApplicationContext(app);
        context.initializeWithInstance(proxy(CatalystInstance.class, (instance, method, args) -> {
            switch (method.getName()) {
                case "getReactQueueConfiguration":
                    // A proxy whose every method returns null.
                    return proxy(ReactQueueConfiguration.class, (queues, queueMethod, queueArgs) -> null);
                case "getJSModule":
                    // Fails for a module class the package did not register, instead of handing it
                    // a recorder.
                    Assertions.assertCondition(jsModules.contains(args[0]),
                            "JS module " + ((Class<?>) args[0]).getSimpleName() + " hasn't been registered!");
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
