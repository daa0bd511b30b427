/*
 * Performs one blocking HTTP request at a time. GetFileInit builds the URL while idle and resets
 * headers and body; callers may then add headers to delayed_execute__header_hash and a body via
 * GetFile_SetPostData_Text before GetFileExecute connects and sends them. The response is streamed
 * either into file_data when no file name is given, or into a temporary file renamed to the target
 * on success. The idle flag blocks overlapping requests, terminate_transaction is checked after
 * each chunk to abort a download, and results are small integer codes with HTTP statuses outside
 * -20 to 20 passed through unchanged.
 */
package com.pellerio.solpaid;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

class GS60_Net {
    private boolean idle;
    private int flags;
    private Thread main_thread;
    public HttpURLConnection conn;
    /**
     * Progress counters: len is the server's Content-Length, -1 when unknown, and cur counts bytes
     * received so far.
     */
    public int cur_download__len;
    public int cur_download__cur;
    public boolean transaction_is_cancelable;
    /**
     * Reset by GetFileExecute and polled after every chunk read; setting it during a download ends
     * the transfer with code 9.
     */
    public boolean terminate_transaction;
    private String delayed_execute__request;
    /**
     * Request headers applied by the next GetFileExecute and then cleared; GetFileInit also clears
     * them, so headers must be added after it.
     */
    public Hashtable delayed_execute__header_hash = new Hashtable();
    private byte[] delayed_execute__payload;
    private String hostname;
    public int file_data_len;
    public byte[] file_data;
    public GS60_Applet applet;

