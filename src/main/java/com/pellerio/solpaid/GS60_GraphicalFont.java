/*
 * Loads a bitmap font from a packed asset, then draws, measures and recolors strings with it. Init
 * parses the header and the per-character glyph table with a bit-stream reader and keeps the raw
 * file bytes. Tint later walks the PNG images embedded in those bytes, rewrites their palette
 * colors in place and loads each image into a slot of font_images. SetFontAndColor makes this font
 * the applet's current font and picks the tinted slot closest to the requested colors;
 * DrawSubstring then copies each glyph's rectangle out of that slot's images. A phone font, set up
 * by InitPhoneFont, has no glyph data: nothing is drawn here and its measured width is fixed.
 */
package com.pellerio.solpaid;

class GS60_GraphicalFont
{
  GS60_Applet applet;
  /**
   * Indexed by tint slot times num_split_images plus a glyph's split image number. Init sizes it
   * and Tint fills it.
   */
  private GS60_Android_Image[] font_images;
  /**
   * Tint slot used for drawing. Tint leaves it one past the slot it built, so SetFontAndColor or
   * SetReTintIndex must set it before DrawSubstring.
   */
  private int cur_tint_index;
  /**
   * Color passed to DrawSubImage for each glyph, except that a full-color font passes 0xFFFFFF
   * instead.
   */
  private int exact_fg_color;

  public boolean is_phone_font;
  public int phone_font_id;
  public int font_height;
  /**
   * Extra downward shift for every glyph, set by the ascent/descent adjustment in Init and zero
   * otherwise on a new object.
   */
  private int font_yoff;

  /**
   * Per-character glyph table, indexed by character code minus first_char_in_font: which split
   * image holds the glyph, its source x/y and size in that image, and the vertical offset added
   * when drawing. A width of 0 marks a character with no glyph.
   */
  private int num_split_images;
  private byte[] split_image_num;
  private byte[] split_image_x,split_image_y;
  private byte[] split_image_w,split_image_h;
  private byte[] split_image_yoff;

  private int num_tint_combos; //number of tint slots
  /**
   * Per-slot colors that SetFontAndColor compares against; font_slot_tinted marks the slots Tint
   * has loaded, and only those are compared.
   */
  private int[] fg_color;
  private int[] bg_color;
  private boolean[] font_slot_tinted;

  /**
   * The value 127 is a marker that Init replaces with a height-based default.
   */
  public int font_kerning;
  public boolean fullcolor_font;

  private int first_char_in_font,last_char_in_font; //range of characters in the font
  /**
   * Raw asset bytes, kept after Init because Tint reads the embedded PNGs from them and patches
   * them in place; Finalize drops them.
   */
  private byte[] temp_file_data;
  private int tile_file_data__first_image_index;

  /**
   * Characters past last_char_in_font fall back to index 0, the first character in the font.
   */
  private int HELPER_ConvertCharToArrayIndex(char c)
  {
    return (c<=last_char_in_font ? c-first_char_in_font : 0);
  }

