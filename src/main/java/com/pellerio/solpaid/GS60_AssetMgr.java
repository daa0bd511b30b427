package com.pellerio.solpaid;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Hashtable;

class GS60_AssetMgr {

  private static boolean files_loaded = false;
  private static Hashtable file_hash = new Hashtable();
  private static AssetManager android_asset_manager = null;
  
  /**
   * Reads a 3-byte big-endian integer. Stops early on a read error.
   * @return the value read so far
   */
  private static int HELPER_Read3Bytes(InputStream file_reader)
  {
    int ret=0;

    try
    {
      for(int i = 0; i < 3; i++)
        ret = (ret << 8) + file_reader.read();
    }
    catch(Exception e)
    {
    }

    return ret;
  }
  
  static class ChunkFile
  {
    public String fname; //make public to access simply.
    public boolean builtin; //make public to access simply.

    public ChunkFile(String fname_in, boolean builtin_in) { fname = fname_in; builtin = builtin_in; }

    public InputStream open()
    {
      InputStream ret = null;
      try
      {
        ret = builtin ? 
          android_asset_manager.open(fname) :
          GS60_Android_Main.gs60_android_main.openFileInput(fname);
      }
      catch(Exception e)
      {
      }

      return ret;
    }
  };

  static private void ReloadOneChunkFile(String fname, boolean builtin)
  {
    StringBuffer tmp_sb = new StringBuffer(128);
    ChunkFile cf = new ChunkFile(fname,builtin);

    //Open the chunk file
    InputStream file_reader = cf.open();

    //Version
    HELPER_Read3Bytes(file_reader);
    //Reserved for now
    HELPER_Read3Bytes(file_reader);
    //Directory size
    HELPER_Read3Bytes(file_reader);
    //Header chunk length
    int header_length = HELPER_Read3Bytes(file_reader);
    //Number of entries
    int num_directory_entries = HELPER_Read3Bytes(file_reader);

    int running_data_offset = 12 + header_length;
    for(int i = 0; i < num_directory_entries; i++)
    {
      tmp_sb.setLength(0);

      running_data_offset += 3; //read in the size of the file name
      int file_length = HELPER_Read3Bytes(file_reader);
      for(int ci = 0; true; ci++)
      {
        char nc = 0;
        try
        {
          int rc = file_reader.read();
          nc = (rc < 0) ? 0 : (char)rc;
        }
        catch(Exception e)
        {
        }

        if ((ci == 0) && (nc == '/')) //ignore a leading slash in the file path
          continue;

        if (nc == 0)
          break;

        tmp_sb.append(nc);
      }

      //Grab the name and save it out
      String file_name = tmp_sb.toString();

      AssetFile af = (AssetFile)file_hash.get(file_name);
      if(af == null || af.cf.fname == null ||  ( (cf.fname != null) && (cf.fname.compareTo(af.cf.fname) < 0) ))
      {
        //create a new file object and pop it into the hashtable
        af = new AssetFile(cf, running_data_offset, file_length);
        file_hash.put(file_name, af);
      }

      //Remember how much we've read
      running_data_offset += file_length;
    }

    try { file_reader.close(); } catch(Exception e) {}
  }

  static class AssetFile
  {
    ChunkFile cf;
    public int size; //make public to access simply.
    public int offset; //make public to access simply.

    public AssetFile(ChunkFile cf_in, int offset_in, int size_in)
    {
      cf = cf_in;
      offset = offset_in;
      size = size_in;
    }
    
    public byte[] readFile(String fname)
    {
      byte[] file_data = null;

      InputStream file_reader = null;
      try
      {
        if(cf.fname == null) //loose file
        {
          file_reader = cf.builtin ?
              android_asset_manager.open(fname) :
              GS60_Android_Main.gs60_android_main.openFileInput(fname);

          //try to grab the file size in case one is not currently assigned
          if(size == 0)
            size = file_reader.available();
        }
        else
        {
          file_reader = cf.builtin ?
              android_asset_manager.open(cf.fname) :
                GS60_Android_Main.gs60_android_main.openFileInput(cf.fname);

          long remaining = offset;
          while(remaining > 0)
          {
            long skipped = file_reader.skip(remaining);
            if(skipped <= 0)
            {
              if(file_reader.read() < 0)
                break;
              skipped = 1;
            }
            remaining -= skipped;
          }
        }

        if(file_reader != null)
        {
          try
          {
            file_data = new byte[size];

            int total = 0;
            while(total < size)
            {
              int n = file_reader.read(file_data, total, size - total);
              if(n < 0)
                break;
              total += n;
            }
            GS60_Applet.static_applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead = total;
          }
          catch(Exception e)
          {
            file_data = null;
            GS60_Applet.static_applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead = 0;
          }
        }
      }
      catch(Exception e)
      {
      }

      if(file_reader != null)
      {
        try { file_reader.close(); } catch(Exception e) {}
      }

      return file_data;
    }
    
  };

