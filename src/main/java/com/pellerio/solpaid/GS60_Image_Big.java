/*
 * Holds a large image as a vertical stack of horizontal strips. subimage_height is 2048/width, so
 * each strip has at most 2048 pixels. LoadImage decodes a palette and run-length coded rows from
 * an asset, trims the image to the screen around a pin point, and loads each strip from one reused
 * BMP buffer; DrawImage draws the strips top to bottom. The Pipeline_ methods build strips one at
 * a time instead: Pipeline_Init sizes the strips and allocates the first scratch image, callers
 * add content in full-image coordinates, and Pipeline_Finalize turns the scratch into the current
 * strip until it returns false.
 */
package com.pellerio.solpaid;

//////////////////////////////////////////////////
class GS60_Image_Big
{
  /**
   * trimmed_x and trimmed_y count the columns and rows that LoadImage cut from the left and top of
   * the decoded image.
   */
  public int width,height,trimmed_x,trimmed_y,num_images;
  private GS60_Android_Image[] little_images=null;
  public GS60_Image_Pipeline pipeline_image=null;

  /**
   * Rows per strip. Example: width 320 gives 2048/320 = 6.
   */
  private int subimage_height;
  /**
   * Index of the strip the pipeline is building and its top row in full-image coordinates.
   */
  private int cur_pipeline_index,cur_pipeline_y_off;

  public GS60_Image_Big()
  {
  }

  /**
   * Strip i is drawn at y plus i times subimage_height; only the last strip can be shorter, so the
   * strips leave no gaps.
   */
  public void DrawImage(GS60_Applet applet, int x, int y)
  {
    int i, subimage_yoff;

    subimage_yoff=0;
    for(i=0; i<num_images; i++)
    {
      little_images[i].DrawImage(x,y+subimage_yoff,0xFFFFFF,0);
      subimage_yoff+=subimage_height;
    }
  }

