package com.garrinor.shijia.user.account;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.garrinor.shijia.framework.base.activity.ObserverSMSActivity;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.AccountCmds;
import standin.ApiServer;

/** What the account tests share: waiting for the app's requests, the phone's SMS store, a logged user. */
final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /** Runs the main looper until the condition holds (the app's requests run on background threads). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    /** The code in the last SMS the server sent to this phone. */
    static String codeSentTo(ApiServer server, String phone) {
        String sms = AccountCmds.smsTo(server, phone);
        if (sms == null) return null;
        Matcher m = Pattern.compile("\\d{4,}").matcher(sms);
        return m.find() ? m.group() : null;
    }

    /** Logs in the user the server was seeded with (seed.json), as a finished login leaves it. */
    static User loginSeedUser(ApiServer server) {
        User user = new Gson().fromJson(AccountCmds.user(server, "13800000001"), User.class);
        AccountHelp.saveLoggedUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** The phone's SMS store (content://sms): messages being sent (type 4) and received (type 1). */
    public static class Sms extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>(); // type, address, body; newest last

        static void register() {
            rows.clear();
            Robolectric.setupContentProvider(Sms.class, "sms");
        }

        /** A message lands in the store; the observers are told. */
        static void add(String type, String address, String body) {
            rows.add(new String[]{type, address, body});
            RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ObserverSMSActivity.URI_SMS, null);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                String[] row = rows.get(i);
                boolean sending = selection.contains("type=4") && row[0].equals("4") && row[1].equals(args[0]) && row[2].equals(args[1]);
                if (sending || selection.equals("type=1") && row[0].equals("1")) {
                    Object[] values = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        values[c] = projection[c].equals("type") ? row[0] : projection[c].equals("address") ? row[1]
                                : projection[c].equals("body") ? row[2] : (long) i;
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
