/*
 * Builds and edits an in-memory 8-bit palettized Windows BMP held in bmp. The buffer has a 54-byte
 * header, a 256-entry blue-green-red-zero palette, and bottom-up pixel rows padded to a multiple
 * of four bytes. Images are decoded from an adaptive run-length bitstream, either from a reader,
 * from a named asset, or through a temporary image that is then rotated or mirrored according to
 * flags. Init must run before Resize, the palette editors or pixel access, since those write into
 * bmp without allocating it. The palette methods recolour the whole image in place by rewriting
 * only the 256 palette entries.
 */
package com.pellerio.solpaid;

public class GS60_DynamicImage {
	/**
	 * w is the pixel width and h the row count. stride_w is w rounded up to a multiple of four,
	 * which is the byte length of each stored row.
	 */
	public int w, h, stride_w;
	
	private boolean transparent;
	
	/**
	 * Packed 0xRRGGBB value whose channels ReloadFromAdaptiveRleBitstream adds to every decoded
	 * palette colour before clamping.
	 */
	private int bias_color = 0;
	
	/**
	 * Finds one pixel's colour without decoding the image. It reads the same header and run layout
	 * as ReloadFromAdaptiveRleBitstream from the reader's current offset, walks runs row by row
	 * until the run covering (p_x, p_y) is reached, then jumps back to the palette and returns
	 * that entry as 0xRRGGBB. The reader is left just after the blue component. Unlike the full
	 * decoder, it applies neither bias_color nor the pixel-format offset.
	 */
	static int GetColorAtXYFromRLEBitstream(GS60_BitStreamReader bs, int p_x, int p_y) {
		int color;
		int max_bits_per_color_component;
		int number_of_colors;
		int palette_offset;
		int color_bits_per_object;
		int width_bits_per_run;
		int length_bits_per_run;
		int w,h;
		
		// The pixel-format byte is skipped here.
		bs.Read(8);
		// A zero byte escapes to a following 16-bit value, so sizes above 255 take 24 bits.
		w=bs.Read(8); if (0 == w) w = bs.Read(16);
		h=bs.Read(8); if (0 == h) h = bs.Read(16);
		
		number_of_colors = bs.Read(8);
		// A count byte of 0 stands for 256 entries.
		if (number_of_colors == 0)
			number_of_colors = 256;
		color_bits_per_object = GS60_BitStreamReader.Utility_BitsReqdToRepresentIntRange(number_of_colors);
		max_bits_per_color_component = bs.Read(4);
		palette_offset = bs.GetOffset();
		// Each palette entry holds three components of max_bits_per_color_component bits. The
		// palette start is remembered so the chosen entry can be read afterwards.
		bs.Skip(number_of_colors*3*max_bits_per_color_component);
		width_bits_per_run = bs.Read(3);
		length_bits_per_run = bs.Read(3);
		color = -1;
		
		for (int y = 0; y < h; ++y) {
			for (int x = 0; x < w;) {
				// A set flag bit starts a run of one repeated index. That index is read only if
				// the target pixel lies inside the run; otherwise it is skipped.
				if (0 != (bs.Read(1))) {
					int run_length = bs.Read(width_bits_per_run);
					x += run_length;
					// x now points past the run, so p_x < x means the pixel lies in this run. Runs
					// on earlier rows never match because p_y must equal y.
					if (p_y == y && p_x < x) {
						color = bs.Read(color_bits_per_object);
						break;
					}
					bs.Skip(color_bits_per_object);
				}
				else {
					// A clear flag bit starts a run of literal indices, and the reader skips those
					// before the target. For example, a run from x=4 of length 6 with p_x=7 skips
					// 3 indices, then reads one.
					int run_length = bs.Read(length_bits_per_run);
					x += run_length;
					if (p_y == y && p_x < x) {
						bs.Skip((p_x - (x - run_length))*color_bits_per_object);
						color = bs.Read(color_bits_per_object);
						break;
					}
					bs.Skip(run_length*color_bits_per_object);
				}
			}
			if (color >= 0)
				break;
		}
		
		// Components are scaled to 8 bits by shifting left; with 5-bit components the value 31
		// becomes 248.
		int shift = 8-max_bits_per_color_component;
		bs.SetOffset(palette_offset + color*(max_bits_per_color_component*3));
		int r,g,b;
		r = bs.Read(max_bits_per_color_component)<<shift;
		g = bs.Read(max_bits_per_color_component)<<shift;
		b = bs.Read(max_bits_per_color_component)<<shift;
		return b+(g<<8)+(r<<16);		
	}
	
