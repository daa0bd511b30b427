/*
 * Builds a paletted picture with a signed light value per pixel, then turns it into an image
 * object. Init sizes both buffers and seeds the palette. AddFromRLE_LightmapStencilOrImage decodes
 * bit-packed run-length data into the pixel indices or the light channel, AddSpotlight adds radial
 * light, and Fill and SetColor write colours directly. CreateImage folds the light into the pixels
 * through QuantizeLightmap, which allocates brightened or darkened palette entries, and then
 * copies the palette and pixels into a BMP. All of these share the palette arrays and
 * pal_entries_used, and Init must run before any drawing because it creates the buffers.
 */
package com.pellerio.solpaid;

class GS60_Image_Pipeline {
   private int height;
   /**
    * One palette index per pixel, row-major with stride width.
    */
   private byte[] image;
   /**
    * Signed brightness offset per pixel, laid out like image; CreateImage adds it to each colour
    * component when it quantizes.
    */
   private short[] light_channel;
   /**
    * The three colour tables are indexed in parallel; Init sets entry 1 to (255,0,255), the colour
    * QuantizeLightmap treats as transparent.
    */
   private byte[] pal_blu;
   private byte[] pal_grn;
   private byte[] pal_red;
   /**
    * Per-decode lookup from a source index to either a destination palette index, where 0 means
    * leave the pixel as is, or a signed light delta for lightmaps.
    */
   private byte[] pal_remapper;
   private int width;
   /**
    * Next free palette slot; slots from 1 up to just below it are in use.
    */
   public int pal_entries_used;

   public GS60_Image_Pipeline() {
      this.pal_red = new byte[256];
      this.pal_grn = new byte[256];
      this.pal_blu = new byte[256];
      this.pal_remapper = new byte[256];
      this.image = null;
      this.light_channel = null;
   }

   /**
    * Adds light to each component and clamps the result to 0..255, then returns a matching entry
    * or appends one. Example: light -40 on (30,100,250) gives (0,60,210).
    */
   private byte AllocatePaletteEntry_Lit(byte red, byte green, byte blue, int light) {
      if (light != 0) {
         int litRed = light + (red & 255);
         int litGreen = light + (green & 255);
         int litBlue = light + (blue & 255);
         if (litRed < 0) {
            red = 0;
         } else if (litRed > 255) {
            red = -1;
         } else {
            red = (byte)litRed;
         }

         if (litGreen < 0) {
            green = 0;
         } else if (litGreen > 255) {
            green = -1;
         } else {
            green = (byte)litGreen;
         }

         if (litBlue < 0) {
            blue = 0;
         } else if (litBlue > 255) {
            blue = -1;
         } else {
            blue = (byte)litBlue;
         }
      }

      // The search starts at 1, so slot 0 is never matched.
      for(int index = 1; index < this.pal_entries_used; ++index) {
         if (this.pal_red[index] == red && this.pal_grn[index] == green && this.pal_blu[index] == blue) {
            return (byte)index;
         }
      }

      // When all 256 slots are taken, the count is pulled back to 255 and the new colour
      // overwrites slot 255 instead of writing past the arrays.
      if (this.pal_entries_used >= 256) {
         this.pal_entries_used = 255;
      }

      this.pal_red[this.pal_entries_used] = red;
      this.pal_grn[this.pal_entries_used] = green;
      this.pal_blu[this.pal_entries_used] = blue;
      return (byte)this.pal_entries_used++;
   }

   /**
    * Same lookup-or-append as the lit variant, without the light adjustment.
    */
   private byte AllocatePaletteEntry_Unlit(byte red, byte green, byte blue) {
      for(int index = 1; index < this.pal_entries_used; ++index) {
         if (this.pal_red[index] == red && this.pal_grn[index] == green && this.pal_blu[index] == blue) {
            return (byte)index;
         }
      }

      if (this.pal_entries_used >= 256) {
         this.pal_entries_used = 255;
      }

      this.pal_red[this.pal_entries_used] = red;
      this.pal_grn[this.pal_entries_used] = green;
      this.pal_blu[this.pal_entries_used] = blue;
      return (byte)this.pal_entries_used++;
   }

