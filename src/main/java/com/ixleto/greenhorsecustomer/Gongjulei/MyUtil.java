package com.ixleto.greenhorsecustomer.Gongjulei;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;

/**
 * Shared helpers: the shop API's status check, exact decimal sums and small file and text checks.
 */
public class MyUtil {
    /**
     * Created on first call; only isMobileNum needs an instance.
     */
    private static MyUtil intance;
    /** True while a token refresh started by readResult is on its way. */
    private static boolean refreshing;
    /** Token refreshes started since firstRenewal; at most three a minute. */
    private static int renewals;
    /**
     * Start of the current one-minute window; it is 0 at first, so the first 40021 always opens a
     * window.
     */
    private static long firstRenewal;

    public static MyUtil getIntance() {
        if (intance == null) {
            intance = new MyUtil();
        }
        return intance;
    }

    /**
     * Returns the body's "result" (then "message"). On "40021" (token not valid) it fetches the app a
     * fresh access token, then a fresh user token when someone was logged in, so that the caller's
     * retry, which reads the tokens again, ends. Once three refreshes in a minute have not ended
     * the "40021" replies, a "40021" that would start another one is handed back with an empty
     * result, so the caller shows its message instead of sending the request again.
     */
    public static String[] readResult(String body, Context context) {
        String result = "";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(body);
            result = jsonObject.optString("result");
            message = jsonObject.optString("message");
        } catch (JSONException e) {
            // A body that is not JSON leaves result and message empty, so no refresh starts.
            e.printStackTrace();
        }
        // While a refresh is running, further 40021 replies go back as they are and start no other
        // one.
        if ("40021".equals(result) && !refreshing) {
            if (System.currentTimeMillis() - firstRenewal > 60000) {
                firstRenewal = System.currentTimeMillis();
                renewals = 0;
            }
            // Example: refreshes at 0 s, 10 s and 20 s use up the window; a 40021 at 30 s gets an
            // empty result, and one at 61 s opens a new window.
            if (renewals == 3) {
                return new String[]{"", message};
            }
            renewals++;
            refreshing = true;
            final SharedPreferencesManager preferences = SharedPreferencesManager.getIntance();
            // Until a fresh user token comes, the retries go out as a guest, so they end.
            final String old_user_token = preferences.getuser_token();
            preferences.setuser_token("");
            OkgoUtils.Okgoaccesstoken(context, new StrCallback() {
                @Override
                public void requestOk(String access_token) {
                    // Cleared before the user token request, so a 40021 during it can start
                    // another refresh.
                    refreshing = false;
                    // A fresh user token is asked for only when there was one before and an
                    // account is stored; otherwise the user stays a guest.
                    if (!"".equals(old_user_token) && !"".equals(preferences.getaccount())) {
                        // Okgousertoken sends the stored token as old_user_token and stores the new one.
                        preferences.setuser_token(old_user_token);
                        OkgoUtils.Okgousertoken(access_token, preferences.getaccount(), "", "", "", "", context, new StrCallback() {
                            @Override
                            public void requestOk(String user_token) {
                            }

                            @Override
                            public void requestNo(String message) {
                            }
                        });
                        // Back to the guest state; the old token was put back only for
                        // Okgousertoken to read.
                        preferences.setuser_token("");
                    }
                }

                @Override
                public void requestNo(String message) {
                    // On failure the user token stays empty, and the next 40021 may try again.
                    refreshing = false;
                }
            });
        }
        return new String[]{result, message};
    }

    public static String timestamp() {
        // Unix time in whole seconds.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Exact sum: 1.5 + 0.5 gives 2.0. */
    public static double Jia(double a, double b) {
        // Double.toString gives the shortest decimal, so 0.1 + 0.2 gives 0.3 rather than
        // 0.30000000000000004.
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /** Exact difference: (100 - 5) and 30 gives 65.0. */
    public static double jian(double a, double b) {
        // Likewise 0.3 - 0.1 gives 0.2 rather than 0.19999999999999998.
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Null for a plain file or an unreadable folder; children go first because a folder is
        // only deleted once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result is not checked, so a file that can't be deleted stays without notice.
        file.delete();
    }

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public boolean isMobileNum(String mobile) {
        // matches needs the whole string, so spaces, a +86 prefix or a twelfth digit fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
