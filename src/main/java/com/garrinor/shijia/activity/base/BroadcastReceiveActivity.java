/*
 * Local broadcasts whose data URI uses the xmsj scheme are routed by URI host to overridable no-op
 * hooks on this activity, then to the same hooks on every added BroadcastFragment. The receiver is
 * registered in onCreate and unregistered in onDestroy, so messages arrive only between those two
 * calls. handleBroadcast splits the URI into host, path (passed on as cmd) and the oid query
 * parameter, then takes one branch per host. Hosts with no branch go to onReceiveBroadcastAction
 * with the raw intent.
 */
package com.garrinor.shijia.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Receives broadcasts sent with {@link #sendBroadcast(Context, Uri)} whose data is
 * xmsj://{host}{path}?oid={oid}, and dispatches them by host to this activity
 * and to its added {@link BroadcastFragment}s.
 */
public class BroadcastReceiveActivity extends AppActivity {
	/**
	 * The class's full name serves as the action, and it is the only action the filter accepts.
	 */
	public static final String Action = BroadcastReceiveActivity.class.getName();

	/**
	 * LocalBroadcastManager delivers in-process only. The data URI must use the xmsj scheme, or
	 * the filter rejects the intent.
	 */
	public static void sendBroadcast(Context context, Uri data) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Action, data));
	}

	private BroadcastReceiver receiver;

	private void initBroadcastReceive() {
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				handleBroadcast(intent, context);
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, initIntentFilter());
	}

	private IntentFilter initIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		// The set holds one action today; any added later would be deduplicated before reaching
		// the filter.
		HashSet<String> set = new HashSet<String>();
		set.add(Action);
		for (String action : set) {
			intentFilter.addAction(action);
		}
		// Once a data scheme is set, intents without data or with another scheme do not match, so
		// handleBroadcast always receives a non-null URI.
		intentFilter.addDataScheme("xmsj");
		return intentFilter;
	}

	/**
	 * Fallback hook for hosts no branch handles; the default does nothing.
	 */
	protected void onReceiveBroadcastAction(Context context, Intent intent) {
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		Uri data = intent.getData();
		String host = data.getHost();
		String cmd = data.getPath();
		String oid = data.getQueryParameter("oid");
		if (oid == null) {
			oid = "";
		}

		// The fragment list is taken once per broadcast, before any hook runs.
		List<BroadcastFragment> mBroadcastFragments = getBroadcastFragments();

		if (Action.equals(action)) {
			// In each branch the activity's hook runs first, then each fragment's. Hosts are
			// compared without case.
			if ("co".equalsIgnoreCase(host)) {
				handleBroadcastCarOwner(data, cmd, oid);

				for (BroadcastFragment fragment : mBroadcastFragments) {
					fragment.onBroadcastCarOwner(data, cmd, oid);
				}

			} else if ("tdo".equalsIgnoreCase(host)) {

				handleBroadcastTryDriveOrder(data, cmd, oid);

				for (BroadcastFragment fragment : mBroadcastFragments) {
					fragment.onBroadcastTryDriveOrder(data, cmd, oid);
				}

			} else if ("cbo".equalsIgnoreCase(host) || "bco".equalsIgnoreCase(host)) {

				handleBroadcastCarBuyOrder(data, cmd, oid);

				for (BroadcastFragment fragment : mBroadcastFragments) {
					fragment.onBroadcastCarBuyOrder(data, cmd, oid);
				}

			} else if ("authtoken".equalsIgnoreCase(host) && "/invalidate".equalsIgnoreCase(cmd)) {

				handleBroadcastTokenInvalidate(data);

				for (BroadcastFragment fragment : mBroadcastFragments) {
					fragment.onBroadcastTokenInvalidate();
				}

			} else if ("selftour".equalsIgnoreCase(host)) {
				 handleBroadcastSelfTour(data, cmd, oid);
			} else {
				onReceiveBroadcastAction(context, intent);
				for (BroadcastFragment fragment : mBroadcastFragments) {
					fragment.onReceiveBroadcastAction(context, intent);
				}
			}
		}

	}

	/**
	 * Keeps only fragments that are BroadcastFragments and currently added. The null check covers
	 * a support manager that has no fragment list yet.
	 */
	private List<BroadcastFragment> getBroadcastFragments() {
		ArrayList<BroadcastFragment> broadcastFragments = new ArrayList<BroadcastFragment>();
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if ((fragment instanceof BroadcastFragment) && fragment.isAdded()) {
					broadcastFragments.add(((BroadcastFragment) fragment));
				}
			}
		}
		return broadcastFragments;
	}

	/**
	 * Each private handle method forwards to the protected hook of the same topic, which
	 * subclasses override.
	 */
	private void handleBroadcastSelfTour(Uri data, String cmd, String oid) {
		onBroadcastSelfTourOrder(data, cmd, oid);
	}

	protected void onBroadcastSelfTourOrder(Uri data, String cmd, String oid) {
	}

	private void handleBroadcastCarOwner(Uri data, String cmd, String oid) {
		onBroadcastCarOwner(data, cmd, oid);
	}

	protected void onBroadcastCarOwner(Uri data, String cmd, String oid) {
	}

	private void handleBroadcastTryDriveOrder(Uri data, String cmd, String oid) {
		onBroadcastTryDriveOrder(data, cmd, oid);
	}

	protected void onBroadcastTryDriveOrder(Uri data, String cmd, String oid) {
	}

	private void handleBroadcastCarBuyOrder(Uri data, String cmd, String oid) {
		onBroadcastCarBuyOrder(data, cmd, oid);
	}

	protected void onBroadcastCarBuyOrder(Uri data, String cmd, String oid) {
	}

	private void handleBroadcastTokenInvalidate(Uri data) {
		onBroadcastTokenInvalidate();
	}

	protected void onBroadcastTokenInvalidate() {
	}
}
