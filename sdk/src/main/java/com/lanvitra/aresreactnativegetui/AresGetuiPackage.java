/*
 * Registers RCTGetuiManager and the AresGetuiJsModules event interface with React Native, creating
 * the native module lazily through a provider when the bridge first asks for it.
 */
package com.lanvitra.aresreactnativegetui;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

public class AresGetuiPackage extends LazyReactPackage {

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
        // The provider captures reactContext, and each construction overwrites RCTGetuiManager's
        // static instance, so the push service talks to the most recently created module.
        return Arrays.asList(
                new ModuleSpec(RCTGetuiManager.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new RCTGetuiManager(reactContext);
                    }
                })
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // this returns an instance of `ReactModuleInfoProvider` built via reflection
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }

    /**
     * Lists the event interface that AresGTIntentService resolves through getJSModule.
     */
    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Arrays.<Class<? extends JavaScriptModule>>asList(AresGetuiJsModules.class);
    }
}