   // Rounds the light channel to steps of 16, diffusing the error right and down,
   // and replaces each pixel with its lit palette entry.
   private void QuantizeLightmap(boolean transparent) {
      int pixel = 0;
      int half = 16 >> 1;

      for(int row = 0; row < this.height; ++row) {
         for(int column = 0; column < this.width; ++column) {
            // Rounds to the nearest multiple of 16: 23 becomes 16 with error 7, and -9 becomes -16
            // with error 7.
            int quantized = this.light_channel[pixel] + half & ~(16 - 1);
            int error = this.light_channel[pixel] - quantized;
            int index = this.image[pixel] & 255;
            // When transparent is set, pixels showing the (255,0,255) entry are left unchanged and
            // pass no error on.
            if (!transparent || this.pal_red[index] != -1 || this.pal_grn[index] != 0 || this.pal_blu[index] != -1) {
               // An error of 7 sends 3 to the right and 4 downward; nothing is carried past the
               // end of a row.
               int errorRight = error >> 1;
               int errorDown = error - errorRight;
               if (column < this.width - 1) {
                  this.light_channel[pixel + 1] += errorRight;
               }

               if (row < this.height - 1) {
                  this.light_channel[this.width + pixel] += errorDown;
               }

               // Zero light keeps the original index and allocates nothing.
               if (quantized != 0) {
                  this.image[pixel] = this.AllocatePaletteEntry_Lit(
                          this.pal_red[index], this.pal_grn[index], this.pal_blu[index], quantized
                  );
               }
            }

            ++pixel;
         }
      }
   }