  /**
   * Only compression codes 1 and 2 are decoded; any other first byte leaves the object unchanged.
   * pin_flags value 1 centers the image horizontally on pin_x and value 2 centers it vertically on
   * pin_y, and the image is trimmed to the screen in each pinned direction.
   */
  public void LoadImage(GS60_Applet applet, String path,int pin_flags,int pin_x,int pin_y)
  {
    int i;
    int x, y, j, k, image_num_bits, ofs;
    int read_image_compression_code;
    int bits_per_rgb444_component, trimmed_w, palette_size;
    byte palette_i_r, palette_i_g, palette_i_b;
    GS60_DynamicImage tile_big;
    boolean b1;

    byte[] file_buffer = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(path);
    {
      GS60_BitStreamReader bsr=new GS60_BitStreamReader();
      bsr.Init(file_buffer);
      if((read_image_compression_code=bsr.Read(8))==1
      || read_image_compression_code==2)
      {
        {
          width=bsr.Read(8); //0 for different format
          if(width==0) //bigger format? ONLY occurs if image is bigger than 255x255
          {
            width=bsr.Read(16); //full 16bit width
          }
          height=bsr.Read(8);
          if(height==0)
          {
            height=bsr.Read(16);
          }
          b1=(pin_flags&2)!=0; //only clip vertically if pinned vertically
          if(b1)
          {
            trimmed_y=0;
            if(b1)
            {
              // Example: height 600, pin_y 240 and screen height 480 give y = -60. The bottom cut
              // makes the height 540, then the top cut sets trimmed_y to 60 and the height to 480.
              y=pin_y-(height>>1);
              if(y+height>applet.dph_screen_h__use_macro_instead)
              {
                height=applet.dph_screen_h__use_macro_instead-y;
              }
              if(y<0)
              {
                trimmed_y=-y;
                height+=(y);
              }
            }
          }
          else
          {
            trimmed_y=0;
          }
          // Every row is decoded at this full width before the window from trimmed_x spanning
          // width columns is copied out.
          trimmed_w=width;
          if((pin_flags&1)!=0)
          {
            x=pin_x-(width>>1);
            if(x+width>applet.dph_screen_w__use_macro_instead)
            {
              width=applet.dph_screen_w__use_macro_instead-x;
            }
            if(x<0)
            {
              trimmed_x=-x;
              width+=x;
            }
            else trimmed_x=0;
          }
          else
          {
            trimmed_x=0;
          }
          // An odd width is made even: it grows by one if a decoded column remains to its right,
          // otherwise it shrinks by one. Example: an unpinned width of 321 becomes 320.
          if((width & 1)!=0)
          {
            if(width<(trimmed_w-trimmed_x)) width++;
            else width--;
          }

          palette_size=bsr.Read(8);
          if(palette_size==0) palette_size=256; //0 = too many for 1 byte
          final int palette_data_offset=54; //start of the palette within the BMP data
          int palette_data_index=palette_data_offset;
          image_num_bits=GS60_BitStreamReader.Utility_BitsReqdToRepresentIntRange(palette_size);
          bits_per_rgb444_component=bsr.Read(4);
          subimage_height=2048 / width;
          tile_big=new GS60_DynamicImage();
          tile_big.Init(width,subimage_height,false);
          byte[] normal_image_bmp_data_buffer = new byte[trimmed_w]; //one decoded row, before horizontal trimming
          for(j=0; j<palette_size; j++)
          {
            // Each component is scaled up by shifting; with 4 bits, 15 becomes 240.
            palette_i_r=(byte)((bsr.Read(bits_per_rgb444_component)) << (8-bits_per_rgb444_component));
            palette_i_g=(byte)((bsr.Read(bits_per_rgb444_component)) << (8-bits_per_rgb444_component));
            palette_i_b=(byte)((bsr.Read(bits_per_rgb444_component)) << (8-bits_per_rgb444_component));
            // Entries are written as B, G, R, 0 from offset 54 of tile_big's buffer, which is
            // reused for every strip.
            tile_big.bmp[palette_data_index++]=palette_i_b;
            tile_big.bmp[palette_data_index++]=palette_i_g;
            tile_big.bmp[palette_data_index++]=palette_i_r;
            tile_big.bmp[palette_data_index++]=(byte)0;
          }
          // Example: height 100 with 6-row strips gives 17 strips, the last one holding 4 rows.
          num_images=(height+subimage_height-1)/subimage_height;
          little_images=new GS60_Android_Image[num_images];
          int bits_per_repeat_code_size=bsr.Read(3);
          int bits_per_literal_code_size=bsr.Read(3);
          int rows_to_skip=trimmed_y;
          //j is set while the rows trimmed off the top are still being skipped
          for(i=0,y=0,j=(rows_to_skip!=0 ? 1 : 0); y<height; )
          {
            int subimage_h=subimage_height;
            // Only the last strip can be shorter, and the tile is resized to its height.
            if((height-y)<subimage_height)
            {
              subimage_h=(height-y);
              tile_big.Resize(width,subimage_h);
            }
            for(int yy=0; yy<subimage_h; yy++)
            {
              ofs=0; //offset into the decoded row buffer
              int tile_bmp_write_offset=tile_big.GetPixelRow(yy); //start while iterator at beginning of each row
              for(x=0; x<trimmed_w; )
              {
                // A 1 bit starts a repeat run: a count, then one palette index repeated that many
                // times. A 0 bit starts a literal run: a count, then that many indexes. x counts
                // the decoded pixels across trimmed_w.
                if(bsr.Read(1)!=0)
                {
                  //repeat runs
                  k=bsr.Read(bits_per_repeat_code_size);
                  x+=k;
                  byte palette_index_decoded=(byte)bsr.Read(image_num_bits);
                  while(k-->0)
                  {
                    normal_image_bmp_data_buffer[ofs++]=palette_index_decoded;
                  }
                }
                else
                {
                  //literal runs
                  k=bsr.Read(bits_per_literal_code_size);
                  x+=k;
                  while(k-->0)
                  {
                    normal_image_bmp_data_buffer[ofs++]=(byte)bsr.Read(image_num_bits);
                  }
                }
              }
              if(j!=0)
              {
                //row is trimmed off the top, discard it
                if(--rows_to_skip==0)
                {
                  // Leaving here saves no strip in this pass; the outer loop restarts the same
                  // strip with j cleared, so exactly trimmed_y rows are discarded.
                  break;
                }
                // Cancels the loop's yy++, so a discarded row does not use up a strip row.
                yy--;
              }
              else
              {
                //copy the visible part of the row
                for(x=0; x<width; x++)
                {
                  tile_big.bmp[tile_bmp_write_offset++]=normal_image_bmp_data_buffer[trimmed_x+x];
                }
                y++;
              }
            }
            // A strip is saved only after a pass that skipped no rows.
            if(j==0)
            {
              if(little_images[i]==null)
              {
                little_images[i]=new GS60_Android_Image();
              }
              // The whole BMP buffer is passed, including the palette written before the loop.
              little_images[i].LoadImageFromMemoryImage(tile_big.GetBMP(),0,tile_big.GetBMPSize(),false);
              i++;
            }
            j=0;
          }
          tile_big.Release();
        }
      }
    }
  }

