/*
 * Composite listener that forwards each call to an ordered list: shouldOverrideUrlLoading stops at
 * the first listener that returns true, while onLoadResource is delivered to every listener in
 * turn.
 */
package com.garrinor.shijia.hybrid.urlloader;

import com.garrinor.shijia.hybrid.WebViewFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadUrlListenerWrap implements LoadUrlListener {
    ArrayList<LoadUrlListener> listeners = new ArrayList<LoadUrlListener>();

    public LoadUrlListenerWrap(List<LoadUrlListener> listeners) {
        // The elements are copied into this wrapper's own list, so later changes to the passed
        // list do not affect it.
        this.listeners.addAll(listeners);
    }

    public LoadUrlListenerWrap(LoadUrlListener... listeners) {
        this(Arrays.asList(listeners));
    }

    public void clear() {
        listeners.clear();
    }

    public void add(LoadUrlListener listener) {
        listeners.add(listener);
    }

    public void remove(LoadUrlListener listener) {
        // Removes only the first matching occurrence, so a listener added twice will still be
        // called once.
        listeners.remove(listener);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewFragment webFragment, String url) {
        for (LoadUrlListener listener : listeners) {
            if (listener.shouldOverrideUrlLoading(webFragment, url)) {
                return true;
            }
        }
        // An empty list, or no listener claiming the URL, yields false.
        return false;
    }

    @Override
    public void onLoadResource(WebViewFragment webFragment, String url) {
        for (LoadUrlListener listener : listeners) {
            listener.onLoadResource(webFragment, url);
        }
    }
}