	public byte[] bmp;

	GS60_DynamicImage() {
		bmp = null;
	}
	
	/**
	 * Turns the palette into a two-colour gradient. Each entry's blue byte is taken as a 0..255
	 * weight, and the entry becomes col1 blended toward col2 (both packed 0xRRGGBB), so 0 gives
	 * col1 and 255 gives col2. Division truncates toward zero, so intermediate weights land
	 * slightly toward col1.
	 */
	public void StencilPalette(int col1, int col2)
	{
		int r,g,b;
		
		int pos = 54; //skip header
		int pal_count = 256;
		while (pal_count-- > 0) {
			int amt = bmp[pos] & 255;
			b = (col1&255) + (amt*((col2&255)-(col1&255))/255);
			g = (col1>>8 &255) + (amt*((col2>>8 &255)-(col1>>8 &255))/255);
			r = (col1>>16 &255) + (amt*((col2>>16 &255)-(col1>>16 &255))/255);
			bmp[pos++] = (byte)b;
			bmp[pos++] = (byte)g;
			bmp[pos++] = (byte)r;
			bmp[pos++] = 0;
		}
	}
	
	/**
	 * Blends every palette entry toward tint_col using 14-bit fixed-point weights, where opacity
	 * 16384 means full tint and the remainder keeps the original. For opacity 8192, tint red 255
	 * and original red 0, the result is (8192*255)>>14 = 127. Entries whose original 0xRRGGBB
	 * equals from_cols[c] take to_cols[c] exactly instead; the first num_colors pairs are checked
	 * and the first match wins. Opacity 0 returns at once, so replacements are skipped too.
	 */
	public void TintPalette(int tint_col, int opacity, int num_colors, int[] from_cols, int[] to_cols)
	{
		if (opacity == 0)
			return;
		int r,g,b;
		int orig_r = opacity*((int)((tint_col >> 16)&255));
		int orig_g = opacity*((int)((tint_col >> 8 )&255));
		int orig_b = opacity*((int)(tint_col & 255));
		int invopacity = 16384-opacity;
		int pos = 54; //skip header
		int pal_count = 256;
		while (pal_count-- > 0) {
			// Palette bytes are stored blue, green, red, so this rebuilds the entry as 0xRRGGBB.
			int orig_col = ((int)bmp[pos] & 255) + (((int)bmp[pos+1] & 255)<<8) + (((int)bmp[pos+2] & 255)<<16);
			
			// b holds the blended red and r the blended blue. Writing r first below keeps the
			// stored order blue, green, red.
			b = (byte)((orig_r + invopacity*(int)((orig_col>>16)&255))>>14);
			g = (byte)((orig_g + invopacity*(int)((orig_col>>8 )&255))>>14);
			r = (byte)((orig_b + invopacity*(int)( orig_col     &255))>>14);
			
			for (int c=0; c < num_colors; ++c) {
				if (orig_col == from_cols[c]) {
					b = (byte)((int)(to_cols[c] >> 16)&255);
					g = (byte)((int)(to_cols[c] >> 8 )&255);
					r = (byte)((int)(to_cols[c]      )&255);
					break;
				}
			}
			
			bmp[pos++] = (byte)r;
			bmp[pos++] = (byte)g;
			bmp[pos++] = (byte)b;
			bmp[pos++] = 0;
		}
	}
	
	/**
	 * Replaces every palette entry equal to find_col with new_col, both packed 0xRRGGBB. All
	 * matches change, not only the first, and pixel indices are untouched.
	 */
	public void ChangePaletteColor(int find_col, int new_col)
	{
		int pos = 54; //skip header
		int pal_count = 256;
		while (pal_count-- > 0) {
			int col = ((int)bmp[pos] & 255) + (((int)bmp[pos+1] & 255)<<8) + (((int)bmp[pos+2] & 255)<<16);
			pos += 4;
			if (col == find_col) {
				// pos was advanced past the entry for the comparison, so it steps back to
				// overwrite the same four bytes.
				pos -= 4;
				bmp[pos++] = (byte)(new_col & 255);
				bmp[pos++] = (byte)(new_col >> 8 & 255);
				bmp[pos++] = (byte)(new_col >> 16 & 255);
				bmp[pos++] = 0;
			}
		}
	}
	
