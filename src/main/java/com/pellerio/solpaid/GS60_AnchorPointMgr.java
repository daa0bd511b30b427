/*
 * Reads commands from the query part of an anchor URL such as ?tag=value&tag2=value2 and carries
 * them out. HandleAnchorURL finds where the parameters start, drops a repeat of the same tracking
 * id within 10 seconds, records usage counts, and then runs the purchase and menu commands through
 * ExecuteAnchorURL. Lookups share state: HELPER_GetValueForTag scans url from start_of_params and
 * overwrites the single value buffer, so each value must be read or copied before the next lookup.
 * Init must be called before HandleAnchorURL because every command goes through the applet.
 */
package com.pellerio.solpaid;

import android.os.SystemClock;

// Provides support to read and act on anchor point information in ?param=v&param2=v2&etc...

class GS60_AnchorPointMgr {

    protected GS60_Applet applet;

    protected String url;
    protected StringBuffer value = new StringBuffer(1023);

    protected int int_value;

    protected int start_of_params;

    protected int last_i3_tracking_id = -1;
    /**
     * Starts 10 seconds in the past so the first anchor is never treated as a repeat.
     */
    protected int last_anchor_click_time = ((int) SystemClock.uptimeMillis()) - 10000;

    public GS60_AnchorPointMgr() {
    }

    private boolean HELPER_CompareValue(String s) {
        int i;

        int l = s.length();
        if (value.length() != l)
            return false;

        for (i = 0; i < l; ++i)
            if (value.charAt(i) != s.charAt(i))
                return false;

        return true;
    }

    /**
     * Parses an optional leading minus and decimal digits from value: "-12" gives -12, while "" or
     * "12x" gives fallback_value and a lone "-" gives 0.
     */
    private int HELPER_ConvertValueToInt(int fallback_value) {
        int i;
        int num = 0;
        int sign = 1;
        i = 0;
        if (value.length() == 0)
            return fallback_value;
        if (value.charAt(i) == '-') {
            sign = -1;
            ++i;
        }
        for (; i < value.length(); ++i) {
            int digit = value.charAt(i) - '0';
            if (digit < 0 || digit > 9)
                return fallback_value;
            num = 10 * num + digit;
        }
        return num * sign;
    }

    /**
     * Returns true and leaves the percent-decoded value in value only when a parameter whose name
     * is exactly tag is followed by '='. Parameters are compared from their start, so tag "mt"
     * does not match "mt_cmd=". The end of the string or a '\0' ends the search with false.
     */
    private boolean HELPER_GetValueForTag(String tag) {
        value.setLength(0);
        int i, j;
        int tag_len = tag.length();
        for (i = start_of_params; ; ++i) {
            // Every pass after the first starts inside a name that failed, so it first skips to
            // just past the next '&'.
            if (i != start_of_params) {
                // Skip ahead to the start of the next parameter
                while (i >= url.length() || url.charAt(i) != '&') {
                    if (i >= url.length() || url.charAt(i) == '\0')
                        return false;
                    ++i;
                }
                ++i;
            }
            for (j = 0; j < tag_len; ++j) {
                if (i + j >= url.length() || url.charAt(i + j) == '\0')
                    return false;
                if (url.charAt(i + j) != tag.charAt(j))
                    break;
            }
            if (j == tag_len && i + j < url.length() && url.charAt(i + j) == '=') {
                for (i += tag_len + 1; i < url.length() && url.charAt(i) != '&' && url.charAt(i) != '\0'; ++i) {
                    char c0, c1;
                    // Percent escapes are decoded as two hex digits of either case, so "%2f" and
                    // "%2F" both append '/'. An escape that is cut short or has a non-hex digit
                    // makes the whole lookup fail.
                    if (url.charAt(i) == '%') {
                        c0 = i + 1 < url.length() ? url.charAt(++i) : 0;
                        c1 = c0 == 0 || i + 1 >= url.length() ? 0 : url.charAt(++i);
                        if (c0 == 0 || c1 == 0)
                            return false;
                        if (c0 >= 'A' && c0 <= 'F')
                            c0 += 32;
                        if (c1 >= 'A' && c1 <= 'F')
                            c1 += 32;
                        char b0 = (c0 >= '0' && c0 <= '9') ? (char) (c0 - '0') :
                                (c0 >= 'a' && c0 <= 'f') ? (char) (10 + c0 - 'a') : (char) 255;
                        char b1 = (c1 >= '0' && c1 <= '9') ? (char) (c1 - '0') :
                                (c1 >= 'a' && c1 <= 'f') ? (char) (10 + c1 - 'a') : (char) 255;

                        if (b0 == (char) 255 || b1 == (char) 255)
                            return false;
                        c0 = (char) (((b0 & 0xff) << 4) + (b1 & 0xff));
                    } else {
                        c0 = url.charAt(i);
                    }
                    value.append(c0);
                }
                return true;
            }
        } // eternal loop
    }

