/*
 * Manages in-app purchases on Android: Init wires up the billing service, looks up the activity's
 * startIntentSender by reflection and reloads saved state, and purchase forwards a SKU to billing
 * while queuing a caller-supplied int under that item id. The queue and the item catalogue (ids
 * and price strings, loaded from the save file or from an update-server response) are stored
 * together in avb_transaction.sav. Save rewrites that file after every queue change and on
 * Release. HELPER_UserIntQueue_Lookup later copies a queued int into temp_purchase_user_int for
 * getPurchaseUserInt, and Load and Save must handle the sections in the same order: version byte,
 * queue, then catalogue.
 */
package com.pellerio.solpaid;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.HashSet;

class GS60_MicrotransactionMgr {

	/**
	 * Capacity of the purchase queue; both queued_purchase arrays are sized 128 to match, and
	 * every queue loop runs up to this bound.
	 */
	private static final int ITEM_HASH_SIZE = 128;
	/**
	 * Version byte written first in the save file; Load treats a file whose first byte differs as
	 * if it were absent.
	 */
	private static final int SFM_TEMP_UNRESPONDED_PURCHASE_VERSION_NUMBER = 53;
	private GS60_Applet applet;
	public static boolean gs60_billing_supported; // if true, in-app billing is supported
	public static GS60_Android_MicrotransactionMgr_BillingService gs60_billing_service;
	/**
	 * Result slot filled by HELPER_UserIntQueue_Lookup, set to 0 when no entry matched, and read
	 * back through getPurchaseUserInt.
	 */
	public int temp_purchase_user_int;
	/**
	 * Parallel arrays forming the queue: occupied slots stay packed from index 0, so the first
	 * null id marks the end; Append fills the first null slot and Lookup shifts later entries down
	 * when it deletes one.
	 */
	private StringBuffer queued_purchase_item_id[] = new StringBuffer[128];
	private int queued_purchase_user_int[] = new int[128];
	/**
	 * Number of valid entries in item_ids and item_prices; lookups scan only this many, so arrays
	 * left over from an earlier load are not read when the count drops to zero.
	 */
	private int item_total_num = 0;
	private StringBuffer item_ids[];
    private StringBuffer item_prices[];
    public static boolean purchase_attempted;
    public static int network_result_code = 0;
	
    public GS60_MicrotransactionMgr() {
    }
    /**
     * Reusable argument array for the reflective call; its five slots follow
     * START_INTENT_SENDER_SIG.
     */
    private static Object[] mStartIntentSenderArgs = new Object[5];
    /**
     * Found in Init; null when the activity class has no public startIntentSender with that
     * signature or the lookup is denied, which makes activeItemPurchasePage fall back to
     * PendingIntent.send.
     */
    private static Method mStartIntentSender;
    private static final Class[] START_INTENT_SENDER_SIG = new Class[] {
        IntentSender.class, Intent.class, int.class, int.class, int.class
    };
    
    /**
     * Launches the billing pending intent from the main activity, passing three int arguments of 0
     * to startIntentSender, or sends the PendingIntent directly when that method was not found.
     * Exceptions on either path are caught and ignored, so the caller gets no result.
     */
    public static void activeItemPurchasePage(PendingIntent i,Intent intent) {
		if(mStartIntentSender != null) {
	        try {
	            mStartIntentSenderArgs[0] = i.getIntentSender();
	            mStartIntentSenderArgs[1] = intent;
	            mStartIntentSenderArgs[2] = Integer.valueOf(0);
	            mStartIntentSenderArgs[3] = Integer.valueOf(0);
	            mStartIntentSenderArgs[4] = Integer.valueOf(0);
	            mStartIntentSender.invoke(GS60_Android_Main.gs60_android_main, mStartIntentSenderArgs);
	            
	        } catch (Exception e) {}
	    }
		else {
	        try {
	        	i.send(GS60_Android_Main.gs60_android_main, 0, intent);
			} catch (PendingIntent.CanceledException e) {
			}
		}
    }
    
	// The Java SecureRandom class is supposed to be seeded by Android's OS,
    // so it should be safe to use it for all random number generation needs.
    private static final SecureRandom sRand = new SecureRandom();
    /**
     * Each nonce handed out stays here until removeNonce, so isNonceKnown can check that a value
     * came from generateNonce.
     */
    private static HashSet<Long> sKnownNonces = new HashSet<Long>();

    /**
     * Draws a random 64-bit value and records it; a repeated value leaves the set unchanged.
     */
    public static long generateNonce() {
        long nonce = sRand.nextLong();
        sKnownNonces.add(nonce);
        return nonce;
    }

    public static boolean isNonceKnown(long nonce) {
        return sKnownNonces.contains(nonce);
    }

