package com.garrinor.shijia.framework.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Activity that listens for in-app broadcasts with action Action and scheme "xmsj", sends each one
 * by URI host to its own hook, and then passes it to every added BroadcastFragment.
 */
public class BroadcastReceiveActivity extends ActionBarActivity {
    /**
     * This is the fully qualified class name, so every subclass sends and filters on the same
     * action string.
     */
    public static final String Action = BroadcastReceiveActivity.class.getName();

    /**
     * LocalBroadcastManager only reaches receivers in this process. The URI must use the "xmsj"
     * scheme, or the filter below drops it.
     */
    public static void sendBroadcast(Context context, Uri mData) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Action, mData));
    }

    private BroadcastReceiver receiver;

    private void initBroadcastReceive() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleBroadcast(intent, context);
            }
        };
        // A SecurityException is logged and swallowed, and the activity then runs without these
        // broadcasts.
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, initIntentFilter());
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    private IntentFilter initIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();

        // Each entry in the set becomes one filter action, and duplicates collapse. At present
        // Action is the only one.
        final HashSet<String> list = new HashSet<String>();
        list.add(Action);
        for (String action : list) {
            intentFilter.addAction(action);
        }

        // Because a scheme is set, only intents whose data URI has scheme "xmsj" match. Intents
        // with no data are never delivered.
        intentFilter.addDataScheme("xmsj");

        return intentFilter;
    }

    /**
     * Default is a no-op. It runs for unknown hosts and for any other action.
     */
    protected void onReceiveMoreAction(@SuppressWarnings("unused") Context context, @SuppressWarnings("unused") Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is null only if onCreate never reached initBroadcastReceive.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcastReceive();
    }

    private void handleBroadcast(Intent intent, Context context) {
        String action = intent.getAction();
        Uri mData = intent.getData();

        String head = mData.getHost();
        String cmd = mData.getPath();
        String oid = mData.getQueryParameter("oid");
        oid = oid == null ? "" : oid;
        // Fragments are collected once, before dispatch. The activity hook always runs before the
        // fragment hooks.
        List<BroadcastFragment> lList = getBroadcastFragments();
        if (Action.equals(action)) {
            if ("co".equalsIgnoreCase(head)) {
                handleBroadcastCarOwner(mData, cmd, oid);
                for (BroadcastFragment l : lList) {
                    l.onBroadcastCarOwner(mData, cmd, oid);
                }
            } else if ("tdo".equalsIgnoreCase(head)) {
                handleBroadcastTryDriveOrder(mData, cmd, oid);
                for (BroadcastFragment l : lList) {
                    l.onBroadcastTryDriveOrder(mData, cmd, oid);
                }
            } else if ("cbo".equalsIgnoreCase(head) || "bco".equalsIgnoreCase(head)) {
                handleBroadcastCarBuyOrder(mData, cmd, oid);
                for (BroadcastFragment l : lList) {
                    l.onBroadcastCarBuyOrder(mData, cmd, oid);
                }
            } else if ("authtoken".equalsIgnoreCase(head) && "/invalidate".equalsIgnoreCase(cmd)) {
                handleBroadcastTokenInvalidate(mData);
                for (BroadcastFragment l : lList) {
                    l.onBroadcastTokenInvalidate();
                }
            } else if ("selftour".equalsIgnoreCase(head)) {
                handleBroadcastSelfTour(mData, cmd, oid);
            } else {
                onReceiveMoreAction(context, intent);
                for (BroadcastFragment l : lList) {
                    l.onReceiveBroadcastAction(context, intent);
                }
            }
        } else {
            onReceiveMoreAction(context, intent);
            for (BroadcastFragment l : lList) {
                l.onReceiveBroadcastAction(context, intent);
            }
        }
    }

    private List<BroadcastFragment> getBroadcastFragments() {
        List<BroadcastFragment> list = new ArrayList<BroadcastFragment>();

        // getFragments can return null, and only fragments that are currently added receive calls.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BroadcastFragment && fragment.isAdded()) {
                    list.add((BroadcastFragment) fragment);
                }
            }
        }


        return list;
    }

    private void handleBroadcastSelfTour(Uri mData, String cmd, String oid) {
        onBroadcastSelfTourOrder(mData, cmd, oid);
    }

    protected void onBroadcastSelfTourOrder(Uri mData, String cmd, String oid) {
    }

    private void handleBroadcastCarOwner(Uri mData, String cmd, String oid) {
        onBroadcastCarOwner(mData, cmd, oid);
    }

    protected void onBroadcastCarOwner(Uri mData, String cmd, String oid) {
    }

    private void handleBroadcastTryDriveOrder(Uri mData, String cmd, String oid) {
        onBroadcastTryDriveOrder(mData, cmd, oid);
    }

    protected void onBroadcastTryDriveOrder(Uri mData, String cmd, String oid) {
    }

    private void handleBroadcastCarBuyOrder(Uri mData, String cmd, String oid) {
        onBroadcastCarBuyOrder(mData, cmd, oid);
    }

    protected void onBroadcastCarBuyOrder(Uri mData, String cmd, String oid) {
    }

    private void handleBroadcastTokenInvalidate(Uri mData) {
        onBroadcastTokenInvalidate();
    }

    protected void onBroadcastTokenInvalidate() {
    }

}
