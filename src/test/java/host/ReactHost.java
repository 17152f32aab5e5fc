package host;

import android.app.Activity;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.fensarex.ReactAMapNaviViewManager;
import com.fensarex.TravelPackage;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * React Native's part, for the tests and the example: a resumed host activity, a context whose
 * JS event emitter records what is emitted, and the modules and view manager of the project's
 * TravelPackage.
 */
public class ReactHost {
    /** Each emitted event: its name, then its data. */
    public final List<Object[]> events = new ArrayList<>();
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final ReactApplicationContext context = new ReactApplicationContext(activity) {
        @Override
        public <T extends JavaScriptModule> T getJSModule(Class<T> module) {
            return module.cast((RCTDeviceEventEmitter) (name, data) -> events.add(new Object[]{name, data}));
        }
    };
    public final TravelPackage travelPackage = new TravelPackage(activity);
    public final Map<String, NativeModule> modules = new HashMap<>();
    public final ReactAMapNaviViewManager naviViewManager;

    public ReactHost() {
        for (NativeModule module : travelPackage.createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
        naviViewManager = (ReactAMapNaviViewManager) travelPackage.createViewManagers(context).get(0);
        context.onHostResume(activity);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        return (T) modules.get(name);
    }

    /** @return the data of the last event emitted under this name, or null */
    public Object event(String name) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i)[0].equals(name)) {
                return events.get(i)[1];
            }
        }
        return null;
    }
}