   /**
    * Decodes one bit-packed RLE picture at (x,y) into image, or adds it into light_channel as
    * deltas. Flag bits: 1 transparent, 2 and 4 centre horizontally and vertically on (x,y), 8
    * stencil, 16 lightmap, 32 gradient from fromColor to toColor. The stream holds an 8-bit value
    * that is read and dropped, then width and height (8 bits, or 16 bits when that is 0), the
    * palette, two run-length bit widths, and then rows of runs.
    */
   public void AddFromRLE_LightmapStencilOrImage(GS60_BitStreamReader reader, int x, int y, int fromColor, int toColor, int flags) {
      boolean isLightmap = (flags & 16) != 0;
      boolean isStencil = (flags & 8) != 0;
      boolean isGradient = (flags & 32) != 0;
      boolean isTransparent = (flags & 1) != 0;
      int baseRed = fromColor >> 16 & 255;
      int baseGreen = fromColor >> 8 & 255;
      int baseBlue = fromColor & 255;
      int deltaRed = (toColor >> 16 & 255) - (fromColor >> 16 & 255);
      int deltaGreen = (toColor >> 8 & 255) - (fromColor >> 8 & 255);
      int deltaBlue = (toColor & 255) - (fromColor & 255);
      reader.Read(8);
      int srcWidth = reader.Read(8);
      if (srcWidth == 0) {
         srcWidth = reader.Read(16);
      }

      // The unclipped width is kept so that every run of a row can be read even when only part of
      // the row is drawn.
      int fullWidth = srcWidth;
      int srcHeight = reader.Read(8);
      if (srcHeight == 0) {
         srcHeight = reader.Read(16);
      }

      int skipColumns = 0;
      int skipRows = 0;
      // Centring shifts the position by half the size: width 9 at x 20 starts at 16.
      int destX = x - ((flags & 2) != 0 ? srcWidth >> 1 : 0);
      int destY = y - ((flags & 4) != 0 ? srcHeight >> 1 : 0);
      // Top clipping trims the height and records how many whole source rows must be read past.
      if (destY < 0) {
         srcHeight += destY;
         skipRows = -destY;
         destY = 0;
         if (srcHeight <= 0) {
            return;
         }
      }

      if (srcHeight + destY > this.height) {
         srcHeight = this.height - destY;
      }

      if (srcHeight <= 0) {
         return;
      }

      // Left clipping: skipColumns source pixels of each row are read but not drawn.
      if (destX < 0) {
         srcWidth += destX;
         skipColumns = -destX;
         destX = 0;
         if (srcWidth < 0) {
            return;
         }
      }

      if (srcWidth + destX > this.width) {
         srcWidth = this.width - destX;
      }

      if (srcWidth <= 0) {
         return;
      }

      int colorCount = reader.Read(8);
      // A count of 0 stands for 256 entries.
      if (colorCount == 0) {
         colorCount = 256;
      }

      int indexBits = GS60_BitStreamReader.Utility_BitsReqdToRepresentIntRange(colorCount);
      int componentBits = reader.Read(4);

      for(int entry = 0; entry < colorCount; ++entry) {
         // Components are widened to 8 bits by shifting: with 5 bits, 31 becomes 248.
         int red = reader.Read(componentBits) << 8 - componentBits;
         int green = reader.Read(componentBits) << 8 - componentBits;
         int blue = reader.Read(componentBits) << 8 - componentBits;
         if (isLightmap) {
            // Lightmap palettes store red minus 128 as a signed delta: red 200 gives +72, and red
            // 0 gives -128.
            this.pal_remapper[entry] = (byte)(red - 128);
         } else {
            boolean transparentEntry = false;
            if (isGradient) {
               // In gradient mode the (255,0,255) key first becomes black, so with the transparent
               // flag it ends up transparent.
               if (red == 255 && blue == 255 && green == 0) {
                  blue = 0;
                  red = 0;
               }

               if (blue == 0 && isTransparent) {
                  transparentEntry = true;
               } else {
                  // the blue component selects a position between the two colors
                  red = baseRed + (blue & 255) * deltaRed / 255;
                  // Example: from 0x000000 to 0xFF8000, blue 128 gives red 128, green 64 and blue
                  // 0.
                  green = baseGreen + (blue & 255) * deltaGreen / 255;
                  blue = baseBlue + (blue & 255) * deltaBlue / 255;
               }
            }

            // Stencils drop the (255,0,255) key when transparent is set; the test runs on the
            // colour after any gradient mapping.
            if (isStencil && isTransparent && red == 255 && blue == 255 && green == 0) {
               transparentEntry = true;
            }

            if (transparentEntry) {
               // After Init the allocators never return 0, so 0 here marks a pixel that the image
               // path leaves unchanged.
               this.pal_remapper[entry] = 0;
            } else {
               this.pal_remapper[entry] = this.AllocatePaletteEntry_Unlit((byte)red, (byte)green, (byte)blue);
            }
         }
      }

      // Bit widths of the length field for repeat runs and for literal runs.
      int repeatBits = reader.Read(3);
      int literalBits = reader.Read(3);

      // skip the rows clipped off the top
      for(; skipRows > 0; --skipRows) {
         int count;
         // Each run starts with a 1-bit flag: 1 is a repeat run of count pixels sharing one index,
         // and 0 is a literal run followed by count indices.
         for(int column = 0; column < fullWidth; column += count) {
            if (reader.Read(1) != 0) {
               count = reader.Read(repeatBits);
               reader.Skip(indexBits);
            } else {
               count = reader.Read(literalBits);
               reader.Skip(count * indexBits);
            }
         }
      }

      // Both offsets address the same pixel, because image and light_channel have the same size
      // and stride.
      int lightOffset = this.width * destY + destX;
      int imageOffset = this.width * destY + destX;
      int stride = this.width;

      for(; srcHeight > 0; --srcHeight) {
         int lightPos = lightOffset;
         lightOffset += stride;
         int imagePos = imageOffset;
         imageOffset += stride;
         // remaining counts the source pixels of this row whose run headers are still unread; it
         // drops by each run's length as that header is read.
         int remaining = fullWidth;
         int toSkip = skipColumns;
         int repeat;
         int run;

         // skip the columns clipped off the left
         while(true) {
            repeat = reader.Read(1);
            if (repeat != 0) {
               int count = reader.Read(repeatBits);
               remaining -= count;
               // A run longer than what is left to skip is cut to its visible part. A literal run
               // also skips its hidden indices, while a repeat run keeps its single index for the
               // drawing loop. Example: 3 to skip and a literal run of 5 leave 2 to draw after 3
               // indices are skipped.
               if (count <= toSkip) {
                  toSkip -= count;
                  reader.Skip(indexBits);
                  continue;
               }

               run = count - toSkip;
            } else {
               int count = reader.Read(literalBits);
               remaining -= count;
               if (count <= toSkip) {
                  toSkip -= count;
                  reader.Skip(indexBits * count);
                  continue;
               }

               run = count - toSkip;
               reader.Skip(indexBits * toSkip);
            }

            break;
         }

         // left counts the visible pixels still to fill in this row; drawing stops when it reaches
         // zero.
         int left = srcWidth;
         if (isLightmap) {
            while(true) {
               nextRun: {
                  if (repeat == 0) {
                     if (run < left) {
                        left -= run;
                        while(run != 0) {
                           this.light_channel[lightPos] += this.pal_remapper[reader.Read(indexBits)];
                           ++lightPos;
                           --run;
                        }

                        break nextRun;
                     }

                     // A literal run that reaches past the right edge draws its visible part and
                     // skips the indices of the rest.
                     int excess = run - left;
                     while(left != 0) {
                        this.light_channel[lightPos] += this.pal_remapper[reader.Read(indexBits)];
                        --left;
                        ++lightPos;
                     }

                     reader.Skip(excess * indexBits);
                     break;
                  }

                  short delta = (short)this.pal_remapper[reader.Read(indexBits)];
                  // A repeat run has already read its one index, so nothing is left to skip when
                  // it is cut at the edge.
                  if (run >= left) {
                     if (delta != 0) {
                        while(left != 0) {
                           this.light_channel[lightPos] += delta;
                           --left;
                           ++lightPos;
                        }
                     }

                     break;
                  }

                  left -= run;
                  if (delta != 0) {
                     while(run != 0) {
                        this.light_channel[lightPos] += delta;
                        ++lightPos;
                        --run;
                     }

                     break nextRun;
                  }

                  // A zero delta only moves the position forward.
                  lightPos += run;
               }

               // The next run header is read only while visible pixels remain.
               repeat = reader.Read(1);
               run = reader.Read(repeat != 0 ? repeatBits : literalBits);
               remaining -= run;
            }
         } else {
            while(true) {
               nextRun: {
                  if (repeat == 0) {
                     if (run < left) {
                        left -= run;
                        while(run != 0) {
                           byte value = this.pal_remapper[reader.Read(indexBits)];
                           // Remapper value 0 leaves the existing pixel, so transparent entries
                           // let earlier drawing show through.
                           if (value != 0) {
                              this.image[imagePos] = value;
                           }

                           ++imagePos;
                           --run;
                        }

                        break nextRun;
                     }

                     int excess = run - left;
                     while(left != 0) {
                        byte value = this.pal_remapper[reader.Read(indexBits)];
                        if (value != 0) {
                           this.image[imagePos] = value;
                        }

                        ++imagePos;
                        --left;
                     }

                     reader.Skip(excess * indexBits);
                     break;
                  }

                  byte value = this.pal_remapper[reader.Read(indexBits)];
                  if (run >= left) {
                     if (value != 0) {
                        while(left != 0) {
                           this.image[imagePos] = value;
                           --left;
                           ++imagePos;
                        }
                     }

                     break;
                  }

                  left -= run;
                  if (value != 0) {
                     while(run != 0) {
                        this.image[imagePos] = value;
                        ++imagePos;
                        --run;
                     }

                     break nextRun;
                  }

                  // A transparent repeat run only moves the position past its pixels.
                  imagePos += run;
               }

               repeat = reader.Read(1);
               run = reader.Read(repeat != 0 ? repeatBits : literalBits);
               remaining -= run;
            }
         }

         // skip the rest of the row clipped off the right
         int count;
         // The loop ends only when remaining reaches exactly zero, so the run lengths of each row
         // must add up to the full width.
         for(; remaining != 0; remaining -= count) {
            if (reader.Read(1) != 0) {
               count = reader.Read(repeatBits);
               reader.Skip(indexBits);
            } else {
               count = reader.Read(literalBits);
               reader.Skip(indexBits * count);
            }
         }
      }
   }

