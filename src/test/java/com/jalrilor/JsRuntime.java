package com.jalrilor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * React Native's part, as far as the JVM can play it: the JS engine is native code, so this class stands
 * where JS and the bridge would. It makes a ReactApplicationContext, creates the native modules from the
 * packages of the app's own MainApplication.reactNativeHost, calls their @ReactMethods as JS would (with a
 * Promise that records what settles), receives the events the modules emit to JS, and hands each intent
 * sent to MainActivity to reactContext.onNewIntent, as ReactActivity does.
 */
public class JsRuntime {
    /** One thing JS received: a settled promise ("resolve"/"reject") or an event ("event"). */
    public static final class Received {
        public final String kind;
        public final String name;
        public final Object value;

        Received(String kind, String name, Object value) {
            this.kind = kind;
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return kind + " " + name + (value == null ? " null" : " " + value);
        }
    }

    public final ReactApplicationContext reactContext;
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    public final List<Received> received = new ArrayList<>();
    private boolean print;

    public JsRuntime() {
        Application app = RuntimeEnvironment.getApplication();
        reactContext = new ReactApplicationContext(app) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                return jsModule(jsInterface);
            }
        };
        for (ReactPackage reactPackage : packages(((ReactApplication) app).getReactNativeHost())) {
            // React Native's own modules (MainReactPackage) are native code, made lazily by the bridge.
            if (reactPackage instanceof BaseReactPackage) continue;
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                modules.put(module.getName(), module);
            }
        }
    }

    /** The host's package list, which React Native reads from inside ReactNativeHost (getPackages is protected). */
    @SuppressWarnings("unchecked")
    private static List<ReactPackage> packages(ReactNativeHost host) {
        try {
            Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
            getPackages.setAccessible(true);
            return (List<ReactPackage>) getPackages.invoke(host);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints each thing JS receives as it arrives. */
    public JsRuntime printing() {
        print = true;
        return this;
    }

    /** The app's activity comes to the front: what ReactActivity's onResume tells React. */
    public void resume(Activity activity) {
        reactContext.onHostResume(activity);
    }

    /** An intent sent to MainActivity, handed on as ReactActivity.onNewIntent does. */
    public void newIntent(Activity mainActivity, Intent intent) {
        reactContext.onNewIntent(mainActivity, intent);
    }

    /** Calls module.method(args) as JS would; a method that takes a Promise gets one that records what settles. */
    public Object call(String module, String method, Object... args) {
        NativeModule target = modules.get(module);
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(method) || !m.isAnnotationPresent(ReactMethod.class)) continue;
            Object[] full = Arrays.copyOf(args, m.getParameterCount());
            Class<?>[] types = m.getParameterTypes();
            if (types.length > 0 && types[types.length - 1] == Promise.class) {
                full[types.length - 1] = promise(module + "." + method);
            }
            try {
                return m.invoke(target, full);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + module + "." + method);
    }

    /** The constants the module publishes to JS. */
    public Map<String, Object> constants(String module) {
        return ((BaseJavaModule) modules.get(module)).getConstants();
    }

    /** The last thing JS received under this name, or null. */
    public Received last(String name) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).name.equals(name)) return received.get(i);
        }
        return null;
    }

    private void receive(String kind, String name, Object value) {
        Received r = new Received(kind, name, value);
        received.add(r);
        if (print) System.out.println("JS received: " + r);
    }

    private Promise promise(String name) {
        return proxy(Promise.class, (self, method, args) -> {
            if (method.getName().equals("resolve")) {
                receive("resolve", name, args[0]);
            } else if (method.getName().equals("reject")) {
                receive("reject", name, args[0] instanceof Throwable ? ((Throwable) args[0]).getMessage() : args[0]);
            }
            return null;
        });
    }

    private <T> T jsModule(Class<T> type) {
        return proxy(type, (self, method, args) -> {
            if (method.getName().equals("emit")) {
                receive("event", (String) args[0], args.length > 1 ? args[1] : null);
            }
            return defaultValue(method);
        });
    }

    private static Object defaultValue(Method method) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == double.class) return 0.0;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(JsRuntime.class.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? self == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(self) : type.getSimpleName();
            }
            return handler.invoke(self, method, args == null ? new Object[0] : args);
        });
    }
}