    public static void removeNonce(long nonce) {
        sKnownNonces.remove(nonce);
    }
	
	/**
	 * Reads the catalogue section written by HELPER_ItemInfoSupport_Save: a count, then for each
	 * item a length-prefixed id and a length-prefixed price, one byte per char. When the count is
	 * zero or negative the arrays keep their previous contents and nothing more is read.
	 */
	public void HELPER_ItemInfoSupport_Lode(FileInputStream file_fp) {
		item_total_num = applet.LoadSave_ReadS32( file_fp );
		if (item_total_num > 0) {
			item_ids = new StringBuffer[item_total_num];
			item_prices = new StringBuffer[item_total_num];
		}
		for(int x=0;x<item_total_num;x++) {
			int temp_len = applet.LoadSave_ReadS32( file_fp );
			item_ids[x] = new StringBuffer();
			for(int y=0;y<temp_len;y++ ) {
				item_ids[x].append( (char) applet.LoadSave_ReadU8( file_fp ) );
			}			
			temp_len = applet.LoadSave_ReadS32( file_fp );
			item_prices[x] = new StringBuffer();
			for(int y=0;y<temp_len;y++ ) {
				item_prices[x].append( (char) applet.LoadSave_ReadU8( file_fp ) );
			}
		}
		
	}

	/**
	 * Fills the catalogue from an update-server response by extracting MTMgr_TotalNumberItems,
	 * then MTMgr_ItemID_n and MTMgr_ItemPrice_n for n from 0 to count-1; a count of 2 looks up
	 * ItemID_0, ItemPrice_0, ItemID_1 and ItemPrice_1.
	 */
	public void HELPER_ItemInfoSupport_ParseFromUpdateServer(byte[] server_buffer,int server_buffer_cur) {
		StringBuffer temp = new StringBuffer();
		applet.ServerResponseParser_ExtractStringParameter("MTMgr_TotalNumberItems", server_buffer, server_buffer_cur, temp);
		item_total_num = applet.ConvertStringBufferToInt(temp, 0);
		// every item needs its own entries in the response, so the count can never exceed its size
		if (null == server_buffer || item_total_num > server_buffer.length) {
			item_total_num = 0;
			return;
		}
		// A zero or negative count returns without touching the arrays; item_total_num keeps that
		// value, so every catalogue lookup finds nothing.
		if (item_total_num > 0) {
			item_ids = new StringBuffer[item_total_num];
			item_prices = new StringBuffer[item_total_num];			
		}
		else {
			return;
		}
		for(int x=0;x<item_total_num;x++) {
			item_ids[x] = new StringBuffer();
			item_prices[x] = new StringBuffer();
			applet.ServerResponseParser_ExtractStringParameter("MTMgr_ItemID_"+x, server_buffer, server_buffer_cur, item_ids[x]);
			applet.ServerResponseParser_ExtractStringParameter("MTMgr_ItemPrice_"+x, server_buffer, server_buffer_cur, item_prices[x]);
		}
	}
	
	/**
	 * Writes the catalogue in the layout HELPER_ItemInfoSupport_Lode reads back, each char going
	 * out through LoadSave_Write8.
	 */
	public void HELPER_ItemInfoSupport_Save(FileOutputStream file_fp) {
		applet.LoadSave_Write32( file_fp, item_total_num );
		for(int x=0;x<item_total_num;x++) {
			applet.LoadSave_Write32( file_fp, item_ids[x].length() );
			for(int y=0;y<item_ids[x].length();y++ ) {
				applet.LoadSave_Write8( file_fp, item_ids[x].charAt( y ) );
			}
			applet.LoadSave_Write32( file_fp, item_prices[x].length() );
			for(int y=0;y<item_prices[x].length();y++ ) {
				applet.LoadSave_Write8( file_fp, item_prices[x].charAt( y ) );
			}
		}
	}
	
	/**
	 * Stores item_id and user_int in the first empty queue slot, copying the id char by char into
	 * a new StringBuffer. When all 128 slots are occupied nothing is stored, but the file is still
	 * rewritten.
	 */
	public void HELPER_UserIntQueue_Append(String item_id,int user_int)
	{
		int x;
		for(x=0;x<ITEM_HASH_SIZE;x++) {
			if (null == queued_purchase_item_id[x]) {
				queued_purchase_item_id[x] = new StringBuffer();
				for(int y=0;y<item_id.length();y++) {
					queued_purchase_item_id[x].append( item_id.charAt( y ) );
				}
				queued_purchase_user_int[x] = user_int;
				break;
			}
		}
		// do one more save to get the data into the file
		Save();
	}
	