  private static void ReloadFiles(String[] files, boolean builtin)
  {
    ChunkFile last_cf = new ChunkFile(null,builtin);
    for (int i = 0; i < files.length; i++)
    {
      String fname = files[i];
      boolean extraction = false;
      if (fname.endsWith(".jet") || fname.endsWith(".bin") || fname.endsWith(".sav"))
      {
        if      (fname.startsWith("dl_") || fname.startsWith("pa_")) extraction = true;
        else if (fname.startsWith("dl-") || fname.startsWith("pa-"))
        {
          String size_category = GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name();
          if (null != size_category)
          {
            String getMarker = "-" + size_category + "-";
            extraction = (fname.indexOf( getMarker ) >= 0);
          }
        }
      }
      if(extraction)
      {
        ReloadOneChunkFile(fname,builtin); //this is a package. extract its files
      }
      else
      {
        if(builtin)//loose file. add it if not already present
        {
          if(!file_hash.containsKey(fname))
          {
            AssetFile af = new AssetFile(last_cf, 0, 0);//the offset and size are not known yet.
            file_hash.put(fname, af);
          }
        }
      }
    }
  }

  public static byte[] LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(String entry)
  {
    GS60_Applet.static_applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead = 0;
    byte[] ret = null;

    //remove the first character of a base path.
    String real_path = entry.charAt(0) == '/' ? //first character.
      entry.substring(1) : //if the base path, strip of to the right
      entry;		//pass through

    ConditionallyReloadFiles();

    AssetFile af = (AssetFile)file_hash.get(real_path);
    if(af != null)
    {
    	boolean builtin = af.cf.builtin;
        ret = af.readFile(real_path);
    }

    return ret;
  }

  public static void Release()
  {
    Clear();
  }

  public static void Clear()
  {
    file_hash.clear();
    files_loaded = false;
  }

  private static void ConditionallyReloadFiles()
  {
    if(!files_loaded)
    {
      files_loaded = true;

      android_asset_manager = GS60_Android_Main.gs60_android_main.getAssets();
      //Load the files from the "assets" directory of the APK
      try { ReloadFiles(android_asset_manager.list(""), true); } catch(Exception e) {}
      //And also reload files from the app's files dir.
      try { ReloadFiles(GS60_Android_Main.gs60_android_main.getFilesDir().list(), false); } catch(Exception e) {}
    }
  }

  public static boolean BinaryDataExists_DontCallMe_UseMacroInstead(String entry)
  {
    boolean ret = false;

    //remove the first character of a base path.
    String real_path = entry.charAt(0) == '/' ? //first character.
      entry.substring(1) : //if the base path, strip of to the right
      entry;		//pass through

    ConditionallyReloadFiles();

    ret = file_hash.containsKey(real_path);

    return ret;
  }

  public static boolean PackFileExists(String fname)
  {
    boolean ret = false; 

    InputStream is = null;
    try { is = new ChunkFile(fname,false).open(); } catch(Exception e) {}
    if(is == null)
      try { is = new ChunkFile(fname,true).open(); } catch(Exception e) {}

    if(is != null)
    {
      ret = true;

      try { is.close(); } catch(Exception e){}
    }

    return ret;
  }

  public static boolean PackFileIsValid(String fname)
  {
    boolean ret = false; 

    InputStream is = null;
    try { is = new ChunkFile(fname,true).open(); } catch(Exception e) {}

    if(is == null)
      try { is = new ChunkFile(fname,false).open(); } catch(Exception e) {}

    if(is != null)
    {
      try
      {
        int version = HELPER_Read3Bytes( is );
        int reserved = HELPER_Read3Bytes( is );
        HELPER_Read3Bytes( is );
        HELPER_Read3Bytes( is );
        HELPER_Read3Bytes( is );

        ret = (reserved == version-1);
      }
      catch( Exception e )
      {
        return false;
      }

      try { is.close(); } catch(Exception e){}
    }

    return ret;
  }

}
