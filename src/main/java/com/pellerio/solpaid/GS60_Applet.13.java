package com.pellerio.solpaid;

import java.io.FileInputStream;
import java.io.FileOutputStream;

class GS60_Applet
{
	private GS60_Applet applet;

	/* Sound */

	public GS60_Sound Sound_MenuBack;
	public GS60_Sound Sound_MenuSelect;
	public GS60_Sound Sound_CardSelect;
	public GS60_Sound Sound_MoveBad;
	public GS60_Sound Sound_MoveGood;
	public GS60_Sound Sound_MoveUndo;
	public GS60_Sound Sound_MoveHome;


	GS60_Android_Image daily_deal_menu_icons;
	GS60_Android_Image daily_deal_menu_numbers;
	GS60_Android_Image daily_menu_game_previews;
	GS60_Android_Image daily_menu_game_titles;
	public GS60_Android_Image firework_sparkle;
	public GS60_Android_Image achievements_trophy;




	GS60_Android_Image		menu_label_report_user;
	GS60_Android_Image		menu_score_bar_bg;
	GS60_Android_Image		menu_text_label;
	GS60_Android_Image[]	menu_button;

	public GS60_Android_Image sbOkImage;

	public GS60_Android_Image sparkle__animation;
	
	public GS60_Android_Image tutorial_arrowImage;
	

	
	private boolean clip_rect_valid = false;
	/**
	 * Reuses existing image objects, so this can be called again to reload. menu_button must
	 * already hold at least 6 slots.
	 */
	public void LoadPermanentAssets()	{
		
		applet.m_GS60_SoundMgr.Load(Sound_MenuBack, "/menuback", false);
		applet.m_GS60_SoundMgr.Load(Sound_MenuSelect, "/menuselect", false);
		applet.m_GS60_SoundMgr.Load(Sound_CardSelect, "/cardselect", false);
		applet.m_GS60_SoundMgr.Load(Sound_MoveBad, "/movebad", false);
		applet.m_GS60_SoundMgr.Load(Sound_MoveGood, "/movegood", false);
		applet.m_GS60_SoundMgr.Load(Sound_MoveUndo, "/moveundo", false);
		applet.m_GS60_SoundMgr.Load(Sound_MoveHome, "/movehome", false);

		if (tutorial_arrowImage == null) tutorial_arrowImage = new GS60_Android_Image();
		tutorial_arrowImage.LoadImage("/tutorial_arrow.png");

		if (sparkle__animation == null) sparkle__animation = new GS60_Android_Image();
		sparkle__animation.LoadImage("/sparkle_anim.png");

		// This image is optional, and the field stays null when the file is absent.
		if (GS60_Android_Image.ImageExists("/menu_report.png"))
		{
			if (menu_label_report_user == null) menu_label_report_user = new GS60_Android_Image();
			menu_label_report_user.LoadImage("/menu_report.png");
		}

		if (sbOkImage == null) sbOkImage = new GS60_Android_Image();
		sbOkImage.LoadImage("/menu_ok.png");

		
		if (daily_deal_menu_icons == null) daily_deal_menu_icons = new GS60_Android_Image();
		daily_deal_menu_icons.LoadImage("/dd_icons.png");

		if (daily_deal_menu_numbers == null) daily_deal_menu_numbers = new GS60_Android_Image();
		daily_deal_menu_numbers.LoadImage("/dd_numbers.png");

		if (firework_sparkle == null) firework_sparkle = new GS60_Android_Image();
		firework_sparkle.LoadImage("/fireworks.png");

		if (achievements_trophy == null) achievements_trophy = new GS60_Android_Image();		
		achievements_trophy.LoadImage("/menu_trophy.png");

		
		for (int i=0;i<6;i++)
		{
			if (menu_button[i] == null) menu_button[i] = new GS60_Android_Image();
			menu_button[i].LoadImage("/menu_bbutton" + (i+1) + ".png");
		}



		// Skipped when the labels are already loaded.
		if (menu_text_label == null || menu_text_label.isLoaded() == false)
		{
			if (menu_text_label == null) menu_text_label = new GS60_Android_Image();
			menu_text_label.LoadImage("/menu_text_labels.png");
		}
		if (daily_menu_game_previews == null) daily_menu_game_previews = new GS60_Android_Image();
		daily_menu_game_previews.LoadImage("/menu_dealpreviews.png");

		if (daily_menu_game_titles == null) daily_menu_game_titles = new GS60_Android_Image();
		daily_menu_game_titles.LoadImage("/menu_dealgames.png");


		if (menu_score_bar_bg == null) menu_score_bar_bg = new GS60_Android_Image();
		menu_score_bar_bg.LoadImage("/menu_scorebar.png");

		if (applet.sbIconImage == null) applet.sbIconImage = new GS60_Android_Image();
		applet.sbIconImage.LoadImage("/menu_sb.png");
	}


