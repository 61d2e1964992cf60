/*
 * Process-wide singleton chain of URL listeners, seeded first with the xmsj scheme listener and
 * then the system scheme listener, so xmsj URLs are checked before anything else.
 */
package com.garrinor.shijia.hybrid.urlloader;

public class LoadUrlListenerGlobal extends LoadUrlListenerWrap {
    private static final LoadUrlListenerGlobal instance = new LoadUrlListenerGlobal();

    public static LoadUrlListenerGlobal getInstance() {
        return instance;
    }

    private LoadUrlListenerGlobal() {
        add(LoadXMSJSchemeListener.getInstance());
        add(LoadSystemSchemeListener.getInstance());
    }

    /**
     * Listeners added here run after the two built-in ones, in the order they were added.
     */
    public static void addGlobal(LoadUrlListener listener) {
        instance.add(listener);
    }
}