	/**
	 * Reads queue entries until a zero length or 128 entries; each entry is a length, that many id
	 * bytes, then the int. Slots past the last entry read keep their current contents.
	 */
	public void HELPER_UserIntQueue_Load(FileInputStream file_fp)
	{
		int temp_len;
		int x;
		for(x=0;x<ITEM_HASH_SIZE;x++) {
			temp_len = applet.LoadSave_ReadS32( file_fp );
			if (0 == temp_len)
				break;
			queued_purchase_item_id[x] = new StringBuffer();
			for(int y=0;y<temp_len;y++) {
				queued_purchase_item_id[x].append( (char) applet.LoadSave_ReadU8( file_fp ) );
			}
			queued_purchase_user_int[x] = applet.LoadSave_ReadS32( file_fp );
		}
	}
	
	/**
	 * Finds the first queue entry whose id equals item_id exactly, case included, and copies its
	 * int into temp_purchase_user_int; the scan stops at the first empty slot because the queue is
	 * packed. With delete_after_read the entry is removed and the file rewritten.
	 */
	public void HELPER_UserIntQueue_Lookup(String item_id,boolean delete_after_read)
	{
		temp_purchase_user_int = 0;
		int x;
		for(x=0;x<ITEM_HASH_SIZE;x++) {
			if (null == queued_purchase_item_id[x]) 
				break;
			if (item_id.contentEquals( queued_purchase_item_id[x] ) ) {
				temp_purchase_user_int = queued_purchase_user_int[x];
				if (delete_after_read) {
					queued_purchase_item_id[x] = null;
					// now we have to shuffle the list down
					for(int y=x;y<ITEM_HASH_SIZE-1;y++) {
						queued_purchase_user_int[y] = queued_purchase_user_int[y+1];
						queued_purchase_user_int[y+1] = 0;
						queued_purchase_item_id[y] = queued_purchase_item_id[y+1];
						queued_purchase_item_id[y+1] = null;
					}
					// do one more save to get the data into the file
					Save();
				}
				break;
			}
		}	
	}
	
	/**
	 * Writes each occupied entry as length, id bytes and int, then a 0 length as the end marker
	 * HELPER_UserIntQueue_Load stops on; when all 128 slots are full no marker is written and Load
	 * stops at the bound instead.
	 */
	public void HELPER_UserIntQueue_Save(FileOutputStream file_fp)
	{
		int x;
		for(x=0;x<ITEM_HASH_SIZE;x++) {
			if (null == queued_purchase_item_id[x]) {
				applet.LoadSave_Write32( file_fp, 0 );
				break;
			}
			else {
				int temp_len = queued_purchase_item_id[x].length();
				applet.LoadSave_Write32( file_fp, temp_len );
				for(int y=0;y<temp_len;y++) {
					applet.LoadSave_Write8( file_fp, queued_purchase_item_id[x].charAt( y ) );
				}
				applet.LoadSave_Write32( file_fp, queued_purchase_user_int[x] );
			}
		}		
	}
	
	/**
	 * Must run before any other method, since Load and every helper read through applet. Billing
	 * support stays false until checkBillingSupported returns, and saved state is loaded last.
	 */
	public void Init( GS60_Applet applet )
	{
		this.applet = applet;

		purchase_attempted = false;
		
		gs60_billing_supported = false;		
		gs60_billing_service = new GS60_Android_MicrotransactionMgr_BillingService( applet );
		gs60_billing_service.setContext( GS60_Android_Main.mContext );
		
		try {
			// Looked up by reflection so activeItemPurchasePage can use it when present; either
			// caught exception leaves the field null.
			mStartIntentSender = GS60_Android_Main.gs60_android_main.getClass().getMethod("startIntentSender", START_INTENT_SENDER_SIG);
		} catch (SecurityException e) {
           mStartIntentSender = null;
        } catch (NoSuchMethodException e) {
           mStartIntentSender = null;
        }

		gs60_billing_supported = gs60_billing_service.checkBillingSupported();
		Load();
	}
	
	/**
	 * Restores the queue and catalogue from avb_transaction.sav. A missing file or a wrong version
	 * byte leaves file_fp null; the helpers still run inside the try, and anything they throw is
	 * ignored.
	 */
	public void Load()
	{
		FileInputStream file_fp = null;
		try {
			file_fp = GS60_Android_Main.gs60_android_main.openFileInput( "avb_transaction.sav" );
			if (null != file_fp) {
				// now check the version stamp
				int x = applet.LoadSave_ReadU8( file_fp );
				if (x != SFM_TEMP_UNRESPONDED_PURCHASE_VERSION_NUMBER) {
					try {
						if ( file_fp != null )
							file_fp.close();
					} catch( Exception e ) {
					}
					file_fp = null;
				}
			}
			
		} catch (Exception e) {
			file_fp = null;
		}
		try {
			// Order must match Save: queue section first, then catalogue.
			HELPER_UserIntQueue_Load( file_fp );
			HELPER_ItemInfoSupport_Lode( file_fp );
		} catch (Exception e1) {
		}
		try {
			if ( null != file_fp )
				file_fp.close();	
		} catch (Exception e) {
		}
	}
    