    /**
     * Deletes files with the temp_net___ prefix, which remain only when a download stopped before
     * its rename or cleanup; run from Init.
     */
    private void CleanUpOldTempFiles()
    {
        String[] fileList = GS60_Android_Main.gs60_android_main.getFilesDir().list();
        for (int i=0; i<fileList.length; i++) {
            if (fileList[i].startsWith("temp_net___")) {
                try {
                    GS60_Android_Main.gs60_android_main.deleteFile(fileList[i]);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Copies fp in 4096-byte chunks into memory when fname is null, or into temp_net___ plus fname
     * otherwise. Returns 0 on success, 9 when terminated, 7 when 3 bytes or fewer arrived, -8 on a
     * read or write exception and 5 when closing or renaming fails; on any nonzero result the temp
     * file is deleted and file_data cleared.
     */
    private int privateGetFileExecute_Standard( String fname, InputStream fp )
    {
        int ret = 0;
        file_data = null;
        file_data_len = 0;
        ByteArrayOutputStream byte_fp = null;
        FileOutputStream file_fp = null;
        try {
            if ( null == fname )
                byte_fp = new ByteArrayOutputStream();
            else
                file_fp = GS60_Android_Main.gs60_android_main.openFileOutput( "temp_net___" + fname, Context.MODE_PRIVATE );
            byte[] data;
            data = new byte[4096];
            while(true) {
                int len = fp.read( data );
                if (len == -1) {
                    break;
                }
                cur_download__cur += len;
                file_data_len += len;
                if ( null != byte_fp ) {
                    byte_fp.write( data, 0, len );
                }
                else {
                    file_fp.write( data, 0, len );
                }
                // Yielding between chunks lets other threads run, such as one that sets
                // terminate_transaction.
                Thread.yield();
                if ( terminate_transaction ) {
                    ret = 9;
                    break;
                }
            }
            if (ret != 9) {
                // From here the transfer can no longer be aborted; a 3-byte body, for example,
                // still ends with 7.
                transaction_is_cancelable = false;
                if (null != byte_fp) {
                    file_data = byte_fp.toByteArray();
                }
                // if we failed to download a file with more than 3 bytes of data, assume
                // that the file is corrupted
                if (file_data_len <= 3) {
                    ret = 7;
                }
            }
        } catch (Exception e) {
            ret = -8;
        } finally {
            if (file_fp != null) {
                try {
                    file_fp.close();
                } catch (Exception e) {
                    // A failed close replaces the earlier result, so the temp file is not renamed.
                    ret = 5;
                }
            }
        }
        if ( ret == 0 ) {
            try {
                if (fname != null) {
                    File private_data_dir = GS60_Android_Main.gs60_android_main.getFilesDir();
                    File a = new File(private_data_dir,"temp_net___" + fname);
                    File b = new File(private_data_dir,fname);
                    // The temp file becomes fname only after a complete, closed download.
                    if ( !a.renameTo( b ) ) {
                        throw new Exception();
                    }
                }
            } catch (Exception e) {
                ret = 5;
            }
        }
        else {
            if (fname != null) {
                try {
                    GS60_Android_Main.gs60_android_main.deleteFile("temp_net___" + fname);
                } catch (Exception e) {
                    
                }
            }
            file_data = null;
        }
        return ret;
    }
    
    /**
     * Maps the HTTP status to a result and downloads the body for 200. A 404 gives -7, an
     * exception from getResponseCode gives -10, a missing input stream gives 4, and any other
     * status is returned as is when outside -20 to 20 (500 returns 500) or as -11 otherwise,
     * keeping statuses apart from the internal codes, which all fall in that range.
     */
    private int privateGetFileExecute( String fname )
    {
        InputStream fp = null;
        file_data_len = 0;
        int ret = -10;
        try {
            int response_code = conn.getResponseCode();
            switch (response_code) {
                case HttpURLConnection.HTTP_OK:
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    return -7;
                default:
                    if ((response_code < -20) || (response_code > 20))
                        return response_code;
                    else 
                        return -11;
            }
        } catch (Exception e) {
            return ret;
        }
        try {
            fp = conn.getInputStream();
        } catch (Exception e) {
            fp = null;
        }

        if ( null == fp ) {
            ret = 4;
        }
        else {
            if (fname != null) {
                try {
                    // Removes any earlier copy of fname before downloading, so a failed transfer
                    // leaves nothing under that name.
                    GS60_Android_Main.gs60_android_main.deleteFile(fname);
                } catch (Exception e) {
                }
            }
            cur_download__len = conn.getContentLength();
            cur_download__cur = 0;
            ret = privateGetFileExecute_Standard(fname,fp);
            transaction_is_cancelable = false;
            try {
                fp.close();
            } catch (Exception e) {
            }
            // A terminate request that arrives after the read loop ended still turns the result
            // into 9 and deletes fname.
            if ( terminate_transaction )
            {
                ret = 9;
            }
            if ((fname != null) && (ret != 0)) {
                // delete the file if there was an error
                try {
                    GS60_Android_Main.gs60_android_main.deleteFile(fname);
                } catch (Exception e) {
                }
                // clear out the data buffer just in case
                file_data = null;
            }
        }
        return ret;
    }

    /**
     * Runs the request prepared by GetFileInit synchronously: returns 2 if another request is in
     * progress, -3 if no connection could be opened, -12 to -16 for the POST step that failed,
     * otherwise the result of privateGetFileExecute. idle is cleared for the duration and restored
     * afterwards.
     */
    int GetFileExecute( String fname )
    {
        terminate_transaction = false;
        int ret = 2;
        if (idle) {
            ret = 0;
            idle = false;
            file_data_len = 0;

            // init HttpConnection
            try {
                URL url = new URL( delayed_execute__request );
                conn = (HttpURLConnection) url.openConnection();
                // Timeouts in milliseconds: 45 seconds to connect, 30 seconds per read.
                conn.setConnectTimeout(45000);
                conn.setReadTimeout(30000);
                Enumeration data_enum = delayed_execute__header_hash.keys();
                while (data_enum.hasMoreElements()) {
                    String hdr = (String)data_enum.nextElement();
                    conn.setRequestProperty(hdr,(String)delayed_execute__header_hash.get(hdr));
                }
                delayed_execute__header_hash.clear();
            } catch (Exception e) {
            }
            if (null == conn) {
                ret = -3;
            }
            else {
                // if there is post data, try to write it to the server
                if (null != delayed_execute__payload) {
                    // Each step sets its code before running, so after a caught Throwable ret
                    // tells which step failed, e.g. -14 when getOutputStream threw; only full
                    // success resets it to 0.
                    ret = -12;
                    OutputStream output = null;
                    try 
                    {
                    	conn.setDoOutput(true);
                        ret = -13;
                    	int delayed_execute_length = delayed_execute__payload.length;                        	
                    	// Fixed-length streaming sends the body without buffering it and requires
                    	// exactly this many bytes to be written.
                    	conn.setFixedLengthStreamingMode(delayed_execute_length);
                    	conn.setRequestProperty("Content-Length", delayed_execute_length+"");	
                        ret = -14;
                        output = conn.getOutputStream();
                        ret = -15;
                        output.write( delayed_execute__payload );
                        ret = -16;
                        output.close();
                        output = null;
                        // The body is cleared once sent so it is not posted twice.
                        delayed_execute__payload = null;
                        ret = 0;
                    } catch ( Throwable ex ) {
                    }
                }
                // file is opened successfully, so we download the FILE
                if (0 == ret) {
                    transaction_is_cancelable = true;
                    ret = privateGetFileExecute( fname );
                }
                // close the connection
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
                // conn is cleared so the null check above detects when the next openConnection
                // fails.
                conn = null;
            }
            idle = true;
        }
        return ret;
    }

    void GetFileInit( String fname_or_url, int port, int _flags )
    {
        if (idle) {
            flags = _flags;
            if (fname_or_url.startsWith( "http://" )) {
                delayed_execute__request = fname_or_url;
            }
            else {
                StringBuffer sb = new StringBuffer();
                sb.append( "http://" );
                sb.append( hostname );
                sb.append( ":" );
                sb.append( port );
                sb.append( fname_or_url );
                delayed_execute__request = sb.toString();
            }
            delayed_execute__payload = null;
            delayed_execute__header_hash.clear();
        }
    }

    /**
     * Must precede any request: marks the object idle, records the host for relative paths and
     * clears leftover temp files.
     */
    int Init( GS60_Applet applet, String hostname )
    {
        this.applet = applet;
        idle = true;
        this.hostname = hostname;
        main_thread = Thread.currentThread();
        CleanUpOldTempFiles();
        return 0;
    }

    boolean Idle() {
        return idle;
    }

    void Release() {
        hostname = null;
    }
    
    /**
     * Sets the POST body to str encoded in the platform default charset; call after GetFileInit,
     * which resets it.
     */
    public void GetFile_SetPostData_Text( String str )
    {        
        try {
            delayed_execute__payload = str.getBytes();
        } catch (Exception e) {
        }
    }
}