   /**
    * Wraps the byte array in a new bit reader and decodes from its start.
    */
   public void AddFromRLE_LightmapStencilOrImage(byte[] data, int x, int y, int fromColor, int toColor, int flags) {
      GS60_BitStreamReader reader = new GS60_BitStreamReader();
      reader.Init(data);
      this.AddFromRLE_LightmapStencilOrImage(reader, x, y, fromColor, toColor, flags);
   }

   /**
    * Adds intensity to light_channel around (x,y): the full amount within innerRadius, fading
    * linearly to zero at outerRadius, and nothing beyond. Coordinates and radii use 14 fractional
    * bits, and outerRadius must exceed innerRadius because equal radii divide by zero.
    */
   public void AddSpotlight(int x, int y, int intensity, int innerRadius, int outerRadius) {
      int inner = innerRadius << 14;
      int outer = outerRadius << 14;
      // scale is 2^28 divided by the fade width, so (outer - distance) * scale >> 14 is the fade
      // fraction with 14 fractional bits.
      int scale = (int)(268435456L / (long)(outer - inner));
      int pixel = 0;

      for(int row = 0; row < this.height; ++row) {
         int dy = row - y << 14;

         for(int column = 0; column < this.width; ++column) {
            int dx = column - x << 14;
            int absDy = dy < 0 ? -dy : dy;
            int absDx = dx < 0 ? -dx : dx;
            int distance;
            // approximates the Euclidean distance from the larger and smaller components
            if (absDy > absDx) {
               // About 0.961 times the larger component plus 0.398 times the smaller one; for
               // (3,4) this gives about 5.04 against the exact 5.
               distance = absDy - (absDy >> 5) - (absDy >> 7)
                       + ((absDx + (absDx >> 1) >> 2) + (absDx + (absDx >> 1) >> 6));
            } else {
               distance = absDx - (absDx >> 5) - (absDx >> 7)
                       + ((absDy + (absDy >> 1) >> 2) + (absDy + (absDy >> 1) >> 6));
            }

            if (distance < outer) {
               if (distance > inner) {
                  // Example: with inner 10, outer 20 and distance 15 the fraction truncates to
                  // 8190/16384, so intensity 100 adds 49.
                  this.light_channel[pixel] += (int)((long)intensity * (int)((long)(outer - distance) * scale >> 14) >> 14);
               } else {
                  this.light_channel[pixel] += intensity;
               }
            }

            ++pixel;
         }
      }

   }