	/**
	 * Reads up to data_size bytes into data; a null handle or a failed read leaves data unchanged,
	 * and a short read fills only the front of it.
	 */
	public void LoadSave_ReadArray8(FileInputStream handle, byte[] data, int data_size)
	{
		if (handle != null)
		{
			try
			{
				handle.read(data, 0, data_size);
			}
			catch (Exception ex)
			{

			}
		}
	}

	public boolean LoadSave_ReadBool(FileInputStream sf)
	{
		// Any nonzero byte reads as true.
		return LoadSave_ReadU8(sf) != 0;
	}

	public short LoadSave_ReadS16(FileInputStream sf)
	{
		// The cast sign-extends the 16-bit value, so 0xFFFE reads back as -2.
		return (short) LoadSave_ReadU16(sf);
	}

	public int LoadSave_ReadS32(FileInputStream sf)
	{
		int ret_val = 0;
		if (sf != null)
		{
			// Most significant byte first, the order LoadSave_Write32 writes.
			for (int i = 0; i < 4; i++)
			{
				ret_val <<= 8;
				try
				{
					ret_val += sf.read();
				}
				catch (Exception ex)
				{
					// a failed read yields 0 rather than a partial value
					return 0;
				}
			}
		}
		return ret_val;
	}

	public byte LoadSave_ReadS8(FileInputStream sf)
	{
		return (byte) LoadSave_ReadU8(sf);
	}

	public int LoadSave_ReadU16(FileInputStream sf)
	{
		int ret_val = 0;
		if (sf != null)
		{
			try
			{
				// Big-endian, matching LoadSave_Write16: bytes 0x12, 0x34 give 0x1234. If either
				// read throws, the result stays 0.
				ret_val = (sf.read() << 8) + sf.read();
			}
			catch (Exception ex)
			{
			}
		}
		return ret_val;
	}

	public int LoadSave_ReadU8(FileInputStream sf)
	{
		int ret_val = 0;
		if (sf != null)
		{
			try
			{
				ret_val = sf.read();
			}
			catch (Exception ex)
			{
			}
		}
		return ret_val;
	}

	public void LoadSave_Write16(FileOutputStream sf, int data)
	{
		if (sf != null)
		{
			try
			{
				// write(int) keeps only the low 8 bits, so shifting first emits the high byte:
				// 0x1234 writes 0x12 then 0x34. Bits above 16 are dropped.
				sf.write(data>>8);
				sf.write(data);
			}
			catch(Exception ex)
			{
			}
		}
	}

	public void LoadSave_Write32(FileOutputStream sf, int data)
	{
		if (sf != null)
		{
			try
			{
				sf.write(data>>24);
				sf.write(data>>16);
				sf.write(data>>8);
				sf.write(data);
			}
			catch(Exception ex)
			{
			}
		}
	}

	public void LoadSave_Write8(FileOutputStream sf, int data)
	{
		if (sf != null)
		{
			try
			{
				sf.write(data);
			}
			catch(Exception ex)
			{
			}
		}
	}

	public void LoadSave_WriteArray8(FileOutputStream handle, byte[]  data, int data_size)
	{
		if (handle != null)
		{
			try
			{
				handle.write(data, 0, data_size);
			}
			catch (Exception ex)
			{
			}
		}
	}

	public void LoadSave_WriteBool(FileOutputStream sf, boolean data)
	{
		if (sf != null)
		{
			try
			{
				sf.write(data?1:0);
			}
			catch(Exception ex)
			{
			}
		}
	}


	/**
	 * Scales each RGB channel by percent/max and clamps it to 0xFF; the top (alpha) byte is
	 * dropped. Example: 0x804020 at 50/100 gives 0x402010. max must be nonzero.
	 */
	public int ModulateColor(int c1, int percent, int max)
    {
    	int r = (((c1 >> 16) & 0xFF) * percent) /max;
    	int g = (((c1 >> 8) & 0xFF) * percent) /max;
    	int b = ((c1 & 0xFF) * percent) /max;
    	if (r > 0xFF) r = 0xFF;
    	if (g > 0xFF) g = 0xFF;
    	if (b > 0xFF) b = 0xFF;
    
    	int ret_val = (r << 16) + (g << 8) +b;
    	return ret_val;

    }

    /**
     * Blends the colours by p1/p2: p1 == p2 gives color1, p1 == 0 gives color2. There is no
     * clamping, so p1 should stay within 0..p2. Alpha is dropped.
     */
    public int ModulateTwoColors(int color1, int color2, int p1, int p2)
    {
    	int r = (((color1 >> 16) & 0xFF) * p1 + ((color2 >> 16) & 0xFF) * (p2-p1)) /p2;
    	int g = (((color1 >> 8) & 0xFF) * p1 + ((color2 >> 8) & 0xFF) * (p2-p1)) /p2;
    	int b = ((color1 & 0xFF) * p1 + (color2 & 0xFF) * (p2-p1)) /p2;
    
    	int ret_val = (r << 16) + (g << 8) +b;
    	return ret_val;
    }

    void NoClip()
    {
    	clip_rect_valid = false;
    }

}