	public byte[] GetBMP() {
		return bmp;
	}

	/**
	 * 1078 is the 14-byte file header, plus the 40-byte info header, plus 256 four-byte palette
	 * entries.
	 */
	public int GetBMPSize() {
		return 1078 + stride_w*h;
	}
	
	/**
	 * Negative because rows are stored bottom-up: moving one row down the picture moves stride_w
	 * bytes back in bmp.
	 */
	public int GetPixelDataStride() {
		return -stride_w;
	}
	
	/**
	 * Row 0 is the top of the picture but the last stored row. With h = 10 and stride_w = 8, row 0
	 * starts at 1078 + 72 = 1150 and row 9 at 1078.
	 */
	public int GetPixelRow(int row_idx) {
		return 1078+((h-1-row_idx)*stride_w);
	}
	
	/**
	 * Makes an exact copy with the same size and transparency by copying the whole buffer, header
	 * and palette included.
	 */
	public void CreateFromDynamicImage(GS60_DynamicImage src_image) {
		Release();
		Init(src_image.w,src_image.h,src_image.transparent);
		int len = 1078+(stride_w*h);
		while (len-- > 0) {
			bmp[len] = src_image.bmp[len];
		}
	}
	
	/**
	 * Copies src_image reoriented by the low three bits of flags; values 1, 3, 5 and 7 swap width
	 * and height. Each case maps destination (x, y) to a source pixel. For example, 4 reads
	 * (src_w-1-x, y), a left-right mirror; 6 reads (x, src_h-1-y), an up-down flip; and 2 flips
	 * both ways. Init discards any earlier bmp.
	 */
	public void CreateFromDynamicImage_Special(GS60_DynamicImage src_image, int flags) {
		int src_w = src_image.w;
		int src_h = src_image.h;
		int dest_w = src_w;
		int dest_h = src_h;

		int re_orient = flags & 3;
		// Bit 3 of flags carries transparency for the Special loaders, so only bits 0 to 2 select
		// the mapping.
		int rotation = flags & 7;
		if (1 == re_orient || 3 == re_orient) {
			dest_w = src_h;
			dest_h = src_w;
		}
		
		Init(dest_w, dest_h, src_image.transparent);
		
		// fill palette
		{
			int source_pos = 54;
			int pos = 54; //skip header
			int pal_count = 256;
			while (pal_count-- > 0) {
				int col = ((int)src_image.bmp[source_pos++] & 255) + 
						 (((int)src_image.bmp[source_pos++] & 255)<<8) + 
						 (((int)src_image.bmp[source_pos++] & 255)<<16);
				source_pos++;
				
				bmp[pos++] = (byte)(col & 255);
				bmp[pos++] = (byte)(col >> 8 & 255);
				bmp[pos++] = (byte)(col >> 16 & 255);
				bmp[pos++] = 0;
			}
		}
		
		for (int y = 0; y < dest_h; ++y) {
			// Padding bytes after dest_w in each row stay zero from Init.
			int dest_pos = GetPixelRow(y);
			for (int x = 0; x < dest_w; ++x) {
				int source_pos;
				switch (rotation) {
					case 1:
						source_pos = y + src_image.GetPixelRow(src_h-1-x);
						break;
					case 2:
						source_pos = (src_w-1-x) + src_image.GetPixelRow(src_h-1-y);
						break;
					case 3:
						source_pos = (src_w-1-y) + src_image.GetPixelRow(x);
						break;
					case 4:
						source_pos = (src_w-1-x) + src_image.GetPixelRow(y);
						break;
					case 5:
						source_pos = (src_w-1-y) + src_image.GetPixelRow(src_h-1-x);
						break;
					case 6:
						source_pos = x + src_image.GetPixelRow(src_h-1-y);
						break;
					case 7:
						source_pos = y + src_image.GetPixelRow(x);
						break;
					default:
						source_pos = x + src_image.GetPixelRow(y);
						break;
				}
				
				bmp[dest_pos] = src_image.bmp[source_pos];
				++dest_pos;
			}
		}
	}
	
