/*
 * Stand-in for the sign-in service itself (its servers), which the SDK's classes talk to. A sign-in
 * service is not rebuilt: this one keeps one local user, a small list of that user's friends and a
 * few other users, the sessions (tokens) it issued with the permissions granted to each, and the
 * feed posts made. It answers the FQL queries the program sends from what it keeps. Ending the
 * sessions (endSessions) is the user ending them on the service's side, as by changing the password:
 * every token issued before answers as expired.
 */
package com.facebook.android;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FacebookService
{
    /** The local user, who signs in. */
    public static final String ME = "100000001";
    /** uid, name and whether the user uses the app, for each user the service knows. */
    private static final String[][] USERS = {
        { ME, "Robin Local", "1" },
        { "100000002", "Alex Friend", "1" },
        { "100000003", "Sam Friend", "1" },
        { "100000004", "Kim Friend", "0" },
        { "100000005", "Lee Stranger", "1" },
    };
    /** The local user's friends. */
    private static final String[] FRIENDS = { "100000002", "100000003", "100000004" };

    private static final Map<String, String[]> sessions = new HashMap<>();
    private static int issued;
    /** The feed posts made, each with its parameters and "from" (the poster's uid). */
    public static final List<Bundle> posts = new ArrayList<>();

    private FacebookService() { }

    /** The name the service keeps for the uid, or null. */
    public static String name(String uid)
    {
        for (String[] u : USERS) if (u[0].equals(uid)) return u[1];
        return null;
    }

    /** Ends every session issued so far. */
    public static synchronized void endSessions()
    {
        sessions.clear();
    }

    /** A new session for the local user with the permissions granted; its token. */
    static synchronized String signIn(List<String> permissions)
    {
        String token = "standin-" + ME + "-" + (++issued);
        sessions.put(token, permissions.toArray(new String[0]));
        return token;
    }

    static synchronized void signOut(String token)
    {
        sessions.remove(token);
    }

    static synchronized boolean isLive(String token)
    {
        return token != null && sessions.containsKey(token);
    }

    static synchronized void post(Bundle parameters)
    {
        Bundle post = new Bundle(parameters);
        post.putString("from", ME);
        posts.add(post);
    }

    static synchronized int postCount()
    {
        return posts.size();
    }

    private static final String EXPIRED = "{\"error_code\":190,\"error_msg\":\"Error validating access token: the session has expired.\"}";

    /** The answer to an FQL query made with the token: a JSON array of rows, or an error object. */
    static synchronized String query(String token, String fql)
    {
        String[] granted = token == null ? null : sessions.get(token);
        if (granted == null) return EXPIRED;
        if (fql == null) return "{\"error_code\":601,\"error_msg\":\"Parser error: no query.\"}";
        if (fql.contains("FROM permissions"))
        {
            StringBuilder row = new StringBuilder("[{");
            String field = fql.substring(7, fql.indexOf(" FROM")).trim();
            boolean has = false;
            for (String p : granted) has |= p.equals(field);
            return row.append('"').append(field).append("\":\"").append(has ? 1 : 0).append("\"}]").toString();
        }
        List<String> uids = new ArrayList<>();
        boolean app_users_only = fql.contains("is_app_user = 1");
        if (fql.contains("FROM friend WHERE uid1 = me()"))
        {
            for (String f : FRIENDS) uids.add(f);
        }
        else if (fql.contains("uid = me()"))
        {
            uids.add(ME);
        }
        else
        {
            Matcher m = Pattern.compile("uid = (\\d+)").matcher(fql);
            while (m.find()) uids.add(m.group(1));
        }
        boolean with_app_user = fql.contains("is_app_user FROM");
        StringBuilder rows = new StringBuilder("[");
        for (String uid : uids)
        {
            for (String[] u : USERS)
            {
                if (!u[0].equals(uid) || (app_users_only && !u[2].equals("1"))) continue;
                if (rows.length() > 1) rows.append(',');
                rows.append("{\"uid\":").append(u[0]).append(",\"name\":\"").append(u[1]).append("\",\"pic_square\":\"\"");
                if (with_app_user) rows.append(",\"is_app_user\":").append(u[2].equals("1"));
                rows.append('}');
            }
        }
        return rows.append(']').toString();
    }
}