  /**
   * Draws characters msg_offset up to msg_offset+msg_len-1 left to right starting at x. When
   * clip_top is 0 or more, each glyph is cut to the band from clip_top down to top_y. A phone font
   * draws nothing.
   */
  public void DrawSubstring(String msg,int msg_offset,int msg_len, int x,int y, int clip_top, int top_y)
  {
    if(!is_phone_font)
    {
      int image_index,char_index;
      int x__val;
      final int i__first_char=msg_offset;
      final int i__last_char=msg_offset+msg_len;
      final int y_offset=y+font_yoff;
      // First image of the current tint slot; each glyph's image index is taken relative to it.
      final int img_index__start=cur_tint_index*num_split_images;

      x__val=x;
      for(int cur_char_i=i__first_char; cur_char_i<i__last_char; cur_char_i++)
      {
        char_index=HELPER_ConvertCharToArrayIndex(msg.charAt(cur_char_i));
        // A character without a glyph is neither drawn nor advances by a width, but it still gets
        // the kerning step below.
        if(split_image_w[char_index]>0)
        {
          // Example of the clipping below: cur_y 10, height 8, clip_top 12, top_y 15. The top cut
          // gives cur_y 12 and cur_h 6; the bottom cut then leaves cur_h 3, covering rows 12 to
          // 14.
          int cur_y=y_offset+(int)split_image_yoff[char_index];
          int cur_h=(int)split_image_h[char_index];
          //clip, as required
          if(clip_top>=0)
          {
            if(clip_top>cur_y)
            {
              int diff=clip_top-cur_y;
              cur_y+=diff;
              cur_h-=diff;
            }
            if(top_y<cur_y+cur_h)
            {
              cur_h=top_y-cur_y;
            }
          }
          // A glyph lying wholly outside the band ends up with cur_h of zero or less and is
          // skipped.
          if(cur_h>0)
          {
            image_index=img_index__start+(int)split_image_num[char_index];
            // The source origin is computed from y_offset, not from the clipped cur_y, so a cut at
            // the top drops the glyph's upper rows instead of moving the glyph.
            font_images[image_index].DrawSubImage(x__val,cur_y,split_image_w[char_index],cur_h,x__val-split_image_x[char_index],y_offset-split_image_y[char_index]+split_image_yoff[char_index],( (fullcolor_font ? 0xFFFFFF : exact_fg_color) ),0);
            // After every drawn glyph the clip is reset, and when clipping is on it is set back to
            // the full screen width between clip_top and top_y.
            applet.NoClip();
            if(clip_top>=0)
            {
              applet.SetClip(0,clip_top,applet.dph_screen_w__use_macro_instead,top_y-clip_top);
            }
          }
          x__val+=split_image_w[char_index]; //advance by the character width
        }
        // Kerning is added after every character, the last one included, so the drawn advance is
        // one kerning step wider than GetSubstringWidth reports.
        x__val+=font_kerning; //adjust x for font spacing
      }
    }
  }

  /**
   * Once the file bytes are gone, Tint can no longer load glyph images.
   */
  public void Finalize()
  {
    try
    {
      if(temp_file_data!=null)
      {
        temp_file_data=null;
        temp_file_data=null;
      }
    }catch(Exception ex){}
  }

  public int GetStringWidth(String text)
  {
    return GetSubstringWidth(text,0,text.length());
  }

  /**
   * Sums the glyph widths and adds kerning only between characters. Example: widths 5 and 6 with
   * kerning 1 give 5+6+1 = 12; a length of 0 gives 0. A phone font always reports 10.
   */
  public int GetSubstringWidth(String text,int offset,int len)
  {
    if(is_phone_font)
    {
      return 10;
    }
    else
    {
      int ret;

      ret=0;
      for(int x=offset; x<offset+len; x++)
      {
        ret+=split_image_w[HELPER_ConvertCharToArrayIndex(text.charAt(x))];
      }
      if(len>1) ret+=((len-1)*font_kerning);

      return ret;
    }
  }

