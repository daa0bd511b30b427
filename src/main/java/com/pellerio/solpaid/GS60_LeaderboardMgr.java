/*
 * Builds form-encoded POST bodies for the leaderboard server and reads fields out of the reply.
 * Each body holds the secret, an optional &cmd=, the user fields and whatever a caller left in
 * leaderboard_query, and it goes out through the applet's shared GS60_Net. Finish stores the
 * reply, derives the status and error text, keeps credentials after a successful registration and
 * opens the menu chosen by Init_SetCallbacks. When a transfer cannot even start, Finish runs at
 * once on the caller's thread. The ParseResponse_ readers see only the reply stored by the last
 * Finish, and the indexed readers share last_search_itr between calls.
 */
package com.pellerio.solpaid;

/**
 * Talks to the leaderboard and account server. A transaction POSTs the user's fields and
 * leaderboard_query to LEADERBOARD_DL_Server + LEADERBOARD_DL_Path + LEADERBOARD_DL_URL on a
 * worker thread; inside GS60_Android_Main.sync the reply is kept in server_response and the success
 * or fail menu opens. A reply is a list of ~~~name=value~~~ fields; an indexed field holds its
 * values separated by commas. transaction_status is 0 on success, 1 when the network failed (the
 * GS60_Net result is in server_response_result) and otherwise the status the server sent.
 */
class GS60_LeaderboardMgr
{
    public GS60_Applet applet;
    public String username;
    public String userpassword;
    /**
     * Appended as is after the user fields, so a caller's text needs its own leading '&'.
     * InitiateNetTransaction clears it after each use.
     */
    public StringBuffer leaderboard_query = new StringBuffer(1024);
    /**
     * Scratch buffer shared by Finish and ParseResponse_GetInt; every integer read clears it
     * first.
     */
    public StringBuffer sb_small = new StringBuffer(255);
    /**
     * Null when no reply came back, and server_response_len is then forced to 0.
     */
    public byte[] server_response;
    public int server_response_len;
    /**
     * Where the last indexed field was found; the next indexed read starts looking there.
     */
    public int last_search_itr;
    public int transaction_status;
    public int server_response_result;
    /**
     * Reset to null by every Finish and set only when a transfer succeeded and its reply carries
     * an error_msg field.
     */
    public String error_msg;
    public int num_of_extra_parameters;
    /**
     * False: InitiateNetTransaction_CustomQuery only completes leaderboard_query, for a caller that
     * sends it inside its own request.
     */
    public boolean realy_send_the_network_call;

    /**
     * secret_key fills the body's secret= field, while secret_key_mobile fills &key= through
     * AppendUserFields.
     */
    private String secret_key;
    private String secret_key_mobile;
    private int menu_id__fail;
    private int menu_id__success;

    public void Init(GS60_Applet applet)
    {
        this.applet = applet;
        // Nothing in this class sets it back to true after Init, so a caller that clears it must
        // restore it.
        realy_send_the_network_call = true;
    }

    public void Destroy()
    {
        server_response = null;
        server_response_len = 0;
        leaderboard_query.setLength(0);
    }

    public void Init_SetParams(String secret_key, String secret_key_mobile)
    {
        this.secret_key = secret_key;
        this.secret_key_mobile = secret_key_mobile;
    }

    public void Init_SetCallbacks(int fail_menu, int success_menu)
    {
        menu_id__fail = fail_menu;
        menu_id__success = success_menu;
    }

    public void InitiateNetTransaction_Registration()
    {
        InitiateNetTransaction("register");
    }

    public void InitiateNetTransaction_PostScore()
    {
        InitiateNetTransaction("post_score");
    }

    public void InitiateNetTransaction_GetLeaderboard()
    {
        InitiateNetTransaction("get_leaderboard");
    }

    public void InitiateNetTransaction_FlagUser()
    {
        InitiateNetTransaction("flag_user");
    }

    public void InitiateNetTransaction_CustomQuery(String query)
    {
        // The given query replaces anything left over from an earlier call.
        leaderboard_query.setLength(0);
        leaderboard_query.append(query);
        if (realy_send_the_network_call)
        {
            // With a null cmd the body carries no &cmd= field, only this query after the user
            // fields.
            InitiateNetTransaction(null);
        }
        else
        {
            // Only the &key=, &gs60id= and credential fields are added here, not secret= or &cmd=,
            // and leaderboard_query keeps the result for the caller.
            AppendUserFields(leaderboard_query);
        }
    }