	/**
	 * Sets the size, allocates a zeroed buffer for header, palette and stride_w*h pixels, then
	 * writes the header through Resize; any previous buffer is dropped. For example, w = 5 gives
	 * stride_w 8 and a buffer of 1078 + 8*h bytes.
	 */
	public void Init(int p_w, int p_h, boolean p_transparent) {
		w = p_w;
		stride_w = (w+3) & ~3;
		h = p_h;
		transparent = p_transparent;
		Release();
		bmp = new byte[1078+(stride_w*h)];
		
		int len = 1078+(stride_w*h);
		while (len-- > 0) {
			bmp[len] = 0;
		}
		
		Resize(w,h);
	}
	
	/**
	 * Reads only the header to learn the size, then rewinds to the saved offset.
	 * ReloadFromAdaptiveRleBitstream then decodes header, palette and pixels into the fresh
	 * buffer, so the reader ends after the image data.
	 */
	public void LoadFromAdaptiveRleBitstream(GS60_BitStreamReader bs, boolean p_transparent)
	{
		int save_offset = bs.GetOffset();
		
		int pixel_format;
		int def_w,def_h;
		int bits_per_pixel;

		// header
		{
			pixel_format = bs.Read(8);
			
			def_w = bs.Read(8);
			if (def_w == 0) def_w = bs.Read(16);
			def_h = bs.Read(8);
			if (def_h == 0) def_h = bs.Read(16);
			
			bits_per_pixel = bs.Read(8);
			if (0 == bits_per_pixel) bits_per_pixel = 256;
		}
		
		bs.SetOffset(save_offset);
		Init(def_w, def_h, p_transparent);
		
		ReloadFromAdaptiveRleBitstream(bs);
	}
	
	/**
	 * Decodes into a temporary image, taking transparency from bit 3 of flags, then copies it
	 * reoriented into this image.
	 */
	public void LoadFromAdaptiveRleBitstream_Special(GS60_BitStreamReader bs, int flags) {
		GS60_DynamicImage temp_image = new GS60_DynamicImage();
		temp_image.LoadFromAdaptiveRleBitstream(bs, (flags & 8) != 0);
		CreateFromDynamicImage_Special(temp_image, flags);
		temp_image.Release();
	}
	
	public void LoadFromAdaptiveRleFile(GS60_Applet applet, String res_id, boolean p_transparent)
	{
		GS60_BitStreamReader bs;
		byte[] bit_buffer;
		
		// The whole asset is read into memory and decoded from its first bit.
		bit_buffer = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(res_id);
		bs = new GS60_BitStreamReader();
		bs.Init(bit_buffer);
		
		LoadFromAdaptiveRleBitstream(bs, p_transparent);
	}
	
	public void LoadFromAdaptiveRleFile_Special(GS60_Applet applet, String res_id, int flags) {
		GS60_DynamicImage temp_image = new GS60_DynamicImage();
		temp_image.LoadFromAdaptiveRleFile(applet, res_id, (flags & 8) != 0);
		CreateFromDynamicImage_Special(temp_image, flags);
		temp_image.Release();
	}
	
	public void Release()
	{
		bmp = null;
	}
	