    /**
     * Unbinds the billing service, then persists the queue and catalogue.
     */
    public void Release() {    	
    	gs60_billing_service.unbindService();
    	Save();
    }
    
    /**
     * Rewrites avb_transaction.sav from scratch in private mode as version byte, queue, catalogue;
     * exceptions at each stage are caught and ignored.
     */
    public void Save() {
    	FileOutputStream file_fp = null;
    	try {
    		file_fp = GS60_Android_Main.gs60_android_main.openFileOutput( "avb_transaction.sav", Context.MODE_PRIVATE );
    		applet.LoadSave_Write8( file_fp, SFM_TEMP_UNRESPONDED_PURCHASE_VERSION_NUMBER );
    	}
    	catch (Exception e) {
    		file_fp = null;
    	}
    	try {
    		HELPER_UserIntQueue_Save( file_fp );
    		HELPER_ItemInfoSupport_Save( file_fp );
		} catch (Exception e) {			
		}
    	try {
			if ( null != file_fp )
				file_fp.close();	
		} catch (Exception e) {			
		}
    }
    
    public void appendPurchaseErrorToSB( StringBuffer sb ) {
    }
    
    public void process(){
    }
    
    /**
     * True when second_sku occurs anywhere inside first_sku, case-sensitively; order matters, so
     * ("gold_pack", "gold") is true but ("gold", "gold_pack") is false.
     */
    public boolean areItemIDsAPartialMatch(String first_sku,String second_sku)
    {
    	return first_sku.contains( second_sku );
    }
    
    /**
     * Compares SKUs ignoring case, in line with the lower-casing done in purchase.
     */
    public boolean areItemIDsEqual(String first_sku,String second_sku)
    {
    	return first_sku.equalsIgnoreCase( second_sku );
    }
    
    public int getPurchaseUserInt() {
    	return temp_purchase_user_int;
    }
    
    public int getNetworkResultCode() {
    	return network_result_code;
    }
    
    public boolean disabledByUser() {
    	return false;
    }
    
    public boolean supported() {
    	return gs60_billing_supported;
    }
    
    public void purchase( String str, int user_int ) 
    {
    	// flag that a purchase was attempted
    	purchase_attempted = true;
    	// the SKU is always requested in lower case
    	gs60_billing_service.requestPurchase( str.toLowerCase() );
    	
    	// Queues user_int under str as passed, not lower-cased; HELPER_UserIntQueue_Lookup
    	// compares case-sensitively, so it finds this entry only with the same spelling.
    	HELPER_UserIntQueue_Append(str,user_int);
    }
    
    /**
     * Acts only when billing is supported; otherwise purchase_attempted is left unchanged.
     */
    public void restoreTransactions() 
    {
    	if (gs60_billing_supported) {
	    	// clear the purchase flag
	    	purchase_attempted = false;
	    	// tell the billing service to restore the user's existing purchases
	    	gs60_billing_service.restoreTransactions();
    	}
    }
    
    /**
     * Same result as supported(): reports complete exactly when billing is supported.
     */
    public boolean statusQueryResult_Complete() 
    {
    	if (gs60_billing_supported)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Case-insensitive linear search over the first item_total_num catalogue ids.
     */
    public boolean statusQueryResult_IsItemValid(String item_id)
    {
    	boolean ret;
    	for(int x=0;x<item_total_num;x++) {
    		if (item_id.equalsIgnoreCase(item_ids[x].toString())) {
    			ret = true;
    			return ret;
    		}
    	}
    	ret = false;
    	return ret;
    }
    
    public String statusQueryResult_GetItemDescription(String item_id)
    {
    	return "";
    }
    
    public String statusQueryResult_GetItemTitle(String item_id)
    {
    	return "";
    }

    /**
     * Returns the stored price text for a case-insensitive id match, or an empty string when no
     * catalogue entry matches.
     */
    public String statusQueryResult_GetItemPrice(String item_id)
    {
    	String ret;
    	for(int x=0;x<item_total_num;x++) {
    		if (item_id.equalsIgnoreCase(item_ids[x].toString())) {
    			ret = item_prices[x].toString();
    			return ret;
    		}
    	}
    	ret = "";
    	return ret;
    }
}