  /**
   * Must run before the other calls on a graphical font. It reads the header and the glyph table
   * but loads no images, which Tint does afterward. font_id is stored as phone_font_id, and the
   * last parameter is not read.
   */
  public void Init(GS60_Applet applet,String path,int font_id,int num_tint_combos,int unused)
  {
    int i;
    int first_file_byte;
    int num_split_images__verify;
    int image_num_bits,image_x_bits,image_y_bits,image_w_bits,image_h_bits,image_yoff_bits;
    boolean is_alpha_tile_file=false;

    this.applet=applet;
    cur_tint_index=0;
    font_kerning=127;
    fullcolor_font=false;

    phone_font_id=font_id;
    is_phone_font=false;

    this.num_tint_combos=num_tint_combos;

    temp_file_data=GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(path);
    {
      GS60_BitStreamReader bsr=new GS60_BitStreamReader();

      bsr.Init(temp_file_data);

      // A first byte of 3 starts an extended block: its byte count, a flags byte (bit 0 alpha, bit
      // 1 full color) and a signed kerning. The loop skips the rest, so num_bytes counts the flags
      // and kerning bytes. A first byte of 2 only marks alpha, and any other value keeps the
      // defaults.
      if((first_file_byte=bsr.Read(8))==3)
      {
        int num_bytes;

        num_bytes=bsr.Read(8);
        int tile_flags=bsr.Read(8);
        is_alpha_tile_file=((tile_flags&1)!=0);
        fullcolor_font=((tile_flags&2)!=0);
        font_kerning=(byte)bsr.Read(8); //stored as a signed byte

        for(i=2; i<num_bytes; i++)
        {
          bsr.Read(8); //skip over padding or unused file header data
        }
      }
      else if(first_file_byte==2)
      {
        is_alpha_tile_file=true;
      }

        font_height=bsr.Read(8);
        int font_ascent=bsr.Read(8);
        int font_descent=bsr.Read(8);
        num_split_images__verify=bsr.Read(8);

        // Bit widths, 4 bits each, of the per-character fields read below.
        image_x_bits=bsr.Read(4);
        image_y_bits=bsr.Read(4);
        image_w_bits=bsr.Read(4);
        image_h_bits=bsr.Read(4);
        image_yoff_bits=bsr.Read(4);

        // Example: a height of 24 gives (24+12)/12 = 3 pixels. A kerning of 127 stored in the file
        // also falls into this default.
        if(font_kerning==127) font_kerning=(font_height+12)/12;

        num_split_images=num_split_images__verify;
        image_num_bits=GS60_BitStreamReader.Utility_BitsReqdToRepresentIntRange(num_split_images__verify);

        first_char_in_font=bsr.Read(8);
        last_char_in_font=bsr.Read(8); //inclusive, pixel data includes this one
        // The range is inclusive, so characters 32 to 126 give 95 entries.
        int num_chars=last_char_in_font-first_char_in_font+1;

        split_image_num=new byte[num_chars];
        split_image_x=new byte[num_chars];
        split_image_y=new byte[num_chars];
        split_image_w=new byte[num_chars];
        split_image_h=new byte[num_chars];
        split_image_yoff=new byte[num_chars];

        fg_color=new int[num_tint_combos];
        bg_color=new int[num_tint_combos];
        font_slot_tinted=new boolean[num_tint_combos];

        for(i=0;i<num_tint_combos;i++)
        {
          fg_color[i]=bg_color[i]=0;
          font_slot_tinted[i]=false;
        }

        // One image per split image per tint slot. For example, 3 split images and 2 slots give 6
        // entries, with slot s at indices 3s to 3s+2.
        font_images=new GS60_Android_Image[num_split_images__verify*num_tint_combos];

        for(i=0; i<num_chars; i++)
        {
          // A leading bit per character says whether its glyph fields follow. Without it the
          // character keeps width 0 and no further bits are read for it.
          if(bsr.Read(1)!=0)
          {
            split_image_num[i]=(byte)bsr.Read(image_num_bits);
            split_image_x[i]=(byte)bsr.Read(image_x_bits);
            split_image_y[i]=(byte)bsr.Read(image_y_bits);
            split_image_w[i]=(byte)bsr.Read(image_w_bits);
            split_image_h[i]=(byte)bsr.Read(image_h_bits);
            split_image_yoff[i]=(byte)bsr.Read(image_yoff_bits);
          }
          else
          {
            split_image_w[i]=0;
          }
        }

        //enforce 75% rule on ascents and descents
        if(font_descent<(font_ascent*3/4))
        {
          // Example: ascent 12 and descent 6 give 12*3/4 = 9, so diff 3 moves every glyph down 3
          // pixels and grows the height by 3.
          int diff=(font_ascent*3/4)-font_descent;
          font_yoff=diff;
          font_height+=diff;
          font_descent=(font_ascent*3/4);
        }
        if(font_ascent<(font_descent*3/4))
        {
          // Example: ascent 4 and descent 8 give 8*3/4 = 6, so the height grows by 2 but the
          // glyphs are not shifted.
          int diff=(font_descent*3/4)-font_ascent;
          font_height+=diff;
        }

        // The images start on the next byte boundary after the glyph table; Tint seeks back to
        // this offset.
        bsr.SyncToByteBoundary();
        tile_file_data__first_image_index=bsr.GetOffset();
    }
  }