   /**
    * Bakes the light into the pixels, builds a BMP from this palette and these pixels, and loads
    * it into output, creating a new output when it is null.
    */
   public GS60_Android_Image CreateImage(GS60_Applet applet, GS60_Android_Image output, boolean transparent) {
      // Quantizing can append palette entries, so it has to run before the palette is copied.
      this.QuantizeLightmap(transparent);
      GS60_DynamicImage bitmap = new GS60_DynamicImage();
      bitmap.Init(this.width, this.height, transparent);

      // palette follows the 54-byte BMP header; entry 0 is left out
      int offset = 54;
      for(int index = 1; index < this.pal_entries_used; ++index) {
         // Each BMP palette entry is stored as blue, green, red and a zero byte.
         bitmap.bmp[offset++] = this.pal_blu[index];
         bitmap.bmp[offset++] = this.pal_grn[index];
         bitmap.bmp[offset++] = this.pal_red[index];
         bitmap.bmp[offset++] = 0;
      }

      // The decrement below changes image itself, so afterwards it holds BMP indices, with the
      // (255,0,255) entry at 0.
      int pixel = 0;

      for(int row = 0; row < this.height; ++row) {
         int rowOffset = bitmap.GetPixelRow(row);
         for(int column = 0; column < this.width; ++column) {
            // shift indices down by one to match the palette written above
            this.image[pixel]--;
            bitmap.bmp[rowOffset] = this.image[pixel];
            ++rowOffset;
            ++pixel;
         }
      }

      if (output == null) {
         output = new GS60_Android_Image();
      }

      output.LoadImageFromMemoryImage(bitmap.GetBMP(), 0, bitmap.GetBMPSize(), false);
      bitmap.Release();
      return output;
   }

   /**
    * Allocates the colour once and writes it to every pixel, including the extra column added when
    * the width is rounded up.
    */
   public void Fill(int color) {
      byte index = this.AllocatePaletteEntry_Unlit((byte)(color >> 16 & 255), (byte)(color >> 8 & 255), (byte)(color & 255));

      for(int pixel = this.width * this.height - 1; pixel >= 0; --pixel) {
         this.image[pixel] = index;
      }

   }

   /**
    * Packs an entry as 0xRRGGBB; masking each byte stops values above 127 from going negative.
    */
   public int GetColor(int index) {
      return ((this.pal_red[index] & 255) << 16) + ((this.pal_grn[index] & 255) << 8) + (this.pal_blu[index] & 255);
   }

   /**
    * Rounds the width up to even (5 becomes 6) and clears the light. Every pixel starts at entry
    * 1, and setting pal_entries_used to 2 keeps slot 0 unused.
    */
   public void Init(int width, int height) {
      this.Unload();
      this.width = width + 1 & -2;
      this.height = height;
      this.pal_entries_used = 2;
      this.pal_red[1] = -1;
      this.pal_grn[1] = 0;
      this.pal_blu[1] = -1;
      this.image = new byte[this.width * this.height];
      this.light_channel = new short[this.width * this.height];

      for(int pixel = this.width * this.height - 1; pixel >= 0; --pixel) {
         this.image[pixel] = 1;
         this.light_channel[pixel] = 0;
      }

   }

   /**
    * Overwrites an entry in place without changing pal_entries_used, so pixels already using that
    * index change colour as well.
    */
   public void SetColor(int index, int color) {
      this.pal_red[index] = (byte)(color >> 16 & 255);
      this.pal_grn[index] = (byte)(color >> 8 & 255);
      this.pal_blu[index] = (byte)(color & 255);
   }

   /**
    * Drops both pixel buffers; the palette and its count stay until the next Init.
    */
   public void Unload() {
      this.image = null;
      this.light_channel = null;
   }
}