    private boolean IsSubsystemReady_MT() {
        return applet.m_GS60_MicrotransactionMgr.statusQueryResult_Complete();
    }

    private boolean TestOrExecute_GotoMenu(boolean perform) {
        if (HELPER_GetValueForTag("goto_menu_cmd") == true) {
            if (perform) {
                PROJ_GotoMenu(HELPER_ConvertValueToInt(0));
            }
            return true;
        }
        return false;
    }

    private boolean TestOrExecute_MT(boolean perform) {
        if (HELPER_GetValueForTag("mt_cmd") == true) {
            if (perform) {
                if (applet.m_GS60_MicrotransactionMgr.statusQueryResult_Complete() == false)
                    return false;

                // The product id is copied out before the "mt_user" lookup below overwrites the
                // shared value buffer.
                String product_id = value.toString();

                if (applet.m_GS60_MicrotransactionMgr.statusQueryResult_IsItemValid(product_id) == false)
                    return false;

                int user_id = 0;
                if (HELPER_GetValueForTag("mt_user") == true)
                    user_id = HELPER_ConvertValueToInt(0);

                applet.m_GS60_MicrotransactionMgr.purchase(product_id, user_id);
            }
            return true;
        }
        return false;
    }

    private boolean TestOrExecute_Dialog(boolean perform) {
        return false;
    }

    /*******************
     * Interface
     *******************/

    public void Init(GS60_Applet applet_instance) {
        applet = applet_instance;
    }

    public void Release() {

    }

    /*********
     * Core
     ********/

    public void HandleAnchorURL(String new_url) {
        if (new_url == null)
            return;

        url = new_url;

        char cur_c;
        start_of_params = 0;
        int i = 0;

        while (true) {
            // Reaching the end without a '?' means there are no parameters, so nothing is tracked
            // or executed.
            cur_c = i < url.length() ? url.charAt(i) : '\0';
            if (cur_c == '\0')
                return;

            if (cur_c == '?') {
                start_of_params = i + 1;
                break;
            }
            ++i;
        }

        int tracking_id = 0;
        if (HELPER_GetValueForTag("i3id") == true)
            tracking_id = HELPER_ConvertValueToInt(0);

        // Ids outside 0..9999 fall back to 0, which keeps 130000 + id and 140000 + id inside their
        // own counter ranges.
        if (tracking_id < 0 || tracking_id > 9999)
            tracking_id = 0;

        applet.UsageTracking_Increment(0, 120000, 1);

        int cur_time = (int) SystemClock.uptimeMillis();
        // The subtraction stays correct when the int-truncated uptime wraps, because both values
        // wrap the same way.
        if (cur_time - last_anchor_click_time < 10000 && tracking_id == last_i3_tracking_id)
            return; // Discard anchor use if triggered within 10 seconds of same tracking id

        last_i3_tracking_id = tracking_id;
        last_anchor_click_time = cur_time;

        applet.UsageTracking_Increment(0, 130000 + tracking_id, 1);

        int inhibited_cmd_mask = PROJ_GetInhibitedCommandMask();
        // After inverting, a set bit means the command is allowed; with the default mask of 0
        // every command passes.
        inhibited_cmd_mask = ~inhibited_cmd_mask;

        // An anchor holding a purchase command stops here when purchases are inhibited or the
        // purchase status query has not finished, so the other commands in it do not run either.
        if (TestOrExecute_MT(false) == true &&
                ((inhibited_cmd_mask & 1) == 0 || IsSubsystemReady_MT() == false))
            return;
        if (TestOrExecute_GotoMenu(false) == true && (inhibited_cmd_mask & 2) == 0)
            return;
        if (TestOrExecute_Dialog(false) == true && (inhibited_cmd_mask & 4) == 0)
            return;

        applet.UsageTracking_Increment(0, 140000 + tracking_id, 1);

        ExecuteAnchorURL(-1);
    }

    /**
     * Each command checks for its own tag, so a URL that holds several runs them in this order.
     */
    public void ExecuteAnchorURL(int command) {
        TestOrExecute_MT(true);
        TestOrExecute_GotoMenu(true);
        TestOrExecute_Dialog(true);
    }

    /**************************************
     * Abstracted project-specific items
     *************************************/

    public int PROJ_GetInhibitedCommandMask() {
        return 0;
    }

    public void PROJ_GotoMenu(int menu_id) {
        applet.menu_mgr.ActivateMenu(menu_id);
    }

}