  /**
   * Only flags the font as a phone font. No glyph data is loaded and text_align is not read.
   */
  public void InitPhoneFont(GS60_Applet applet,int font_id,int text_align)
  {
    this.applet=applet;

    is_phone_font=true;
    phone_font_id=font_id;
  }

  public void Release()
  {
    // After this call, Init must run again before a graphical font is drawn or measured.
    fg_color=null;
    bg_color=null;
    font_slot_tinted=null;
    split_image_num=null;
    split_image_x=null;
    split_image_y=null;
    split_image_w=null;
    split_image_h=null;
    split_image_yoff=null;
    //release each image before releasing the array to hold them
    if(font_images!=null)
    {
      // The loop bound is the same product Init used to size font_images.
      for(int i=0; i<num_split_images*num_tint_combos; i++)
      {
        if(font_images[i]!=null)
        {
          font_images[i].ReleaseImage();
        }
      }
    }
    font_images=null;
    Finalize();
  }

  /**
   * Makes this font the applet's current font and records exact_color for drawing. For a graphical
   * font it also picks the tinted slot nearest the requested colors. The anchor argument is not
   * read.
   */
  public void SetFontAndColor(int desired_bg_color,int exact_color,int numpad_align_flags_specifiying_anchor)
  {
    exact_fg_color=exact_color;

    applet.cur_font=this;
    if(is_phone_font)
    {
      applet.SetColor(exact_color);
    }
    else
    {
      //find NEAREST tint value match among the slots that have already been tinted
      int i,color_diff;
      int best_index,smaller_avg_diff;
      int fg_r_desired,fg_g_desired,fg_b_desired,fg_r,fg_g,fg_b;
      int bg_r_desired,bg_g_desired,bg_b_desired,bg_r,bg_g,bg_b;

      fg_r_desired=(exact_color >> 16)&0x0ff;
      fg_g_desired=(exact_color >> 8)&0x0ff;
      fg_b_desired=(exact_color)&0x0ff;
      bg_r_desired=(desired_bg_color >> 16)&0x0ff;
      bg_g_desired=(desired_bg_color >> 8)&0x0ff;
      bg_b_desired=(desired_bg_color)&0x0ff;

      best_index=0;
      smaller_avg_diff=999999999;
      // Distance is the sum of per-channel absolute differences, with the foreground counted
      // twice, plus the background differences. Example: wanted fg 0xFF0000 and bg 0 against a
      // slot with fg 0xFFFFFF and bg 0 gives (0+255+255)*2 + 0 = 1020.
      for(i=0; i<num_tint_combos; i++)
      {
        // Untinted slots are skipped; if no slot is tinted, slot 0 is chosen.
        if(font_slot_tinted[i])
        {
          fg_r=(fg_color[i]>>16)&0x0ff;
          fg_g=(fg_color[i]>>8)&0x0ff;
          fg_b=(fg_color[i])&0x0ff;
          color_diff=((fg_r-fg_r_desired)<0 ? -(fg_r-fg_r_desired) : (fg_r-fg_r_desired));
          color_diff+=((fg_g-fg_g_desired)<0 ? -(fg_g-fg_g_desired) : (fg_g-fg_g_desired));
          color_diff+=((fg_b-fg_b_desired)<0 ? -(fg_b-fg_b_desired) : (fg_b-fg_b_desired));
          color_diff<<=1;
          bg_r=(bg_color[i]>>16)&0x0ff;
          bg_g=(bg_color[i]>>8)&0x0ff;
          bg_b=(bg_color[i])&0x0ff;
          color_diff+=((bg_r-bg_r_desired)<0 ? -(bg_r-bg_r_desired) : (bg_r-bg_r_desired));
          color_diff+=((bg_g-bg_g_desired)<0 ? -(bg_g-bg_g_desired) : (bg_g-bg_g_desired));
          color_diff+=((bg_b-bg_b_desired)<0 ? -(bg_b-bg_b_desired) : (bg_b-bg_b_desired));
          //save the best match
          if(color_diff<smaller_avg_diff)
          {
            // The strict comparison keeps the lowest index when two slots tie.
            smaller_avg_diff=color_diff;
            best_index=i;
          }
        }
      }
      cur_tint_index=best_index;
    }
  }