  public void Pipeline_AddImage(byte[] img_data,int x,int y,int trns_color)
  {
    // y is given in full-image rows; subtracting cur_pipeline_y_off makes it relative to the
    // current strip. The Add methods differ only in the flag bit ORed into the last argument.
    pipeline_image.AddFromRLE_LightmapStencilOrImage(img_data,x,y-cur_pipeline_y_off,0,0,0|trns_color|8);
  }

  public void Pipeline_AddLightmap(byte[] lightmap_data,int x__new,int y__new,int intensity_color)
  {
    pipeline_image.AddFromRLE_LightmapStencilOrImage(lightmap_data,x__new,y__new-cur_pipeline_y_off,0,0,0|intensity_color|16);
  }

  public void Pipeline_AddSpotlight(int lightray_x,int lightray_y,int lightray_r,int encoded_start_r,int encoded_star_g__encoded_start_b)
  {
    pipeline_image.AddSpotlight(lightray_x,lightray_y-cur_pipeline_y_off,lightray_r,encoded_start_r,encoded_star_g__encoded_start_b);
  }

  public void Pipeline_AddStencil(byte[] stencil_data,int x__new,int y__new,int height__new,int bytes_used_by_data,int allow_stencil_code)
  {
    pipeline_image.AddFromRLE_LightmapStencilOrImage(stencil_data,x__new,y__new-cur_pipeline_y_off,height__new,bytes_used_by_data,0|allow_stencil_code|32);
  }
  
  public void Pipeline_AllocateNextImage()
  {
    int pipeline_scratch_image_w,pipeline_scratch_image_h;

    // The previous scratch image is released before a new one is made.
    Pipeline_ReleaseImage();
    pipeline_scratch_image_w=width;
    if(cur_pipeline_index==num_images-1)
    {
      // Example: width 320 and height 100 give 17 strips of 6 rows, so the last one is 100 - 6*16
      // = 4 rows.
      pipeline_scratch_image_h=height-(subimage_height*(num_images-1));
    }
    else
    {
      pipeline_scratch_image_h=subimage_height;
    }
    pipeline_image=new GS60_Image_Pipeline();
    pipeline_image.Init(pipeline_scratch_image_w,pipeline_scratch_image_h);
  }

  public void Pipeline_Fill(int argb_value)
  {
    pipeline_image.Fill(argb_value);
  }

  //Stage 2
  public boolean Pipeline_Finalize(GS60_Applet applet,boolean fullcolor)
  {
    // The strip's old image is passed to CreateImage, and whatever it returns replaces that entry.
    little_images[cur_pipeline_index]=pipeline_image.CreateImage(applet,little_images[cur_pipeline_index],fullcolor);

    cur_pipeline_y_off+=subimage_height;
    cur_pipeline_index++;
    // Returns false after the last strip and frees the scratch. Otherwise it allocates the scratch
    // for the next strip and returns true, so callers repeat adding content and finalizing until
    // false.
    if(cur_pipeline_index>=num_images)
    {
      Pipeline_ReleaseImage();
      return false;
    }
    else
    {
      Pipeline_AllocateNextImage();

      return true;
    }
  }

  public void Pipeline_Init(int img_w,int img_h)
  {
    //Stage 0 (allocate full buffer)
    ReleaseImage();
    // The width is rounded up to even, so 321 becomes 322.
    if((img_w&1)!=0) img_w++;
    width=img_w;
    height=img_h;
    subimage_height=2048/width;
    num_images=(height+subimage_height-1)/subimage_height;
    little_images=new GS60_Android_Image[num_images];
    
//Stage 1 (wait on subdivisions to become available)
    cur_pipeline_index=0;
    cur_pipeline_y_off=0;
    Pipeline_AllocateNextImage();

    return;
  }

  public void Pipeline_ReleaseImage()
  {
    if(pipeline_image!=null)
    {
      pipeline_image.Unload();
      pipeline_image=null;
    }
  }

  public void ReleaseImage()
  {
    if(little_images!=null)
    {
      // num_images must still match the array's length here, since it is the loop bound.
      for(int i=0; i<num_images; i++)
      {
        if(little_images[i]!=null)
        {
          little_images[i].ReleaseImage();
        }
      }
      little_images=null;
    }
    Pipeline_ReleaseImage();
  }

  public boolean isLoaded()
  {
    boolean is_loaded=true;
    // True as soon as the strips array exists, even before every strip has been filled.
    if(little_images==null)
    {
      is_loaded=false;
    }
    return(is_loaded);
  }
}
