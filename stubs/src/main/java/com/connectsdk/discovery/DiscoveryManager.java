// Stand-in for Connect SDK's DiscoveryManager (README: stubs): keeps the registered providers, starts and
// stops them, holds the devices they find and tells the listeners on the main thread.
package com.connectsdk.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    public enum PairingLevel { OFF, ON }

    private static DiscoveryManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Class<? extends DiscoveryProvider>, DiscoveryProvider> providers = new ConcurrentHashMap<>();
    private final Map<Class<?>, Class<?>> services = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final ConcurrentHashMap<String, ConnectableDevice> allDevices = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ConnectableDevice> compatibleDevices = new ConcurrentHashMap<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private volatile boolean searching;

    private DiscoveryManager(Context context) { this.context = context; }

    public static synchronized boolean isInstance() { return instance != null; }

    public static synchronized void init(Context context) { instance = new DiscoveryManager(context); }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) throw new Error("Call DiscoveryManager.init(Context) first");
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.stop();
        instance = null;
    }

    public Context getContext() { return context; }
    public void setPairingLevel(PairingLevel level) { pairingLevel = level; }
    public PairingLevel getPairingLevel() { return pairingLevel; }
    public boolean isSearching() { return searching; }
    public Map<String, ConnectableDevice> getAllDevices() { return allDevices; }
    public Map<String, ConnectableDevice> getCompatibleDevices() { return compatibleDevices; }
    public void addListener(DiscoveryManagerListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void removeListener(DiscoveryManagerListener l) { listeners.remove(l); }

    public void registerDeviceService(Class<? extends DeviceService> service, Class<? extends DiscoveryProvider> provider) {
        services.put(service, provider);
        if (!providers.containsKey(provider)) {
            try {
                providers.put(provider, provider.getConstructor(Context.class).newInstance(context));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + provider, e);
            }
        }
    }

    public void unregisterDeviceService(Class<?> service, Class<?> provider) {
        services.remove(service);
        if (!services.containsValue(provider)) {
            DiscoveryProvider p = providers.remove(provider);
            if (p != null) p.stop();
        }
    }

    public void start() {
        searching = true;
        for (DiscoveryProvider p : providers.values()) p.start(this);
    }

    public void stop() {
        searching = false;
        for (DiscoveryProvider p : providers.values()) p.stop();
    }

    /** Called by a provider for each answer: a new device is added, a known one that moved is updated. */
    public void onDeviceFound(ConnectableDevice found) {
        // This stub only adds or updates devices, so onDeviceRemoved is never called, unlike
        // Connect SDK, which reports lost devices to its listeners.
        ConnectableDevice known = allDevices.putIfAbsent(found.getId(), found);
        if (known == null) {
            // Every found device also becomes compatible here, whatever services are registered,
            // whereas Connect SDK counts a device as compatible only once its services match the
            // registered ones and the capability filters.
            compatibleDevices.put(found.getId(), found);
            main.post(() -> { for (DiscoveryManagerListener l : listeners) l.onDeviceAdded(this, found); });
        } else if (!Objects.equals(known.getIpAddress(), found.getIpAddress())
                || !Objects.equals(known.getFriendlyName(), found.getFriendlyName())) {
            allDevices.put(found.getId(), found);
            compatibleDevices.put(found.getId(), found);
            main.post(() -> { for (DiscoveryManagerListener l : listeners) l.onDeviceUpdated(this, found); });
        }
    }
}
