/*
 * Keeps a Facebook session for the game and runs one requested Facebook action at a time, storing
 * the results in fields that the rest of the game reads through accessors. Init must run first: it
 * creates the Facebook and AsyncFacebookRunner objects, restores the token, expiry and login
 * status from a private save file, and starts a status check. Connect records which menus to
 * activate and which action to run, then posts a message whose handler calls actualFBConnect.
 * actualFBConnect dispatches to an authorize dialog, an async FQL request, a logout or a feed
 * dialog. The listener callbacks fill UserData arrays or flags and then call returnFocus to
 * activate the success or failure menu. Release writes the session back to disk; for action 9,
 * queryStringOtherUsers__init and __setUid must build the query first.
 */
package com.pellerio.solpaid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GS60_FacebookConnectMgr
{
        /**
         * The game applet, set by Init; it supplies the LoadSave_* byte readers and writers used
         * by Load and Save, and the menu_mgr that returnFocus activates menus through.
         */
        public GS60_Applet applet;

        /**
         * The SDK session object, which holds the live token and expiry that isSessionValid
         * checks; the fb_access_token and fb_expires_in fields are copied to and from it.
         */
        private Facebook fb_Facebook;
        /**
         * Wraps fb_Facebook so that FQL queries and logout run asynchronously and report back
         * through the RequestListener subclasses below.
         */
        private AsyncFacebookRunner fb_AsyncRunner;

        
        /**
         * Placeholder square drawn when a user has no picture file name; it is created and loaded
         * lazily by the drawEmpty* methods and released in Release and on GL context loss.
         */
        private GS60_Android_Image fb_empty_profile_pic_square;
        
        // ------------------------------------------------------------------------
        static class UserData
        {
                /**
                 * One Facebook user as returned by an FQL row: display name, uid string, and the
                 * pic_square value kept as the file name that LoadImage is given.
                 */
                String name;
                String uid;
                String profile_pic_fname;

                /**
                 * Stays null until the first draw of this user creates it, and is then reused;
                 * after a GL context loss it is released but kept, so the next draw reloads it.
                 */
                GS60_Android_Image profile_pic;
                /**
                 * Set from the is_app_user column; the logged-in user's own record is built with
                 * true.
                 */
                boolean is_app_user;

                /**
                 * Leaves every field null or false; profile_pic is not touched, so a draw would
                 * fall back to the empty picture.
                 */
                public UserData()
                {
                        name = null;
                        uid = null;
                        profile_pic_fname = null;
                        is_app_user = false;
                }

                /**
                 * Copies each string with new String, so the record does not share String
                 * instances with the JSON objects it was parsed from.
                 */
                public UserData( String name, String uid, String profile_pic_fname, boolean is_app_user )
                {
                        this.name = new String( name );
                        this.uid = new String( uid );
                        this.profile_pic_fname = new String( profile_pic_fname );
                        this.is_app_user = is_app_user;
                }
        }

        // ------------------------------------------------------------------------

        private UserData my_data = null;
        /**
         * Filled by FriendsRequestListener; only the first fb_request_result__num_friends slots
         * are read, and that count is set only after every row has parsed, so a failed parse
         * leaves the list reading as empty.
         */
        private UserData[] my_friends = null;
        /**
         * Same scheme as my_friends, for the rows returned by the custom other-users query (action
         * 9), bounded by fb_request_result__num_other_users.
         */
        private UserData[] other_users = null;

        /**
         * Copy of the SDK token that Save persists and Init hands back to fb_Facebook; null means
         * no stored session.
         */
        private String fb_access_token = null;
        /**
         * The SDK expiry long kept as decimal text, for example "1300000000000" or "0"; Init and
         * PermissionsDialogListener.onCancel pass it to Long.parseLong, so it is kept non-null and
         * numeric.
         */
        private String fb_expires_in = null;

        /**
         * Menu ids that returnFocus activates when the current action ends; a value of 0 activates
         * no menu, which is how the silent status check started from Init behaves.
         */
        private int menu_id__connect_success = 0;
        private int menu_id__connect_failure = 0;

        /* fb_connect__flags
                
                8          - Perform an authorize
                4          - Perform a permissions query
                2          - Send an attachment
         */
        private int fb_connect__flags = 0;

        /* fb_connect__action
         *
         *  1 - request user info, logging in first if needed
         *  2 - logout
         *  3 - session check
         *  4 - status check
         *  5 - friends
         *  6 - friends using this app
         *  7 - check extended permissions
         *  8 - feed form
         *  9 - custom request for other users
         */
        private int fb_connect__action = 0;

        /*
         *  0 - success
         * -1 - generic error
         * -2 - timeout or network failure
         *  1 - user cancelled
         */
        private int fb_connect__network_result_code = 0;

        /*
         * Need to know if the user is currently logged into facebook.
         *
         *  0 - unknown
         *  1 - not logged in
         *  2 - logged in
         */
        private int fb_connect__status_check_result_type = -1;

        /**
         * User-facing text set on the failure paths only; success paths leave whatever message was
         * there before, and appendConnectResultToSB copies it out.
         */
        private StringBuffer fb_connect__result = null;
        /**
         * FQL text for action 9, built by queryStringOtherUsers__init and
         * queryStringOtherUsers__setUid.
         */
        private StringBuffer fql__other_users;

        /**
         * Number of valid entries in my_friends; the getters, the draw methods and the image
         * unloading loop use this count rather than the array length.
         */
        private int fb_request_result__num_friends = 0;
        private int fb_request_result__num_other_users = 0;
        
        /**
         * Set from the permissions query (true unless the column reads "0"), set to true when the
         * permissions dialog completes and to false when it is cancelled.
         */
        private boolean fb_request_result__has_offline_access_permissions = false;

        /**
         * Parameter bundle for the "feed" dialog, rebuilt by setAttachmentLayout right before
         * action 8 shows the dialog.
         */
        private Bundle fb_feedform_params = null;
        private StringBuffer fb_attachment_layout;
        public String fb_attachment_layout__userMsgPrompt = null;
        public String fb_attachment_layout__name = null;
        public String fb_attachment_layout__link = null;
        public String fb_attachment_layout__caption = null;
        public String fb_attachment_layout__description = null;
        public String fb_attachment_layout__iconSrc = null;
        public String fb_attachment_layout__iconLink = null;
        public String fb_attachment_layout__properties = null;

        private StringBuffer fb_userMsgPrompt;

        /**
         * Permissions requested by both authorize calls in actualFBConnect (actions 1 and 7).
         */
        private String[] fb_permissions =
                {
                        "offline_access"
                };

        /**
         * Every callback in this class sets this to true; actualFBConnect clears it, so a caller
         * can tell when the current action has reported back.
         */
        public boolean fb_did_get_callback = false;
        /**
         * True from the start of actualFBConnect until returnFocus runs; a path that calls neither
         * returnFocus nor an async request leaves it true.
         */
        public boolean fb_init_connection = false;
        // ---------------------------------------------------
		
		private void Load()
        {
			// The first byte of the save file must equal this value, which Save writes; any other
			// first byte makes Load drop the stream.
			final int legacy_save_magic = 53;
			
			FileInputStream sav;
			int magic;
			
    		sav = null;
    		try
    		{
    			// openFileInput reads from the app's private storage and throws
    			// FileNotFoundException when no save exists; the catch below then leaves sav null.
    			sav = GS60_Android_Main.gs60_android_main.openFileInput("gs60facebook.sav");

    			if ( sav != null )
    			{
    				// A mismatched magic byte closes the stream and nulls sav, so a file in
    				// another layout is treated the same as a missing one.
    				magic = applet.LoadSave_ReadU8( sav );

    				if ( magic != legacy_save_magic )
    				{
    					if ( sav != null )
    					{
    						sav.close();
    					}
    					
    	    			sav = null;
    				}
    			}
    		}

    		catch (Exception e)
    		{
    			if ( sav != null )
    			{
    				try {
    					sav.close();
    				} catch (Exception ex) {
    				}
    			}
    			sav = null;
    		}

            // The field order is fixed and must match Save: a signed 32-bit status, then a 32-bit
            // length followed by that many 16-bit chars for the token, then the same for the
            // expiry.
            this.fb_connect__status_check_result_type = this.applet.LoadSave_ReadS32( sav );

            // Without a save file the login status is unknown
            if ( sav == null ) {
                this.fb_connect__status_check_result_type = 0;
            }

    		StringBuffer tempSB = new StringBuffer( 256 );
    		int i;
    		
    		tempSB.setLength( 0 );
    		// A length of 0 (Save writes 0 when the token is null) skips the loop and leaves
    		// fb_access_token as it was, null on a fresh manager.
    		int count = (int)this.applet.LoadSave_ReadS32( sav );
    		if ( count > 0 ) {
    			for ( i = 0; i < count; ++i )
    			{
    				// Each char is stored as one 16-bit unit, so a 3-char token takes 4 bytes of
    				// length plus 6 bytes of text.
    				tempSB.append( (char)this.applet.LoadSave_ReadU16( sav ) );
    			}
    			
    			this.fb_access_token = tempSB.toString();
    		}

    		// This should never be a zero length, but we're checking anyway
    		tempSB.setLength( 0 );
    		// The expiry text is read the same way as the token.
    		count = (int)this.applet.LoadSave_ReadS32( sav );
    		if ( count > 0 ) {
    			for ( i = 0; i < count; ++i )
    			{
    				tempSB.append( (char)this.applet.LoadSave_ReadU16( sav ) );
    			}
    			
    			this.fb_expires_in = tempSB.toString();
    		}
    		else {
    			// Falling back to "0" keeps the later Long.parseLong in Init from failing on a
    			// null or empty value.
    			this.fb_expires_in = new String( "0" );
    		}

    		// The stream is closed only after all three fields have been read from it.
    		if ( sav != null )
    		{
    			try {
					sav.close();
				} catch (Exception e) {
				}
    		}
        }

        // ---------------------------------------------------
        private void Save()
        {
    		// Writes in exactly the order Load reads; MODE_PRIVATE replaces any previous save file
    		// with this one.
    		FileOutputStream sav = null;

    		try
    		{
    			sav = GS60_Android_Main.gs60_android_main.openFileOutput( "gs60facebook.sav", Context.MODE_PRIVATE);
    			// Writes the magic byte that Load checks against legacy_save_magic.
    			applet.LoadSave_Write8( sav, 53 );
    		}

    		catch (Exception e)
    		{
    			if ( sav != null )
    			{
    				try {
    					sav.close();
    				} catch (Exception ex) {
    				}
    			}
    			sav = null;
    		}

            // The login status goes first, so a restart remembers whether the user was logged in
            // (2), logged out (1) or unknown (0).
            this.applet.LoadSave_Write32( sav, this.fb_connect__status_check_result_type );

    		if ( this.fb_access_token != null )
    		{
                // The length prefix followed by one 16-bit write per char, for example the token
                // "abc" becomes 3 and then the three char codes.
                this.applet.LoadSave_Write32( sav, this.fb_access_token.length() );

    			for ( int i = 0; i < this.fb_access_token.length(); ++i )
    			{
                    this.applet.LoadSave_Write16( sav, this.fb_access_token.charAt( i ) );
    			}
    		}
    		else {
    			// A null token is written as length 0, which Load reads back as leaving the token
    			// null.
    			this.applet.LoadSave_Write32( sav, 0 );
    		}

    		if ( this.fb_expires_in != null )
    		{
                this.applet.LoadSave_Write32( sav, this.fb_expires_in.length() );

    			for ( int i = 0; i < this.fb_expires_in.length(); ++i )
    			{
                    this.applet.LoadSave_Write16( sav, this.fb_expires_in.charAt( i ) );
    			}
    		}
    		else {
    			// A null expiry is written as length 0, which Load turns back into "0".
    			this.applet.LoadSave_Write32( sav, 0 );
    		}

    		// Closed even if some writes above failed, since each write goes through the same
    		// stream.
    		if ( sav != null )
    		{
    			try {
					sav.close();
				} catch (Exception e) {
				}
    		}
        }

        // ---------------------------------------------------
        private void facebookErrorAction( int errorCode ) {
                // Only error code 190 has an effect: it marks the user as not logged in (1), so
                // the next actualFBConnect drops any session the SDK still thinks is valid. Every
                // other code leaves the status unchanged.
                switch ( errorCode ) {
                        case 190:
                                this.fb_connect__status_check_result_type = 1;
                        break;
                }
        }

        // ---------------------------------------------------
        private void reguestUserInfo()
        {
                // Asks for the logged-in user's uid, name and pic_square; LoginRequestListener
                // then chains a permissions query, so this one call runs two requests before a
                // menu is activated.
                final Bundle params = new Bundle();

                params.putString( "method", "fql.query" );
                params.putString( "query", "SELECT uid, name, pic_square FROM user WHERE uid = me()" );

                // The null graph path together with a "method" parameter selects the SDK's old
                // REST call, here fql.query.
                fb_AsyncRunner.request( null, params, new LoginRequestListener() );
        }

        // ---------------------------------------------------
        private void responseFacebookErrorCheck( String response )
                            throws FacebookError
        {                                               
                // A bare "false" body is turned into a FacebookError so that the listener's
                // failure path handles it.
                if ( response.equals( "false" ) ) {
                        throw new FacebookError( "request failed" );
                }
                // A bare "true" is rewritten into an object so that the JSON parse below succeeds
                // and finds no error keys.
                if ( response.equals( "true" ) ) {
                        response = "{value : true}";
                }

                try
                {
                        // An FQL result is a JSON array, so this JSONObject parse throws; the
                        // empty catch swallows it and array responses pass through as non-errors.
                        // Only object bodies are inspected for the error keys.
                        JSONObject json = new JSONObject( response );
                        // The checks run from most to least specific: a nested error object, then
                        // error_code with error_msg, error_code alone, error_msg alone, and last
                        // error_reason.
                        if (json.has( "error" ) )
                        {
                                JSONObject json_error = json.getJSONObject( "error" );
                                throw new FacebookError( json_error.getString( "message" ), json_error.getString( "type" ), 0 );
                        }
                        if ( json.has( "error_code" ) && json.has( "error_msg" ) ) {
                                // The numeric code is carried into FacebookError, so that
                                // facebookErrorAction can act on it; the nested "error" form above
                                // always passes 0.
                                throw new FacebookError( json.getString( "error_msg" ), "", Integer.parseInt( json.getString( "error_code" ) ) );
                        }
                        if ( json.has( "error_code" ) ) {
                                throw new FacebookError( "request failed", "", Integer.parseInt( json.getString( "error_code" ) ) );
                        }
                        if ( json.has( "error_msg" ) ) {
                                throw new FacebookError( json.getString( "error_msg" ) );
                        }
                        if ( json.has( "error_reason" ) ) {
                                throw new FacebookError( json.getString( "error_reason" ) );
                        }
                }
                catch (JSONException e) {
                }
        }


        // ---------------------------------------------------
        private abstract class GS60RequestListener
                     implements AsyncFacebookRunner.RequestListener
        {
                /**
                 * Facebook-reported errors set result code -1, while the three exception callbacks
                 * below set -2; all of them activate the failure menu.
                 */
                public void onFacebookError( FacebookError e, Object state )
                {
                        fb_did_get_callback = true;
                        fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                        fb_connect__network_result_code = -1;
                        facebookErrorAction( e.getErrorCode() );
                        returnFocus( menu_id__connect_failure );
                }

                /**
                 * File, IO and URL exceptions are all reported with result code -2 and the same
                 * message.
                 */
                public void onFileNotFoundException( FileNotFoundException e, Object state )
                {
                        fb_connect__network_result_code = -2;
                        fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                        fb_did_get_callback = true;
                        returnFocus( menu_id__connect_failure );
                }

                public void onIOException( IOException e, Object state )
                {
                        fb_connect__network_result_code = -2;
                        fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                        fb_did_get_callback = true;
                        returnFocus( menu_id__connect_failure );
                }

                public void onMalformedURLException( MalformedURLException e, Object state )
                {
                        fb_connect__network_result_code = -2;
                        fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                        fb_did_get_callback = true;
                        returnFocus( menu_id__connect_failure );
                }
        }

        // ---------------------------------------------------
        private class LoginRequestListener
                extends GS60RequestListener
        {
                /**
                 * The first step of login: it stores the user's own record and then starts the
                 * permissions query, whose listener activates the success menu. A parse failure or
                 * Facebook error stops the chain here.
                 */
                public void onComplete( final String response, final Object state )
                {
                        fb_did_get_callback = true;

                        JSONArray json;
                        JSONObject json_user;

                        try
                        {
                                // Throws FacebookError for error bodies before the array parse, so
                                // an error object is not mistaken for malformed JSON.
                                responseFacebookErrorCheck( response );

                                json = new JSONArray( response );
                                // The query filters on uid = me(), so the result has a single row;
                                // an empty array makes getJSONObject throw JSONException, which
                                // goes to the failure menu.
                                json_user = json.getJSONObject( 0 );

                                my_data = null;
                                // The logged-in user is stored as an app user regardless of what
                                // the server would report.
                                my_data = new UserData( json_user.getString( "name" ), json_user.getString( "uid"), json_user.getString( "pic_square" ), true );

                                final Bundle params = new Bundle();
                                params.putString( "method", "fql.query" );
                                params.putString( "query", "SELECT offline_access FROM permissions WHERE uid = me()" );

                                // No menu is activated yet; PermissionsRequestListener activates
                                // success or failure once the permissions row arrives.
                                fb_AsyncRunner.request( null, params, new PermissionsRequestListener() );
                        }
                        catch ( JSONException e )
                        {
                                // Parse failures set only the message, so connectionResultCode
                                // keeps the 0 set by actualFBConnect even though the failure menu
                                // is activated.
                                fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                                returnFocus( menu_id__connect_failure );
                        }
                        catch ( FacebookError e )
                        {
                                fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                                facebookErrorAction( e.getErrorCode() );
                                returnFocus( menu_id__connect_failure );
                        }
                }
        }

        // ---------------------------------------------------
        private class FriendsRequestListener extends GS60RequestListener {
                /**
                 * Serves both friends actions (5 and 6); each row becomes a UserData in the same
                 * order as the response, and at most 100 rows arrive because of the query's LIMIT.
                 */
                public void onComplete( final String response, final Object state ) {
                        String id;
                        String name;
                        String pic_square;
                        String is_app_user;

                        fb_did_get_callback = true;

                        JSONArray json;

                        try {
                                responseFacebookErrorCheck( response );

                                json = new JSONArray( response );

                                // The count is zeroed before the array is replaced, so readers
                                // treat the list as empty until every row has parsed.
                                fb_request_result__num_friends = 0;
                                my_friends = null;
                                // The old array and its profile images are dropped here; images of
                                // the old entries are not released first.
                                my_friends = new UserData[json.length()];

                                for ( int i = 0; i < json.length(); ++i )
                                {
                                        name = json.getJSONObject( i ).getString( "name" );
                                        id = json.getJSONObject( i ).getString( "uid" );
                                        pic_square = json.getJSONObject( i ).getString( "pic_square" );
                                        is_app_user = json.getJSONObject( i ).getString( "is_app_user" );

                                        // is_app_user is read as text, and only the exact string
                                        // "true" counts as an app user.
                                        my_friends[i] = new UserData( name, id, pic_square, is_app_user.equals( "true" ) );
                                }
                                // Set only after the loop completes, so a JSONException on row 3
                                // of 10 leaves the count at 0, not 2.
                                fb_request_result__num_friends = json.length();

                                returnFocus( menu_id__connect_success );
                        }
                        catch ( JSONException e )
                        {
                                fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                                returnFocus( menu_id__connect_failure );
                        }
                        catch ( FacebookError e )
                        {
                                fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                                facebookErrorAction( e.getErrorCode() );
                                returnFocus( menu_id__connect_failure );
                        }
                }
        }

        // ---------------------------------------------------
        private class OtherUsersRequestListener extends GS60RequestListener
        {
                /**
                 * Same parsing as FriendsRequestListener but fills other_users and its count, for
                 * the custom query that queryStringOtherUsers__* built.
                 */
                public void onComplete( final String response, final Object state )
                {
                        String id;
                        String name;
                        String pic_square;
                        String is_app_user;

                        fb_did_get_callback = true;

                        JSONArray json;

                        try {
                                responseFacebookErrorCheck( response );

                                json = new JSONArray( response );

                                // Zeroed first, for the same reason as the friends count: a
                                // partial parse must read as no users.
                                fb_request_result__num_other_users = 0;
                                other_users = null;
                                other_users = new UserData[json.length()];

                                for ( int i = 0; i < json.length(); ++i ) {
                                        name = json.getJSONObject( i ).getString( "name" );
                                        id = json.getJSONObject( i ).getString( "uid" );
                                        pic_square = json.getJSONObject( i ).getString( "pic_square" );
                                        is_app_user = json.getJSONObject( i ).getString( "is_app_user" );

                                        other_users[i] = new UserData( name, id, pic_square, is_app_user.equals( "true" ) );
                                }
                                // With a query for three uids of which the server returns two
                                // rows, this count is 2, and slots map to rows in response order,
                                // not to setUid indexes.
                                fb_request_result__num_other_users = json.length();

                                returnFocus( menu_id__connect_success );
                        }
                        catch ( JSONException e )
                        {
                                fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                                returnFocus( menu_id__connect_failure );
                        }
                        catch ( FacebookError e )
                        {
                                fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                                facebookErrorAction( e.getErrorCode() );
                                returnFocus( menu_id__connect_failure );
                        }
                }
        }

        // ---------------------------------------------------
        private class PermissionsRequestListener extends GS60RequestListener
        {
                /**
                 * Ends both the login chain and the direct permissions query of action 7,
                 * activating the success menu when the row parses.
                 */
                public void onComplete( final String response, final Object state )
                {
                        fb_did_get_callback = true;

                        JSONArray json_permissions;
                        JSONObject json_perm;

                        try {
                                responseFacebookErrorCheck( response );

                                json_permissions = new JSONArray( response );
                                // The query is for uid = me(), so only the first row is read.
                                json_perm = json_permissions.getJSONObject( 0 );

                                // Any value other than the text "0" counts as having the
                                // permission, so "1" gives true.
                                fb_request_result__has_offline_access_permissions = ! json_perm.getString( "offline_access" ).equals( "0" );

                                returnFocus( menu_id__connect_success );
                        }
                        catch ( JSONException e )
                        {
                                fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                                returnFocus( menu_id__connect_failure );
                        }
                        catch ( FacebookError e )
                        {
                                fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                                facebookErrorAction( e.getErrorCode() );
                                returnFocus( menu_id__connect_failure );
                        }
                }
        }

        
    	// ---------------------------------------------------
    	private class LogoutRequestListener
    	              extends GS60RequestListener
    	{
    		/**
    		 * Clears the stored session and marks the user as logged out (1), so the next Save
    		 * writes a length-0 token and Init starts without a session.
    		 */
    		@Override
    		public void onComplete(String response, Object state)
    		{
    			fb_did_get_callback = true;
                fb_access_token = null;
                fb_expires_in = new String( "0" );

                fb_connect__status_check_result_type = 1;

                returnFocus( menu_id__connect_success );
    		}
    	}

        // ---------------------------------------------------
        private final class LoginDialogListener
                extends GS60DialogListener
        {
                /**
                 * After the authorize dialog succeeds, copies the SDK's new token and expiry into
                 * the fields that Save persists, marks the user as logged in (2) and continues
                 * with the user info request, whose listeners activate the menu.
                 */
                public void onComplete( Bundle values )
                {
                        fb_did_get_callback = true;
                        fb_access_token = new String( fb_Facebook.getAccessToken() );
                        // The expiry long is stored as decimal text so that Load and Init can
                        // round-trip it through Long.parseLong.
                        fb_expires_in = new String( Long.toString( fb_Facebook.getAccessExpires() ) );
                        
                        fb_connect__status_check_result_type = 2;

                        reguestUserInfo();
                }
        }

        // ---------------------------------------------------
        private final class PermissionsDialogListener
                extends GS60DialogListener
        {
                public void onComplete( Bundle values )
                {
                        fb_did_get_callback = true;
                        // Completing the authorize dialog of action 7 is taken as granting the
                        // requested permissions without querying them again.
                        fb_request_result__has_offline_access_permissions = true;
                        
                        // The token is refreshed here because action 7 cleared the SDK session
                        // before authorizing.
                        fb_access_token = new String( fb_Facebook.getAccessToken() );
                        fb_expires_in = new String( Long.toString( fb_Facebook.getAccessExpires() ) );

                        returnFocus( menu_id__connect_success );
                }

                /**
                 * Overrides the base cancel so that it also clears the permission flag and puts
                 * back the session that action 7 cleared in the SDK.
                 */
                public void onCancel()
                {
                	fb_did_get_callback = true;
                    fb_connect__network_result_code = 1;
                    
                    fb_request_result__has_offline_access_permissions = false;
                    
                    // Restore the session that was cleared before authorizing
                    fb_Facebook.setAccessToken( fb_access_token );
                    // Relies on fb_expires_in still holding the pre-dialog value, which action 7
                    // leaves untouched when it clears only the SDK copy.
                    fb_Facebook.setAccessExpires( Long.parseLong( fb_expires_in ) );
                    
                    returnFocus( menu_id__connect_failure );
                }
        }

        // ---------------------------------------------------
        private final class FeedDialogListener
                extends GS60DialogListener
        {
                /**
                 * The feed dialog's values bundle is ignored; completion only activates the
                 * success menu.
                 */
                public void onComplete( Bundle values )
                {
                        fb_did_get_callback = true;
                        returnFocus( menu_id__connect_success );
                }
        }

        // ---------------------------------------------------
        private abstract class GS60DialogListener
                     implements Facebook.DialogListener
        {
                /**
                 * A cancelled dialog reports result code 1 and activates the failure menu without
                 * changing fb_connect__result.
                 */
                public void onCancel()
                {
                        fb_did_get_callback = true;
                        fb_connect__network_result_code = 1;

                        returnFocus( menu_id__connect_failure );
                }

                /**
                 * Dialog errors count as network failures (-2), the same code the request
                 * listeners use for IO problems.
                 */
                public void onError( DialogError e )
                {
                        fb_did_get_callback = true;
                        fb_connect__network_result_code = -2;
                        fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                        returnFocus( menu_id__connect_failure );
                }

                /**
                 * Mirrors the request listener's Facebook error path: code -1, the failure
                 * message, and the status update for code 190.
                 */
                public void onFacebookError( FacebookError e )
                {
                        fb_did_get_callback = true;
                        fb_connect__result = new StringBuffer( "We're sorry, the connection was not successful." );
                        fb_connect__network_result_code = -1;
                        facebookErrorAction( e.getErrorCode() );
                        returnFocus( menu_id__connect_failure );
                }
        }

        // ---------------------------------------------------
        public static class FBConnectWrapper
        {   
                /**
                 * Carries the manager inside the Message posted by Connect, so that the message
                 * handler can call back into it.
                 */
                private GS60_FacebookConnectMgr _gs60_FBMgr = null;
                
                public FBConnectWrapper( GS60_FacebookConnectMgr Instance )
                {
                        this._gs60_FBMgr = Instance;
                }
                
                public void actualFBConnect( )
                {
                        _gs60_FBMgr.actualFBConnect();
                }
        }
        
        // ---------------------------------------------------
        private void returnFocus(int menuId) {
                // Clearing the flag marks the action as finished even when menuId is 0 and no menu
                // is activated.
                fb_init_connection = false;
                
                if(menuId != 0) {
                        applet.menu_mgr.ActivateMenu(menuId);
                }
        }

        // ---------------------------------------------------
        public void DEBUG_setStatusCheckResultType( int type ) {
                // Overrides the login status directly, bypassing the session checks.
                this.fb_connect__status_check_result_type = type;
        }
    
        // ---------------------------------------------------
        public void Connect( int menu_id__connect_success, int menu_id__connect_failure, int fb_connect__action, int fb_connect__flags ) {
        	// These four values are read later, when actualFBConnect runs, so calling Connect
        	// again before that replaces the pending action's menus, action and flags.
        	this.menu_id__connect_success = menu_id__connect_success;
            this.menu_id__connect_failure = menu_id__connect_failure;
            this.fb_connect__flags = fb_connect__flags;
            this.fb_connect__action = fb_connect__action;
                
            FBConnectWrapper gs60_wrapper = new FBConnectWrapper(this);
                
            // The main message handler runs actualFBConnect for message 2
            Message msg = Message.obtain(GS60_Android_Main.gs60_android_main.GS60_Android_MessageHandler, 2, gs60_wrapper);            
            // sendToTarget queues the message on the handler's looper, so actualFBConnect runs
            // later on the handler's thread instead of inside this call.
            msg.sendToTarget();
        }
        
        // ---------------------------------------------------
        public void Init( GS60_Applet applet ) {
        	// The applet must be set before Load, since Load reads through applet.
        	this.applet = applet;

    		this.fb_Facebook = new Facebook( "YOUR_FACEBOOK_APP_ID" );
    		this.fb_AsyncRunner = new AsyncFacebookRunner( fb_Facebook );
    		
    		// status check
    		this.fb_connect__action = 4;
    		// Clearing these before Load means a status check started later reports fresh values.
    		this.fb_connect__network_result_code = 0;
    		this.fb_did_get_callback = false;

    		// Load has to come before the two SDK setters below, because they take its token and
    		// its expiry text.
    		Load();

    		this.fb_Facebook.setAccessToken( this.fb_access_token );
    		// Load leaves fb_expires_in either as the saved text or as "0", so this parse receives
    		// a numeric string; "0" gives an expiry of 0.
    		this.fb_Facebook.setAccessExpires( Long.parseLong( this.fb_expires_in ) );

    		// Menu ids of 0 make the startup status check silent: returnFocus clears
    		// fb_init_connection but activates no menu.
    		this.Connect(0,0,this.fb_connect__action,0);
        }
        
        // ---------------------------------------------------
        public void Release() {
    		// Saving happens first, so the token and status are written even if releasing the
    		// image fails.
    		Save();
    		
    		if ( this.fb_empty_profile_pic_square != null )
    		{
    			this.fb_empty_profile_pic_square.ReleaseImage();
    		}
        }

        // ---------------------------------------------------
        public void UnloadImagesDueToLossOfOpenGLContext() {
    		// Releases the GPU images but keeps the image objects; each draw method checks
    		// isLoaded and reloads the picture on its next use.
    		if ( my_data != null )
    		{
    			if ( my_data.profile_pic != null )
    			{
    				my_data.profile_pic.ReleaseImage();
    			}
    		}

    		// Bounded by the valid count rather than the array length, matching how the list is
    		// read elsewhere.
    		for ( int i = 0; i < this.fb_request_result__num_friends; ++i )
    		{
    			if ( my_friends[i].profile_pic != null )
    			{
    				my_friends[i].profile_pic.ReleaseImage();
    			}
    		}

    		for ( int i = 0; i < this.fb_request_result__num_other_users; ++i )
    		{
    			if ( other_users[i].profile_pic != null )
    			{
    				other_users[i].profile_pic.ReleaseImage();
    			}
    		}
    		
    		if ( this.fb_empty_profile_pic_square != null )
    		{
    			this.fb_empty_profile_pic_square.ReleaseImage();
    		}
    		
        }

        // ---------------------------------------------------
        public void actualFBConnect() {
                // These resets start a new action: callers can watch fb_did_get_callback and
                // fb_init_connection flip back once a listener or returnFocus runs.
                fb_did_get_callback = false;
                fb_connect__network_result_code = 0;
                fb_init_connection = true;
                
                // Known to be logged out: drop the stale session
                if ( this.fb_connect__status_check_result_type == 1 && fb_Facebook.isSessionValid() ) {
                        // Clears both the stored copies and the SDK session, so the isSessionValid
                        // checks in the switch below fail and the login paths go through authorize
                        // again.
                        fb_access_token = null;
                        fb_expires_in = new String( "0" );
                        fb_Facebook.setAccessToken( null );
                        fb_Facebook.setAccessExpires( (long)0 );
                }
                
                switch ( fb_connect__action )
                {
                        // user info
                        case 1:
                                // With a valid session the dialog is skipped and the two chained
                                // FQL queries run directly; otherwise LoginDialogListener starts
                                // the same queries after authorizing.
                                if ( fb_Facebook.isSessionValid() )
                                {
                                        reguestUserInfo();
                                }
                                else
                                {
                                        fb_Facebook.authorize( GS60_Android_Main.gs60_android_main, fb_permissions, new LoginDialogListener() );
                                }
                        break;
                
                        // logout
                        case 2:
                           // Uses the application context from GS60_Android_Main;
                           // LogoutRequestListener clears the stored session when the SDK reports
                           // completion.
                           fb_AsyncRunner.logout( GS60_Android_Main.mContext, new LogoutRequestListener() );
                        break;
                
                        // session check
                        case 3:
                                // Only checks the local session, without a network call, so both
                                // outcomes activate a menu at once.
                                if ( fb_Facebook.isSessionValid() )
                                {
                                        returnFocus( menu_id__connect_success );
                                }
                                else
                                {
                                        // An invalid session downgrades logged in (2) to logged
                                        // out (1); unknown (0) and logged out (1) stay as they
                                        // were.
                                        fb_connect__status_check_result_type = fb_connect__status_check_result_type == 2 ? 1 : fb_connect__status_check_result_type; 
                                        returnFocus( menu_id__connect_failure );
                                }
                        break;
                
                        // status check
                        case 4:
                                // Unlike action 3, an invalid session here activates no menu and
                                // leaves fb_init_connection true; a valid one runs the user info
                                // chain.
                                if ( fb_Facebook.isSessionValid() )
                                {
                                        reguestUserInfo();
                                }
                                else
                                {
                                        fb_connect__status_check_result_type = fb_connect__status_check_result_type == 2 ? 1 : fb_connect__status_check_result_type; 
                                }
                        break;
                
                        // friends
                        case 5:
                                if ( fb_Facebook.isSessionValid() )
                                {
                                        final Bundle params = new Bundle();
                                        params.putString( "method", "fql.query" );
                                        // Friends of the logged-in user are read via the friend
                                        // table's uid2 column, capped at 100 rows.
                                        params.putString( "query", "SELECT uid, name, pic_square, is_app_user FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me()) LIMIT 100");
                                        fb_AsyncRunner.request( null, params, new FriendsRequestListener() );                        
                                }
                                else
                                {
                                        fb_connect__status_check_result_type = fb_connect__status_check_result_type == 2 ? 1 : fb_connect__status_check_result_type; 
                                        returnFocus( menu_id__connect_failure );
                                }
                        break;
                
                        // friends using this app
                        case 6:
                                if ( fb_Facebook.isSessionValid() )
                                {
                                        final Bundle params = new Bundle();
                                        params.putString( "method", "fql.query" );
                                        // Same query as action 5 with an extra is_app_user = 1
                                        // filter, parsed by the same FriendsRequestListener into
                                        // my_friends.
                                        params.putString( "query", "SELECT uid, name, pic_square, is_app_user FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me()) AND is_app_user = 1 LIMIT 100");
                                        fb_AsyncRunner.request( null, params, new FriendsRequestListener() );
                                }
                                else
                                {
                                        fb_connect__status_check_result_type = fb_connect__status_check_result_type == 2 ? 1 : fb_connect__status_check_result_type; 
                                        returnFocus( menu_id__connect_failure );
                                }
                        break;
                
                        // check extended permissions
                        case 7:
                                // Flag bit 8 alone means re-authorize for the permissions; bit 4
                                // alone means only query them. With both bits or neither set,
                                // nothing is requested and no callback follows.
                                if ((fb_connect__flags & 8) != 0 && (fb_connect__flags & 4) == 0)
                                {
                                	// The SDK session is cleared so that authorize shows the
                                	// dialog; the stored fb_access_token and fb_expires_in are
                                	// kept for PermissionsDialogListener.onCancel to restore.
                                	fb_Facebook.setAccessToken( null );
                                	fb_Facebook.setAccessExpires( (long)0 );
                                	fb_Facebook.authorize( GS60_Android_Main.gs60_android_main, fb_permissions, new PermissionsDialogListener() );
                                }
                                else if ((fb_connect__flags & 8) == 0 && (fb_connect__flags & 4) != 0)
                                {
	                                // me() is the logged in user
	                                final Bundle params = new Bundle();
	                                params.putString( "method", "fql.query" );
	                                params.putString( "query", "SELECT offline_access FROM permissions WHERE uid = me()" );
	                                // Reuses the permissions query from the login chain; its
	                                // listener activates the success menu with hasOfflineAccess
	                                // updated.
	                                fb_AsyncRunner.request( null, params, new PermissionsRequestListener() );
                                }
                        break;
                
                        // feed form
                        case 8:
                                // Flag bit 2 selects layout 1, which fills the bundle from the
                                // stored attachment fields; without it the dialog gets an empty
                                // bundle.
                                setAttachmentLayout((fb_connect__flags & 2) != 0 ? 1 : 0);
                                // Unlike the other actions, the feed dialog is shown without
                                // checking isSessionValid.
                                fb_Facebook.dialog( GS60_Android_Main.mContext, "feed", fb_feedform_params, new FeedDialogListener() );
                        break;
                
                        // custom request for other users
                        case 9:
                                if ( fb_Facebook.isSessionValid() )
                                {
                                        final Bundle params = new Bundle();
                                        params.putString( "method", "fql.query" );
                                        // Uses whatever queryStringOtherUsers__init and __setUid
                                        // built; for uids 11 and 22 the query ends in "WHERE uid =
                                        // 11 OR uid = 22".
                                        params.putString( "query", fql__other_users.toString() );

                                        fb_AsyncRunner.request( null, params, new OtherUsersRequestListener() );
                                }
                                else
                                {
                                        fb_connect__status_check_result_type = fb_connect__status_check_result_type == 2 ? 1 : fb_connect__status_check_result_type; 
                                        returnFocus( menu_id__connect_failure );
                                }
                        break;

                        default:
                        break;
                }
        }

        // ---------------------------------------------------
        public void ForcedToReturnFocus() {                
                // Lets the game end a pending action from outside: it clears fb_init_connection
                // and activates the failure menu.
                returnFocus( menu_id__connect_failure );
        }
        
        // ---------------------------------------------------
        public GS60_FacebookConnectMgr()
        {}

        // ---------------------------------------------------
        public void gs60FacebookConnectMgr_onActivityResultCallback(int requestCode, int resultCode, Intent data) {
                // Passes the activity result to the SDK so that a pending authorize can finish and
                // call its dialog listener.
                fb_Facebook.authorizeCallback( requestCode, resultCode, data );
                
                // Any result other than RESULT_OK also activates the failure menu here, in
                // addition to whatever the SDK reports to the listener.
                if ( resultCode != Activity.RESULT_OK ) {
                        returnFocus( menu_id__connect_failure );
                }
        }

        // ---------------------------------------------------
        // from_uid: 0 - the user, 1 - a friend, 2 - another user
        public String getUserName( int from_uid, int friend_slot )
        {
                // Returns the empty string instead of null whenever the list is missing or the
                // slot is at or past the valid count, for example slot 5 with 5 friends.
                String rt;

                rt = "";

                // from_uid 0 reads my_data, 1 reads my_friends and 2 reads other_users; any other
                // value returns the empty string.
                switch ( from_uid )
                {
                        case 0:
                            if ( this.my_data != null )
                            {
                                    rt = this.my_data.name;
                            }
                        break;

                        case 1:
                            if ( this.my_friends == null )
                            {
                            }
                            else
                            {
                                    // Compared against the parsed count, not the array length, so
                                    // a list that is still being filled reads as empty.
                                    if ( friend_slot >= this.fb_request_result__num_friends )
                                    {
                                    }
                                    else
                                    {
                                            rt = this.my_friends[friend_slot].name;
                                    }
                            }
                        break;

                        case 2:
                            if ( this.other_users == null )
                            {
                            }
                            else
                            {
                                    if ( friend_slot >= this.fb_request_result__num_other_users )
                                    {
                                    }
                                    else
                                    {
                                            rt = this.other_users[friend_slot].name;
                                    }
                            }
                        break;
                }

                return rt;
        }

        // ---------------------------------------------------
        public String getUserUid( int from_uid, int friend_slot )
        {
                // Same lookup rules as getUserName, returning the uid text instead of the name.
                String rt;

                rt = "";

                switch ( from_uid )
                {
                        case 0: if ( this.my_data != null ) {
                                    rt = this.my_data.uid;
                            }        
                        break;

                        case 1:
                                if ( this.my_friends == null ) {
                                }
                                else
                                {
                                        if ( friend_slot >= this.fb_request_result__num_friends )
                                        {
                                        }
                                        else
                                        {
                                                rt = this.my_friends[friend_slot].uid;
                                        }
                                }
                                break;

                        case 2:
                                if ( this.other_users == null )
                                {
                                }
                                else
                                {
                                        if ( friend_slot >= this.fb_request_result__num_other_users )
                                        {
                                        }
                                        else
                                        {
                                                rt = this.other_users[friend_slot].uid;
                                        }
                                }
                        break;
                }

                return rt;
        }

        // ---------------------------------------------------
        public int convertFacebookIDtoIndex( int from_uid, StringBuffer uid_to_consider ) {
                // Maps a uid back to its slot in the chosen list; for from_uid 0 it returns 0, the
                // user's own record.
                UserData[] used_friends = null;
                int num_friends = 0;

                if ( from_uid == 0 )
                    return 0;

                // Any from_uid other than 0, 1 or 2 leaves used_friends null and returns -1.
                if ( from_uid == 1 ) {
                    used_friends = this.my_friends;
                    num_friends = this.fb_request_result__num_friends;
                }
                else
                        if ( from_uid == 2 )
                        {
                            used_friends = this.other_users;
                            num_friends = this.fb_request_result__num_other_users;
                        }
               
                if ( used_friends != null ) {
                    for ( int i = 0; i < num_friends; ++i ) {              
                            // A linear scan that compares the String to the StringBuffer by
                            // content; with friends "11", "22", "33" and uid "22" it returns 1,
                            // and the first match wins if a uid repeats.
                            if (used_friends[i] != null && used_friends[i].uid.contentEquals( uid_to_consider ) ) {
                                    return i;
                            }
                    }
                }
                
                // -1 means no match, or no list has been fetched yet.
                return -1;
        }

    	// ---------------------------------------------------
        public void drawUserProfilePicture( int x, int y, int from_uid, int friend_slot  )
        {
	    	// Chooses the user with the same slot rules as getUserName, then draws that user's
	    	// picture, or the empty placeholder when there is no user or no picture file name.
	    	UserData what_user = null;
	    	boolean have_profile_pic_fname = false;
	    		
    		switch ( from_uid )
    		{
        		case 0:
        			what_user = this.my_data;
                break;
        		
	        	case 1:
	        		if ( this.my_friends != null )
                    {
                            if ( friend_slot < this.fb_request_result__num_friends )
                            {
                                    what_user = this.my_friends[friend_slot];
                            }
                    }
	        	break;
	
				case 2:
            		if ( this.other_users != null )
            		{
            			if ( friend_slot < this.fb_request_result__num_other_users )
                        {
	                			what_user = this.other_users[friend_slot];
	                	}
            		}
        		break;
    		}
    		
    		
			if ( what_user != null )
			{
				// A null or empty pic_square both fall through to the placeholder.
				if ( what_user.profile_pic_fname != null && what_user.profile_pic_fname.length() > 0 )
				{
					have_profile_pic_fname = true;
				}
			}
			else
			{
				have_profile_pic_fname = false;
			}

			
			//Draw the profile pic
			if ( have_profile_pic_fname )
			{
				//Only load the profile pic when it isn't already loaded, and keep a single instance of it.
				if ( what_user.profile_pic == null || !what_user.profile_pic.isLoaded() )
                {
                        // The image object is created once per user and reused; only the loaded
                        // pixels are refreshed.
                        if ( what_user.profile_pic == null )
                        {
                                what_user.profile_pic = new GS60_Android_Image();
                        }
					
                        // Loads from the stored pic_square value; a failed load falls through to
                        // DrawImage below without a loaded check, unlike the placeholder path.
                        what_user.profile_pic.LoadImage( what_user.profile_pic_fname );
            	}
                
                // Draws at the picture's own size; drawUserProfilePictureAndScaleTo is the sized
                // variant.
                what_user.profile_pic.DrawImage( x, y, 0x00FFFFFF, 0 );
			}
	
			else
			{
			        //Draw the default profile pic
			        this.drawEmptyProfilePicture( x, y );
			}
        }

        // ---------------------------------------------------
        public void drawUserProfilePictureAndScaleTo( int x, int y, int width, int height, int from_uid, int friend_slot )
        {
	    	// Same user and picture selection as drawUserProfilePicture, but stretches the image
	    	// into a width-by-height box.
	    	UserData what_user = null;
	    	boolean have_profile_pic_fname = false;
	    		
    		switch ( from_uid )
    		{
        		case 0:
        			what_user = this.my_data;
                break;
        		
	        	case 1:
	        		if ( this.my_friends != null )
                    {
                            if ( friend_slot < this.fb_request_result__num_friends )
                            {
                                    what_user = this.my_friends[friend_slot];
                            }
                    }
	        	break;
	
				case 2:
            		if ( this.other_users != null )
            		{
            			if ( friend_slot < this.fb_request_result__num_other_users )
                        {
	                			what_user = this.other_users[friend_slot];
	                	}
            		}
        		break;
    		}
    		
    		
			if ( what_user != null )
			{
				if ( what_user.profile_pic_fname != null && what_user.profile_pic_fname.length() > 0 )
				{
					have_profile_pic_fname = true;
				}
			}
			else
			{
				have_profile_pic_fname = false;
			}

	
			//Draw the profile pic
			if ( have_profile_pic_fname )
			{
				//Only load the profile pic when it isn't already loaded, and keep a single instance of it.
				if ( what_user.profile_pic == null || !what_user.profile_pic.isLoaded() )
                {
                        if ( what_user.profile_pic == null )
                        {
                        	what_user.profile_pic = new GS60_Android_Image();
                        }
					
                        what_user.profile_pic.LoadImage( what_user.profile_pic_fname );
            	}
				
                // The four destination corners are given as top-left, top-right, bottom-left and
                // bottom-right, each coordinate shifted left by 14 bits, then the full source
                // rectangle in the same units; for x=10, y=20 and width=50, the top-right corner
                // is (60<<14, 20<<14), that is (983040, 327680).
                what_user.profile_pic.DrawScaledSubImage( x << 14, y << 14,
                                                     ( x + width ) << 14, ( y << 14 ),
                                                     ( x << 14 ), ( y + height ) << 14,
                                                     ( x + width ) << 14, ( y + height ) << 14,
                                                     0 << 14, 0 << 14,
                                                     ( what_user.profile_pic.getWidth() << 14 ), ( what_user.profile_pic.getHeight() << 14 ),
                                                     0x00FFFFFF, 0 );
			}
	
			else
			{
			        //Draw the default profile pic
			        this.drawEmptyProfilePictureAndScaleTo( x, y, width, height );
			}
        }

        // ---------------------------------------------------
    	public void drawEmptyProfilePicture( int x, int y )
    	{
    		// Creates and loads the placeholder on first use or after it was unloaded, then draws
    		// it only if the load succeeded.
    		if ( this.fb_empty_profile_pic_square == null
    		     || !this.fb_empty_profile_pic_square.isLoaded() )
    		{
                if ( this.fb_empty_profile_pic_square == null )
                {
                        this.fb_empty_profile_pic_square = new GS60_Android_Image();
                }
                
                // The path is passed to LoadImage with a leading slash, the same call that is
                // given a pic_square value for real users.
                this.fb_empty_profile_pic_square.LoadImage( "/fb_empty_pic_square.png" );
    		}
    		
    		// Re-checking isLoaded skips drawing when the load above failed, so a missing file
    		// draws nothing.
    		if ( this.fb_empty_profile_pic_square != null && this.fb_empty_profile_pic_square.isLoaded() ) {
                this.fb_empty_profile_pic_square.DrawImage( x, y, 0x00FFFFFF, 0 );
    		}
    	}

    	// ---------------------------------------------------
    	public void drawEmptyProfilePictureAndScaleTo( int x, int y, int width, int height )
    	{
    		// Same lazy load as drawEmptyProfilePicture; the scaled draw below follows the corner
    		// layout used for real pictures.
    		if ( this.fb_empty_profile_pic_square == null || !this.fb_empty_profile_pic_square.isLoaded() )
    		{
                if ( this.fb_empty_profile_pic_square == null )
                {
                        this.fb_empty_profile_pic_square = new GS60_Android_Image();
                }
                
                this.fb_empty_profile_pic_square.LoadImage( "/fb_empty_pic_square.png" );
    		}
    		
    		if ( this.fb_empty_profile_pic_square != null && this.fb_empty_profile_pic_square.isLoaded() ) {
                // The source rectangle covers the whole placeholder, so the entire image is
                // stretched into the width-by-height box.
                this.fb_empty_profile_pic_square.DrawScaledSubImage( x << 14, y << 14,
                                                                     ( x + width ) << 14, ( y << 14 ),
                                                                     ( x << 14 ), ( y + height ) << 14,
                                                                     ( x + width ) << 14, ( y + height ) << 14,
                                                                     0 << 14, 0 << 14,
                                                                     ( this.fb_empty_profile_pic_square.getWidth() << 14 ), ( this.fb_empty_profile_pic_square.getHeight() << 14 ),
                                                                     0x00FFFFFF, 0 );
    		}
    	}

        // ---------------------------------------------------
        public void setAttachmentCaption( String caption ) {
                // The stored fields are read only when setAttachmentLayout(1) runs, which action 8
                // does when flag bit 2 is set.
                this.fb_attachment_layout__caption = new String( caption );
        }
        
        // ---------------------------------------------------
        public void setAttachmentDescription( String description ) {
                this.fb_attachment_layout__description = new String( description );
        }
        
        // ---------------------------------------------------
        public void setAttachmentIconLink( String iconLink ) {
        }
        
        // ---------------------------------------------------
        public void setAttachmentIconSrc( String iconSrc ) {
                // Sent to the feed dialog under the "picture" key.
                this.fb_attachment_layout__iconSrc = new String( iconSrc );
        }
        
        // ---------------------------------------------------
        public void setAttachmentLayout( int layout ) {
                // Layout 1 copies each non-null attachment field into a new bundle, layout 0 gives
                // an empty bundle, and any other value leaves the previous bundle in place.
                switch ( layout ) {
                        case 1:
                                this.fb_feedform_params = new Bundle();
                                // A null field is left out of the bundle entirely rather than
                                // being sent as an empty value.
                                if ( this.fb_attachment_layout__link != null )
                                {
                                        this.fb_feedform_params.putString( "link", this.fb_attachment_layout__link );
                                }
                                if ( this.fb_attachment_layout__name != null )
                                {
                                        this.fb_feedform_params.putString( "name", this.fb_attachment_layout__name );
                                }
                                if ( this.fb_attachment_layout__caption != null ) {
                                	this.fb_feedform_params.putString("caption", this.fb_attachment_layout__caption);
                                }
                                
                                if ( this.fb_attachment_layout__description != null )
                                {
                                	this.fb_feedform_params.putString("description", this.fb_attachment_layout__description);
                                }
                                if ( this.fb_attachment_layout__iconSrc != null )
                                {
                                	this.fb_feedform_params.putString("picture", this.fb_attachment_layout__iconSrc);
                                }
                                                                
                                break;
                
                        case 0:
                                this.fb_feedform_params = new Bundle();
                        break;
                }
        }
        
        // ---------------------------------------------------
        public void setAttachmentLink( String link ) {
                // Sent to the feed dialog under the "link" key.
                this.fb_attachment_layout__link = new String( link );
        }

        // ---------------------------------------------------
        public void setAttachmentName( String name ) {
                // Sent to the feed dialog under the "name" key.
                this.fb_attachment_layout__name = new String( name );
        }

        // ---------------------------------------------------
        public void setAttachmentProperties( String properties ) {
        }
        
        // ---------------------------------------------------
        public void setAttachmentUserMsgPrompt( String prompt ) {
        }

        // ---------------------------------------------------
        public void appendConnectResultToSB( StringBuffer sb )
        {
        	// Appends the last failure message; success paths do not overwrite it, so the text may
        	// belong to an earlier action.
        	sb.append( fb_connect__result.toString() );
        }

        // ---------------------------------------------------
        public void queryStringOtherUsers__complete() {
        }
        
        // ---------------------------------------------------
        public void queryStringOtherUsers__init() {
                fql__other_users = null;
                // Starts a fresh query and drops any earlier one; this must run before __setUid
                // appends to it.
                fql__other_users= new StringBuffer( "SELECT uid, name, pic_square, is_app_user FROM user WHERE " );
        }
        
        // ---------------------------------------------------
        public void queryStringOtherUsers__setUid( StringBuffer uid, int index ) {
                // Index 0 writes the first condition without " OR ", so indexes must start at 0
                // for the result to be valid FQL; setUid("11",0) then setUid("22",1) gives "uid =
                // 11 OR uid = 22".
                if ( index != 0 ) {
                        fql__other_users.append( " OR " );
                }
                
                fql__other_users.append( "uid = " );
                // The uid text is appended as given, without quotes.
                fql__other_users.append( uid );
        }
                
        // ---------------------------------------------------
        public int connectionResultCode() {
            // 0 means success, -1 a Facebook error, -2 a network or dialog error, and 1 a
            // cancelled dialog; parse failures in onComplete leave it at 0.
            return this.fb_connect__network_result_code;
        }
        
        // ---------------------------------------------------
        public int numOfUsersFriends() {
                // Reads the valid count, which is 0 while a friends list is being parsed or after
                // a parse failure.
                return this.fb_request_result__num_friends;
        }
        

        // ---------------------------------------------------
    	public boolean hasOfflineAccess()
    	{
    	        return this.fb_request_result__has_offline_access_permissions;
   		}
    	
        
        // ---------------------------------------------------
        public int statusCheckResultType() {
                // The login status kept across runs by Save and Load: 0 unknown, 1 logged out, 2
                // logged in.
                return this.fb_connect__status_check_result_type;
        }
}