	/**
	 * Decodes header, palette and pixels into the existing buffer. That buffer must already fit
	 * the encoded size, because Resize only rewrites the header. The index width is
	 * Utility_BitsReqdToRepresentIntRange of the palette count.
	 */
	public void ReloadFromAdaptiveRleBitstream(GS60_BitStreamReader bs)
	{
		int log2_bits_per_pixel_index = 0;
		
		int pixel_format;
		int def_w,def_h;
		int bits_per_pixel;
		
		//max bits per color component
		int mbpcc;

		// header
		{
			pixel_format = bs.Read(8);
			
			def_w = bs.Read(8);
			if (def_w == 0) def_w = bs.Read(16);
			def_h = bs.Read(8);
			if (def_h == 0) def_h = bs.Read(16);
			
			bits_per_pixel = bs.Read(8);
			if (0 == bits_per_pixel) bits_per_pixel = 256;
		}
		log2_bits_per_pixel_index = GS60_BitStreamReader.Utility_BitsReqdToRepresentIntRange(bits_per_pixel);

		Resize(def_w, def_h);
		
		{
			mbpcc = bs.Read(4);
			
			int ar = bias_color >> 16 & 0xFF;
			int ag = bias_color >> 8 & 0xFF;
			int ab = bias_color & 0xFF;

			// palette
			{
				int pos = 54;
				// Only the decoded number of entries is written; the rest of the 256 keep their
				// earlier bytes.
				int pal_count = bits_per_pixel;
				while (pal_count-- > 0) {
					int r = bs.Read(mbpcc) << (8-mbpcc);
					int g = bs.Read(mbpcc) << (8-mbpcc);
					int b = bs.Read(mbpcc) << (8-mbpcc);
					
					r += ar;
					g += ag;
					b += ab;
					
					// Pixel format 2 stores components offset by 128, so that offset is removed
					// before clamping to 0..255.
					if (pixel_format == 2) {
						r -= 128;
						g -= 128;
						b -= 128;
					}
					
					if (r < 0) r = 0;
					if (g < 0) g = 0;
					if (b < 0) b = 0;
					if (r > 255) r = 255;
					if (g > 255) g = 255;
					if (b > 255) b = 255;
					
					bmp[pos++] = (byte)b;
					bmp[pos++] = (byte)g;
					bmp[pos++] = (byte)r;
					bmp[pos++] = 0;
					
				}
			}	
		}
		
		int pos;
		int width_bits_per_run;
		int length_bits_per_run;
		
		width_bits_per_run = bs.Read(3);
		length_bits_per_run = bs.Read(3);
		
		for (int y = 0 ; y < h; ++y) {
			pos = GetPixelRow(y);
			// Reset to -1 after every run, so one flag bit is read before each run.
			int data_available = -1;
			int x;
			for (x = 0; x < w; ) {
				int popcount;
				
				if (data_available == -1) {
					data_available = bs.Read(1);
				}
				
				if (data_available > 0) {
					// Flag 1 means one index repeated visible_run times.
					int visible_run = bs.Read(width_bits_per_run);
					x += visible_run;
					popcount = visible_run;
					data_available = -1;
					
					int color_index = (byte)bs.Read(log2_bits_per_pixel_index);
					while (popcount-- > 0)
						bmp[pos++] = (byte)color_index;
				}
				else {
					// Flag 0 means invisible_run indices, each read separately.
					int invisible_run = bs.Read(length_bits_per_run);
					x += invisible_run;
					popcount = invisible_run;
					data_available = -1;
					
					while (popcount-- > 0)
						bmp[pos++] = (byte)bs.Read(log2_bits_per_pixel_index);
				}
			}
		}
	}

	/**
	 * Rewrites the BMP header for the given size without reallocating, all fields little-endian.
	 * It sets file size, pixel offset 1078, the 40-byte info header, width, height, one plane, 8
	 * bits per pixel and 256 palette colours. Bytes not written here, such as the compression
	 * field, keep the zeros from Init.
	 */
	public void Resize(int def_w, int def_h) {
		w = def_w;
		stride_w = (w+3) & ~3;
		h = def_h;
		
		bmp[0] = 'B';
		bmp[1] = 'M';

		bmp[2] = (byte)(1078+(stride_w*h));
		bmp[3] = (byte)((1078+(stride_w*h))>>8);
		bmp[4] = (byte)((1078+(stride_w*h))>>16);
		bmp[5] = (byte)((1078+(stride_w*h))>>24);

		// 1078 is 0x0436, stored low byte first as 54, 4.
		bmp[10] = 54;
		bmp[11] = 4;
		bmp[12] = 0;
		bmp[13] = 0;
		
		bmp[14] = 40;
		bmp[15] = 0;
		bmp[16] = 0;
		bmp[17] = 0;
		
		bmp[18] = (byte)w;
		bmp[19] = (byte)(w>>8);
		bmp[20] = (byte)(w>>16);
		bmp[21] = (byte)(w>>24);

		bmp[22] = (byte)h;
		bmp[23] = (byte)(h>>8);
		bmp[24] = (byte)(h>>16);
		bmp[25] = (byte)(h>>24);

		bmp[26] = 1;
		bmp[27] = 0;
		bmp[28] = 8;
		bmp[29] = 0;

		// 256 as little-endian bytes 0, 1, 0, 0 for colours used; the next four bytes repeat it
		// for important colours.
		bmp[46] = 0;
		bmp[47] = 1;
		bmp[48] = 0;
		bmp[49] = 0;

		bmp[50] = 0;
		bmp[51] = 1;
		bmp[52] = 0;
		bmp[53] = 0;
	}
}