    /**
     * The &user= and &pass= pair is added only while username is non-null, for example after a
     * login or a successful registration.
     */
    private void AppendUserFields(StringBuffer sb)
    {
        sb.append("&key=");
        sb.append(secret_key_mobile);
        sb.append("&gs60id=");
        sb.append(applet.network__userid);
        if (username != null)
        {
            sb.append("&user=");
            sb.append(username);
            sb.append("&pass=");
            sb.append(userpassword);
        }
    }

    private void InitiateNetTransaction(final String cmd)
    {
        // Worked out now because Finish runs later on the worker thread and must know whether to
        // pick credentials out of the sent body.
        final boolean registration = "register".equals(cmd);
        StringBuffer post = new StringBuffer(leaderboard_query.length() + 128);
        post.append("secret=");
        post.append(secret_key);
        if (cmd != null)
        {
            post.append("&cmd=");
            post.append(cmd);
        }
        AppendUserFields(post);
        post.append(leaderboard_query.toString());
        // Cleared before anything can fail, so a query applies to exactly one attempt, even one
        // that never starts.
        leaderboard_query.setLength(0);

        // The network object is created on first use and kept on the applet. If its Init fails it
        // is dropped so the next call tries again, and Finish gets -3, which gives status 1 and
        // the fail menu.
        if (applet.m_GS60_Net == null)
        {
            applet.m_GS60_Net = new GS60_Net();
            if (applet.m_GS60_Net.Init(applet, applet.ExternalParam_GetFilename__DontCallMe_UseMacroInstead("LEADERBOARD_DL_Server", "")) != 0)
            {
                applet.m_GS60_Net = null;
                Finish(-3, null, 0, false, null);
                return;
            }
        }
        // A transfer still running blocks this one: result 2 goes to Finish, which opens the fail
        // menu.
        if (!applet.m_GS60_Net.Idle())
        {
            Finish(2, null, 0, false, null);
            return;
        }

        applet.m_GS60_Net.GetFileInit("http://" + applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("LEADERBOARD_DL_Server", "")
                + applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("LEADERBOARD_DL_Path", "")
                + applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("LEADERBOARD_DL_URL", ""), 80, 2);
        applet.m_GS60_Net.delayed_execute__header_hash.put("Content-Type", "application/x-www-form-urlencoded");
        applet.m_GS60_Net.delayed_execute__header_hash.put("Connection", "close");
        applet.m_GS60_Net.GetFile_SetPostData_Text(post.toString());

        // Immutable copy of the body, so after a successful registration Finish can read uname and
        // pwd back out of it.
        final String sent = post.toString();
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                int result;
                try
                {
                    // Blocking call; any exception becomes result -8 so that Finish still runs and
                    // a menu still opens.
                    result = applet.m_GS60_Net.GetFileExecute(null);
                }
                catch (Exception e)
                {
                    result = -8;
                }
                // Finish changes shared fields and opens a menu, so it runs under the main loop's
                // lock. file_data is cleared under the same lock, so the net object no longer
                // holds the reply.
                synchronized (GS60_Android_Main.gs60_android_main.sync)
                {
                    Finish(result, applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len, registration, sent);
                    applet.m_GS60_Net.file_data = null;
                }
            }
        });
        // Priority 3 lies below Thread.NORM_PRIORITY, which is 5.
        t.setPriority(3);
        t.start();
    }

    private void Finish(int result, byte[] data, int data_len, boolean registration, String sent)
    {
        server_response = data;
        // A null reply always gets length 0, whatever data_len says.
        server_response_len = data != null ? data_len : 0;
        // Indexed reads of the new reply start searching from its beginning.
        last_search_itr = 0;
        error_msg = null;
        server_response_result = result;
        // Any nonzero network result means status 1 and the reply is not parsed;
        // server_response_result keeps the real code.
        if (result != 0)
        {
            transaction_status = 1;
        }
        else
        {
            // A missing status field, or one that does not parse as an integer, counts as success
            // because the default is 0.
            transaction_status = ParseResponse_GetInt("status", 0);
            sb_small.setLength(0);
            if (ParseResponse_GetString("error_msg", sb_small))
            {
                error_msg = sb_small.toString();
            }
        }
        // Credentials come from the uname and pwd fields of the sent body. If uname is absent,
        // username stays as it was; if only pwd is absent, userpassword becomes null.
        if (transaction_status == 0 && registration)
        {
            String name = HELPER_QueryValue(sent, "uname");
            if (name != null)
            {
                username = name;
                userpassword = HELPER_QueryValue(sent, "pwd");
            }
        }
        applet.menu_mgr.ActivateMenu(transaction_status == 0 ? menu_id__success : menu_id__fail);
    }

    /**
     * Returns the text after the first "&name=" up to the next '&' or the end. For example, with
     * "secret=s&cmd=register&uname=al&pwd=p" and name "uname", start moves past 7 characters (5
     * plus 2) and end stops at "&pwd", which gives "al". A field at the very start, with no '&'
     * before it, is not found.
     */
    private static String HELPER_QueryValue(String query, String name)
    {
        int start = query.indexOf("&" + name + "=");
        if (start < 0)
        {
            return null;
        }
        start += name.length() + 2;
        int end = query.indexOf('&', start);
        return query.substring(start, end < 0 ? query.length() : end);
    }

    public boolean ParseResponse_GetString(String name, StringBuffer sb)
    {
        if (server_response == null)
        {
            return false;
        }
        // The applet's parser reads only the first server_response_len bytes of the reply.
        return applet.ServerResponseParser_ExtractStringParameter(name, server_response, server_response_len, sb);
    }

    public int ParseResponse_GetInt(String name, int default_value)
    {
        // Anything a caller kept in sb_small is lost here. A missing field or a value that is not
        // an integer gives default_value.
        sb_small.setLength(0);
        if (!ParseResponse_GetString(name, sb_small))
        {
            return default_value;
        }
        return HELPER_ParseInt(sb_small.toString(), default_value);
    }

    /**
     * Appends the index-th comma-separated value of the field; returns false when there is none.
     */
    public boolean ParseResponse_GetString_Indexed(String name, int index, StringBuffer sb)
    {
        if (server_response == null)
        {
            return false;
        }
        // The search starts where this field, or another, was last found, so reading index after
        // index of one field avoids rescanning. If nothing turns up from there, it retries from
        // the start, so the order of calls across fields does not matter.
        int start = HELPER_FindField(name, last_search_itr);
        if (start < 0 && last_search_itr > 0)
        {
            start = HELPER_FindField(name, 0);
        }
        if (start < 0)
        {
            return false;
        }
        last_search_itr = start;
        int pos = start + name.length() + 1;
        // Skips index values, each ending at ',', at a ~~~ separator or at the end. Reaching a
        // separator or the end first means the value does not exist. For example, with "s=4,7,9"
        // and index 2, the loop passes "4," and "7," and then reads "9".
        for (int i = 0; i < index; i++)
        {
            while (pos < server_response_len && server_response[pos] != ',' && !HELPER_IsSeparator(pos))
            {
                pos++;
            }
            if (pos >= server_response_len || server_response[pos] != ',')
            {
                return false;
            }
            pos++;
        }
        // Each byte is widened to a char on its own and then passed through the applet's unicode
        // conversion before being appended.
        StringBuffer value = new StringBuffer(16);
        while (pos < server_response_len && server_response[pos] != ',' && !HELPER_IsSeparator(pos))
        {
            value.append((char) server_response[pos++]);
        }
        applet.UnicodeConvert_DontCallThisDirectly_UseTheMacro(value);
        sb.append(value.toString());
        return true;
    }

    public int ParseResponse_GetInt_Indexed(String name, int index, int default_value)
    {
        StringBuffer sb = new StringBuffer(16);
        // A missing value, or one that is not an integer, gives default_value.
        if (!ParseResponse_GetString_Indexed(name, index, sb))
        {
            return default_value;
        }
        return HELPER_ParseInt(sb.toString(), default_value);
    }

    private boolean HELPER_IsSeparator(int pos)
    {
        // Requires all three '~' bytes to lie inside the reply.
        return pos + 2 < server_response_len && server_response[pos] == '~' && server_response[pos + 1] == '~' && server_response[pos + 2] == '~';
    }

    /**
     * Position of "name=" just after a separator, at or after from; -1 when there is none.
     */
    private int HELPER_FindField(String name, int from)
    {
        // The bound keeps the '=' position, field + name.length(), inside the reply. A match needs
        // ~~~ right before the name, so a field at the very start of the reply is never found, and
        // "s" does not match "status=" because the byte after 's' must be '='.
        for (int pos = from; pos + 3 + name.length() < server_response_len; pos++)
        {
            if (!HELPER_IsSeparator(pos))
            {
                continue;
            }
            int field = pos + 3;
            boolean match = server_response[field + name.length()] == '=';
            for (int i = 0; match && i < name.length(); i++)
            {
                match = server_response[field + i] == name.charAt(i);
            }
            if (match)
            {
                return field;
            }
        }
        return -1;
    }

    private static int HELPER_ParseInt(String s, int default_value)
    {
        try
        {
            // Surrounding whitespace is ignored. Empty text, other characters or a value outside
            // the int range give default_value.
            return Integer.parseInt(s.trim());
        }
        catch (NumberFormatException e)
        {
            return default_value;
        }
    }
}