  public void SetReTintIndex(int new_tint_index)
  {
    // No range check is made, so the index must be below num_tint_combos.
    cur_tint_index=new_tint_index;
  }

  /**
   * Builds slot 0: sets its colors to white on black, rewrites the palette of each embedded PNG to
   * that foreground, and loads every split image into font_images. The arguments are not read. Any
   * exception ends the method with no report.
   */
  public void Tint(int color__unused,int arg2__unused,int arg3__unused)
  {
    try
    {
      //only the first slot is ever tinted
      if(cur_tint_index!=0 && (cur_tint_index!=0 || fullcolor_font)) return;
      if(cur_tint_index>=num_tint_combos) return; //bail if too many tints being requested
      int cur_font_num=cur_tint_index++;
      font_slot_tinted[cur_font_num]=true;

      fg_color[cur_font_num]=0xFFFFFF;
      bg_color[cur_font_num]=0;

      GS60_BitStreamReader bsr=new GS60_BitStreamReader();
      bsr.Init(temp_file_data);
      bsr.SetOffset(tile_file_data__first_image_index); //skip to first image (skip past master header)

      {
        int i,j;
        int img_index__start=cur_font_num*num_split_images;
        int image_index;
        GS60_Image_Pipeline pipeline_img=new GS60_Image_Pipeline();
        for(i=0; i<num_split_images; i++)
        {
          image_index=img_index__start+i;
          // An image already held in the slot is released before it is loaded again.
          if(font_images[image_index]!=null)
          {
            font_images[image_index].ReleaseImage();
          }

          //each font image is a PNG file stored at the current byte offset
          {
            int tile_file_data__first_image_index__goes_w_img;
            int tile_file_data__next_file_pos;
            int read_ofs;

            // Each PNG starts on a byte boundary in the stream.
            bsr.SyncToByteBoundary();
            bg_color[cur_font_num]=0;

            //stop if an earlier slot already holds the same color
            for(j=0; j<cur_font_num && fg_color[cur_font_num]!=fg_color[j]; j++)
            {
            }
            // j reaches cur_font_num only if no earlier slot has the same foreground. For slot 0
            // the scan is empty and loading goes on.
            if(j!=cur_font_num) return;

            tile_file_data__first_image_index__goes_w_img=bsr.byte_offset;
            read_ofs=tile_file_data__first_image_index__goes_w_img;
            if(!fullcolor_font)
            {
              int palette_data_start_offset,total_palette_length_ret,trns_data_start_offset;
              palette_data_start_offset=total_palette_length_ret=trns_data_start_offset=0;
              //walk the PNG chunks (read_ofs points at the data of the current chunk)
              for(;;)
              {
                // read_ofs always points at a chunk's data, with the 4-byte big-endian length 8
                // bytes before it and the 4 type bytes just before it. The first step skips the
                // signature and the first chunk header, 16 bytes in all. Later steps add the
                // length plus 12, for the CRC and the next header. Example: data at 100 with
                // length 13 moves to 125.
                if(read_ofs==tile_file_data__first_image_index__goes_w_img)
                {
                  read_ofs+=16; //PNG signature plus the first chunk header
                }
                else
                {
                  read_ofs+=(((int)(temp_file_data[(read_ofs-8)+0]&0xff)<<24)|((int)(temp_file_data[(read_ofs-8)+1]&0xff)<<16)|((int)(temp_file_data[(read_ofs-8)+2]&0xff)<<8)|((int)(temp_file_data[(read_ofs-8)+3]&0xff)<<0))+12;
                }
                if(73==temp_file_data[read_ofs-4]
                && 69==temp_file_data[read_ofs-3]
                && 78==temp_file_data[read_ofs-2]
                && 68==temp_file_data[read_ofs-1])
                {
                  // The palette is rewritten only when both recorded chunks appeared before the
                  // end chunk; otherwise the image is loaded unchanged.
                  if(palette_data_start_offset!=0 && trns_data_start_offset!=0)
                  {
                    //replace each palette entry with the text color
                    for(int i_b=0; i_b<total_palette_length_ret; i_b+=3)
                    {
                      // Every 3-byte entry is overwritten in temp_file_data itself, so a later
                      // Tint reads the already changed bytes.
                      temp_file_data[palette_data_start_offset+i_b+0]=(byte)((fg_color[cur_font_num]>>16)&0xff);
                      temp_file_data[palette_data_start_offset+i_b+1]=(byte)((fg_color[cur_font_num]>>8)&0xff);
                      temp_file_data[palette_data_start_offset+i_b+2]=(byte)(fg_color[cur_font_num]&0xff);
                    }
                    //update crc
                    int crc_location,crc_val;
                    // The CRC sits right after the palette data and is recomputed starting at the
                    // chunk's type bytes, four before the data.
                    crc_location=palette_data_start_offset+total_palette_length_ret;
                    crc_val=GS60_Applet.static_applet.png_checksum__compute_crc(temp_file_data,crc_location,palette_data_start_offset-4);
                    // The CRC is stored big-endian, most significant byte first.
                    temp_file_data[(int)crc_location+0]=(byte)(crc_val>>24);
                    temp_file_data[(int)crc_location+1]=(byte)(crc_val>>16);
                    temp_file_data[(int)crc_location+2]=(byte)(crc_val>>8);
                    temp_file_data[(int)crc_location+3]=(byte)(crc_val>>0);
                  }
                  break; //found it
                }
                if(80==temp_file_data[read_ofs-4]
                && 76==temp_file_data[read_ofs-3]
                && 84==temp_file_data[read_ofs-2]
                && 69==temp_file_data[read_ofs-1])
                {
                  // Records where this chunk's data starts and its length, read from the 4 bytes 8
                  // before the data.
                  palette_data_start_offset=read_ofs;
                  total_palette_length_ret=(((int)(temp_file_data[(read_ofs-8)+0]&0xff)<<24)|((int)(temp_file_data[(read_ofs-8)+1]&0xff)<<16)|((int)(temp_file_data[(read_ofs-8)+2]&0xff)<<8)|((int)(temp_file_data[(read_ofs-8)+3]&0xff)<<0));
                }
                if(116==temp_file_data[read_ofs-4]
                && 82==temp_file_data[read_ofs-3]
                && 78==temp_file_data[read_ofs-2]
                && 83==temp_file_data[read_ofs-1])
                {
                  trns_data_start_offset=read_ofs;
                }
              }
            }
            else
            {
              //just find the end of the PNG file
              do
              {
                // Same chunk stepping as above, without recording any chunk, until the end chunk
                // is reached.
                if(read_ofs==tile_file_data__first_image_index__goes_w_img)
                {
                  read_ofs+=16;
                }
                else
                {
                  read_ofs+=(((int)(temp_file_data[(read_ofs-8)+0]&0xff)<<24)|((int)(temp_file_data[(read_ofs-8)+1]&0xff)<<16)|((int)(temp_file_data[(read_ofs-8)+2]&0xff)<<8)|((int)(temp_file_data[(read_ofs-8)+3]&0xff)<<0))+12;
                }
              }while(73!=temp_file_data[read_ofs-4]
                || 69!=temp_file_data[read_ofs-3]
                || 78!=temp_file_data[read_ofs-2]
                || 68!=temp_file_data[read_ofs-1]);
            }
            tile_file_data__next_file_pos=read_ofs+4; //just past the crc of the last chunk

            if(font_images[image_index] == null)
            {
              font_images[image_index] = new GS60_Android_Image();
            }
            // Example: an image starting at 1000 whose end chunk data sits at 1196 ends at 1200,
            // so 200 bytes are loaded and the reader then skips 1600 bits.
            font_images[image_index].LoadImageFromMemoryImage(temp_file_data, tile_file_data__first_image_index__goes_w_img, tile_file_data__next_file_pos-tile_file_data__first_image_index__goes_w_img,false);
            bsr.Skip((tile_file_data__next_file_pos-tile_file_data__first_image_index__goes_w_img)*8); //skip THIS block
          }
        }
      }

    }catch(Exception e){}
  }
}
