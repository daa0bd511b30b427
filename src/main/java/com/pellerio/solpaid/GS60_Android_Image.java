/*
 * Turns decoded images into OpenGL ES textures and draws them as textured quads. Each loader
 * (asset, URL, bitmap or palette data) builds a big-endian, premultiplied RGBA byte buffer padded
 * to power-of-two sizes. LoadImageFromByteBuffer then cuts that buffer into tiles of at most
 * 1024x1024, each one a Texture. A Texture is uploaded by GetName on the OpenGL thread. When it is
 * created on another thread it is pushed onto the static list guarded by img_sync, and it is
 * uploaded later by Batch_ConvertByteBufferToOpenGL or by the first draw that binds it. Both draw
 * methods share two static vertex and texture-coordinate buffers, allocated on the first load, and
 * emit one quad per tile.
 */
package com.pellerio.solpaid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

class GS60_Android_Image
{
	/**
	 * One OpenGL texture tile: its power-of-two size, its pixel offset inside the whole image, and
	 * the pixel buffer it keeps until GetName uploads it and drops it.
	 * next_texture_to_load_to_opengl links pending tiles into the list headed by
	 * first_texture_to_load_to_opengl.
	 */
	class Texture
	{
		public Texture next_texture_to_load_to_opengl;
		public ByteBuffer unconverted_image_data;
		public int int_pow2_w;		// what we send to opengl: w and h with each rounded up to power of 2.
		public int int_pow2_h;
		public float float_pow2_w;	// filled at init time to avoid converting mid-render frame.
		public float float_pow2_h;
		/**
		 * The tile's top-left pixel within the whole image, a multiple of 1024 when the image is
		 * tiled.
		 */
		public int offset_x = 0;
		public int offset_y = 0;

		/**
		 * The generated texture name in a one-element array, the form glGenTextures and
		 * glDeleteTextures take; null before upload and after Release.
		 */
		private int [] name__dont_use_directly__use_accessor = null;

		public Texture()
		{
		}

		public void Init(ByteBuffer unconverted_image_data_, int pow2_w_, int pow2_h_, int offset_x_, int offset_y_)
		{
			int_pow2_w = pow2_w_;
			int_pow2_h = pow2_h_;
			float_pow2_w = int_pow2_w;
			float_pow2_h = int_pow2_h;
			offset_x = offset_x_;
			offset_y = offset_y_;

			// Uploading needs the GL context, which is current only on the OpenGL thread, so other
			// threads queue the tile instead.
			if(Thread.currentThread() == GS60_Android_Main.opengl_thread)
			{
				// We're on the opengl thread, so do conversion immediately.
				synchronized(img_sync)
				{
					unconverted_image_data = unconverted_image_data_;
				}
				GetName();
			}
			else
			{
				synchronized(img_sync)
				{
					unconverted_image_data = unconverted_image_data_;

					// Add this image to the chain of images to be converted next time the OpenGL thread is awake and ready.
					next_texture_to_load_to_opengl = first_texture_to_load_to_opengl;
					first_texture_to_load_to_opengl = this;
				}

				try
				{
					// Give the opengl-thread some time to convert this image.
					Thread.sleep(int_pow2_w * int_pow2_h < 256 * 1024 ? 18 : 36);
				}
				catch(Exception e)
				{
				}
			}
		}
		public void Release()
		{
			synchronized(img_sync)
			{
				// Deleting under img_sync keeps this from overlapping an upload in GetName, which
				// assigns the name under the same lock.
				if(name__dont_use_directly__use_accessor != null)
				{
					GS60_Android_Main.gs60_android_main.gl.glDeleteTextures(1, name__dont_use_directly__use_accessor, 0);
          name__dont_use_directly__use_accessor = null;
				}
				unconverted_image_data = null;
			}
		}

		public int GetName()
		{
			// If we've got uncoverted image data, convert it.
			if(unconverted_image_data != null)
			{
				// The unlocked test keeps the already-uploaded case free of locking; the test is
				// repeated inside the lock because another call may have uploaded the tile in
				// between.
				synchronized(img_sync)
				{
					if(unconverted_image_data != null) // handle unlikely race condition.
					{
						try
						{
							GL10 gl = GS60_Android_Main.gs60_android_main.gl;

							name__dont_use_directly__use_accessor = new int[1];
							gl.glGenTextures(1, name__dont_use_directly__use_accessor, 0);
							gl.glBindTexture(GL10.GL_TEXTURE_2D, name__dont_use_directly__use_accessor[0]);
			        ((Buffer) unconverted_image_data).position(0);
			        // The buffer already holds bytes in R,G,B,A order, matching GL_RGBA with
			        // GL_UNSIGNED_BYTE; its position is reset first because the upload reads from
			        // the current position.
			        gl.glTexImage2D(
			        		  GL10.GL_TEXTURE_2D,
			        		  0,
			        		  GL10.GL_RGBA,
			        		  int_pow2_w,
			        		  int_pow2_h,
			        		  0,
			        		  GL10.GL_RGBA,
			        		  GL10.GL_UNSIGNED_BYTE,
			        		  unconverted_image_data);
							gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
							gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

							// Dropping the buffer marks the tile as uploaded; if an exception
							// occurs it stays set, so a later call tries again.
							unconverted_image_data = null;
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			return name__dont_use_directly__use_accessor[0];
		}
	}

	/**
	 * Lock for the pending-upload list and for each tile's buffer and name.
	 */
	public static Object img_sync = new Object();
	/**
	 * Head of the singly linked list of tiles waiting for upload on the OpenGL thread.
	 */
	public static Texture first_texture_to_load_to_opengl = null;

	private boolean img_loaded = false;
	private int imsize_w, imsize_h;
	/**
	 * Tiles in row-major order, textureColumns per row, so index = textureColumns * row + column.
	 */
	private Texture [] textureArray = null;
	private int num_images = 0;
	private int textureColumns;
	private int textureRows;

	/**
	 * Shared scratch buffers for one quad: four vertices of x,y,z and four u,v pairs, overwritten
	 * for every tile drawn.
	 */
	static FloatBuffer vertex_buffer = null;
	static FloatBuffer texture_coord_buffer = null;

	public GS60_Android_Image()
	{
	}

	/**
	 * Passing x,y again as tex_x,tex_y puts the image origin at the quad's corner, so the whole
	 * image is drawn unclipped.
	 */
	public void DrawImage(int x, int y, int color, int anchor)
	{
		DrawSubImage(
				x, y,
				imsize_w, imsize_h,
				x, y,
				color, anchor);
	}

	public void DrawScaledSubImage(
			int in_x0, int in_y0,
			int in_x1, int in_y1,
			int in_x2, int in_y2,
			int in_x3, int in_y3,
			int tex_x, int tex_y,
			int tex_w, int tex_h,
			int color, int anchor)
	{
		int float_enabled;

		if(img_loaded)
		{
			GL10 gl = GS60_Android_Main.gs60_android_main.gl;

			// All coordinates here are fixed point with 14 fraction bits (16384 = 1.0), so the
			// banner offset in pixels is shifted left by 14 before it is added.
			in_y0 += GS60_Applet.static_applet.dph_screen_y_offset_due_to_ad_banners << 14;
			in_y1 += GS60_Applet.static_applet.dph_screen_y_offset_due_to_ad_banners << 14;
			in_y2 += GS60_Applet.static_applet.dph_screen_y_offset_due_to_ad_banners << 14;
			in_y3 += GS60_Applet.static_applet.dph_screen_y_offset_due_to_ad_banners << 14;

			// Modulate by the color unless it's pure white and fully opaque.
			float_enabled = (color == 0x00ffffff) && (GS60_Applet.static_applet.cur_alpha == 255) ? 0 : 1;
			gl.glEnable(GL10.GL_BLEND);
			// A source factor of GL_ONE suits the premultiplied texels the loaders write.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			gl.glEnable(GL10.GL_TEXTURE_2D);
			if(float_enabled != 0)
			{
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
				float alpha = (float)GS60_Applet.static_applet.cur_alpha / 255f;
				// The colour channels are scaled by alpha so the modulating colour is
				// premultiplied too; for example, cur_alpha 128 with red 255 gives 0.502 for both
				// red and alpha.
				float channel_scale = alpha / 255f;
				gl.glColor4f(
						channel_scale * (float)((color >> 16) & 255),
						channel_scale * (float)((color >>  8) & 255),
						channel_scale * (float)(color & 255),
						alpha);
			}
			else
			{
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
			}

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// Corners in pixels: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, the order
			// HELPER_QuadPoint takes.
			final float in_orig_x_0 = in_x0 / (float)(16384);
			final float in_orig_x_1 = in_x1 / (float)(16384);
			final float in_orig_x_2 = in_x2 / (float)(16384);
			final float in_orig_x_3 = in_x3 / (float)(16384);
			final float in_orig_y_0 = in_y0 / (float)(16384);
			final float in_orig_y_1 = in_y1 / (float)(16384);
			final float in_orig_y_2 = in_y2 / (float)(16384);
			final float in_orig_y_3 = in_y3 / (float)(16384);

			for(int i = 0; i < num_images; i++)
			{
				// Skip the image if it doesn't intersect the desired src rect
				if(    textureArray[i].offset_x*16384 >= tex_x + tex_w
					|| textureArray[i].offset_y*16384 >= tex_y + tex_h
					|| (textureArray[i].offset_x+textureArray[i].int_pow2_w)*16384 < tex_x
					|| (textureArray[i].offset_y+textureArray[i].int_pow2_h)*16384 < tex_y)
				{
					// A tile is skipped when its span, from its offset to its offset plus its pow2
					// size in 16384ths, lies wholly after or before the source rect.
					continue;
				}

				// The part of the src rect that lies on this tile, and where it starts in the tile.
				int tile_x0 = Math.max(tex_x, textureArray[i].offset_x*16384);
				int tile_y0 = Math.max(tex_y, textureArray[i].offset_y*16384);
				int tile_x1 = Math.min(tex_x + tex_w, (textureArray[i].offset_x+textureArray[i].int_pow2_w)*16384);
				int tile_y1 = Math.min(tex_y + tex_h, (textureArray[i].offset_y+textureArray[i].int_pow2_h)*16384);

				// Convert tex x,y,w,h to u,v,u,v
				float texx0 = (tile_x0 - textureArray[i].offset_x*16384) / (((float)(16384)) * textureArray[i].float_pow2_w);
				float texy0 = (tile_y0 - textureArray[i].offset_y*16384) / (((float)(16384)) * textureArray[i].float_pow2_h);
				// Example: a tile at offset_x 1024 with pow2_w 512, and a source rect from pixel
				// 1100 to 1300, gives texx0 = 76/512 ≈ 0.148 and texx1 = 276/512 ≈ 0.539.
				float texx1 = texx0 + (tile_x1 - tile_x0) / (((float)(16384)) * textureArray[i].float_pow2_w);
				float texy1 = texy0 + (tile_y1 - tile_y0) / (((float)(16384)) * textureArray[i].float_pow2_h);

				// The tile's part of the quad lies at the same fractions of the src rect; a whole
				// src rect gives 0 and 1, the quad's own corners.
				float fx0 = (tile_x0 - tex_x) / (float)tex_w, fx1 = (tile_x1 - tex_x) / (float)tex_w;
				float fy0 = (tile_y0 - tex_y) / (float)tex_h, fy1 = (tile_y1 - tex_y) / (float)tex_h;

				// The vertex order is bottom-left, bottom-right, top-left, top-right, the zigzag a
				// four-vertex triangle strip needs; the quad's bottom takes texy1 because texture
				// rows grow with y.
				texture_coord_buffer.put(0, texx0);			texture_coord_buffer.put(1, texy1);
				texture_coord_buffer.put(2, texx1);    		texture_coord_buffer.put(3, texy1);
				texture_coord_buffer.put(4, texx0);    		texture_coord_buffer.put(5, texy0);
				texture_coord_buffer.put(6, texx1);    		texture_coord_buffer.put(7, texy0);

				// Each vertex is the bilinear point of the destination quad at the tile's
				// fractions, so a skewed or rotated quad stays continuous across tile seams.
				vertex_buffer.put(0, HELPER_QuadPoint(in_orig_x_0, in_orig_x_1, in_orig_x_2, in_orig_x_3, fx0, fy1));	vertex_buffer.put(1, HELPER_QuadPoint(in_orig_y_0, in_orig_y_1, in_orig_y_2, in_orig_y_3, fx0, fy1));	vertex_buffer.put(2, 0);
				vertex_buffer.put(3, HELPER_QuadPoint(in_orig_x_0, in_orig_x_1, in_orig_x_2, in_orig_x_3, fx1, fy1));	vertex_buffer.put(4, HELPER_QuadPoint(in_orig_y_0, in_orig_y_1, in_orig_y_2, in_orig_y_3, fx1, fy1));	vertex_buffer.put(5, 0);
				vertex_buffer.put(6, HELPER_QuadPoint(in_orig_x_0, in_orig_x_1, in_orig_x_2, in_orig_x_3, fx0, fy0));	vertex_buffer.put(7, HELPER_QuadPoint(in_orig_y_0, in_orig_y_1, in_orig_y_2, in_orig_y_3, fx0, fy0));	vertex_buffer.put(8, 0);
				vertex_buffer.put(9, HELPER_QuadPoint(in_orig_x_0, in_orig_x_1, in_orig_x_2, in_orig_x_3, fx1, fy0));	vertex_buffer.put(10,HELPER_QuadPoint(in_orig_y_0, in_orig_y_1, in_orig_y_2, in_orig_y_3, fx1, fy0));	vertex_buffer.put(11, 0);

				// GetName uploads the tile now if it is still pending.
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureArray[i].GetName());

				// Linear filtering for both min and mag.
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

				// Clamp texture coordinates at the edges.
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertex_buffer);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture_coord_buffer);
				gl.glDrawArrays(
						GL10.GL_TRIANGLE_STRIP,
						0,
						4);
			}

			// Blending, texturing and client arrays are switched off again so other drawing code
			// does not inherit them.
			gl.glDisable(GL10.GL_BLEND);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
	}

	public void DrawSubImage(
			int x, int y, int w, int h,
			int tex_x, int tex_y,
			int color, int anchor)
	{
		int float_enabled;

		if(img_loaded)
		{
			GL10 gl = GS60_Android_Main.gs60_android_main.gl;

			// Coordinates here are whole pixels. tex_x,tex_y is the screen position of the image's
			// top-left corner, so it gets the same banner shift as y.
			y = y + GS60_Applet.static_applet.dph_screen_y_offset_due_to_ad_banners;
			tex_y += GS60_Applet.static_applet.dph_screen_y_offset_due_to_ad_banners;

			// Modulate by the color unless it's pure white and fully opaque.
			float_enabled = (color == 0x00ffffff) && (GS60_Applet.static_applet.cur_alpha == 255) ? 0 : 1;
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			gl.glEnable(GL10.GL_TEXTURE_2D);
			if(float_enabled != 0)
			{
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
				float alpha = (float)GS60_Applet.static_applet.cur_alpha / 255f;
				float channel_scale = alpha / 255f;
				gl.glColor4f(
						channel_scale * (float)((color >> 16) & 255),
						channel_scale * (float)((color >>  8) & 255),
						channel_scale * (float)(color & 255),
						alpha);
			}
			else
			{
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
			}

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			for(int i = 0; i < num_images; i++)
			{
				// tex_x_i,tex_y_i is where this tile's top-left lands on screen; the draw rect is
				// then clipped to the tile's pow2 extent.
				int draw_x = x;
				int draw_y = y;
				int tex_x_i = tex_x + textureArray[i].offset_x;
				int tex_y_i = tex_y + textureArray[i].offset_y;
				int draw_w = w;
				int draw_h = h;

				// If the tile is currently overlapping the left of the subimage, skip some.
				if(tex_x_i > x)
				{
					// Example: DrawImage of a 1500-wide image at x = 10 reaches tile 1 (offset
					// 1024, pow2_w 512) with tex_x_i = 1034, so draw_x becomes 1034 and draw_w
					// becomes 476, which ends inside the tile's 512.
					draw_x += tex_x_i - x;
					draw_w -= tex_x_i - x;
				}

				// If the tile is currently overlapping the top of the subimage, skip some.
				if(tex_y_i > y)
				{
					draw_y += tex_y_i - y;
					draw_h -= tex_y_i - y;
				}

				// If the tile is currently poking off the right of the subimage, shrink 'er down.
				if(draw_x + draw_w > textureArray[i].int_pow2_w + tex_x_i)
				{
					draw_w -= (draw_x + draw_w) - (tex_x_i + textureArray[i].int_pow2_w);
				}

				// If the tile is currently poking off the bottom of the subimage, shrink 'er down.
				if(draw_y + draw_h > textureArray[i].int_pow2_h + tex_y_i)
				{
					draw_h -= (draw_y + draw_h) - (tex_y_i + textureArray[i].int_pow2_h);
				}

				// A tile that the rect misses ends up with zero or negative width or height, and
				// it is not drawn.
				if((draw_w > 0) && (draw_h > 0))
				{
					// 1. Convert draw x,y,w,h to texture u,v,u,v
					float texx0 = (draw_x - tex_x_i) / textureArray[i].float_pow2_w;
					float texy0 = (draw_y - tex_y_i) / textureArray[i].float_pow2_h;
					float texx1 = texx0 + draw_w / textureArray[i].float_pow2_w;
					float texy1 = texy0 + draw_h / textureArray[i].float_pow2_h;

					texture_coord_buffer.put(0, texx0);			texture_coord_buffer.put(1, texy1);
					texture_coord_buffer.put(2, texx1);    		texture_coord_buffer.put(3, texy1);
					texture_coord_buffer.put(4, texx0);    		texture_coord_buffer.put(5, texy0);
					texture_coord_buffer.put(6, texx1);    		texture_coord_buffer.put(7, texy0);

					vertex_buffer.put(0, draw_x);			vertex_buffer.put(1, draw_y + draw_h);		vertex_buffer.put(2, 0);
					vertex_buffer.put(3, draw_x + draw_w);  vertex_buffer.put(4, draw_y + draw_h);    	vertex_buffer.put(5, 0);
					vertex_buffer.put(6, draw_x);    		vertex_buffer.put(7, draw_y);    			vertex_buffer.put(8, 0);
					vertex_buffer.put(9, draw_x + draw_w);	vertex_buffer.put(10,draw_y);    			vertex_buffer.put(11, 0);

					gl.glBindTexture(GL10.GL_TEXTURE_2D, textureArray[i].GetName());
					// Nearest filtering keeps unscaled pixels sharp, while the scaled path uses
					// linear filtering.
					gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
					gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertex_buffer);
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture_coord_buffer);
					gl.glDrawArrays(
							GL10.GL_TRIANGLE_STRIP,
							0,
							4);
				}
			}

			gl.glDisable(GL10.GL_BLEND);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
	}

	/**
	 * Allocates the shared quad buffers once, as direct buffers in native order so GL can read
	 * them. Only LoadImageFromByteBuffer calls it, so drawing relies on an image having been
	 * loaded.
	 */
	private static void HELPER_ConditionalStaticInit()
	{
		if(vertex_buffer == null)
		{
			int one_float = Float.SIZE / Byte.SIZE;

			ByteBuffer vbb = ByteBuffer.allocateDirect(4 * 3 * one_float);
			vbb.order(ByteOrder.nativeOrder());
			vertex_buffer = vbb.asFloatBuffer();
			ByteBuffer tbb = ByteBuffer.allocateDirect(4 * 2 * one_float);
			tbb.order(ByteOrder.nativeOrder());
			texture_coord_buffer = tbb.asFloatBuffer();
		}
	}

	/**
	 * Reports whether an asset exists under the name with its leading '/' and its extension
	 * replaced by an entry of valid_image_extensions; for example, "/gfx/card.bmp" checks
	 * "gfx/card.png" and then "gfx/card.jpg".
	 */
	public static boolean ImageExists(String filename)
	{
		int start_index = (filename.charAt(0) == '/') ? 1 : 0;
		String filename_without_extension = filename.substring(start_index, filename.lastIndexOf('.'));

		for(int i = 0; i < valid_image_extensions.length; i++)
		{
			if(GS60_AssetMgr.BinaryDataExists_DontCallMe_UseMacroInstead(filename_without_extension + valid_image_extensions[i]))
			{
				return true;
			}
		}

		return false;
	}

	private void LoadImageFromBitmap_AndRecycleTheBitmap(Bitmap m)
	{
		int w = m.getWidth();
		int h = m.getHeight();
		int pow2_w = HELPER_RoundUpToPow2(w);
		int pow2_h = HELPER_RoundUpToPow2(h);

		// Textures are at least 8x8.
		if(pow2_w < 8)
		{
			pow2_w = 8;
		}
		if(pow2_h < 8)
		{
			pow2_h = 8;
		}

		// special case for large images which exceed maximum opengl texture size.
		if(w > 1024)
		{
			// Past 1024 the width is laid out as full 1024-wide tiles plus the last tile's own
			// pow2 width; for example, w = 1500 gives 1024 + 512 = 1536 rather than 2048.
			pow2_w = ((w-1)/1024) * 1024 + HELPER_RoundUpToPow2((w-1)%1024 + 1);
		}
		if(h > 1024)
		{
			pow2_h = ((h-1)/1024) * 1024 + HELPER_RoundUpToPow2((h-1)%1024 + 1);
		}

		ByteBuffer b = ByteBuffer.allocateDirect(pow2_w * pow2_h * 4);
		b.order(ByteOrder.BIG_ENDIAN);
		IntBuffer ibb = b.asIntBuffer();
		// Entries from w onward start at zero and are never written in the row loop, so the
		// padding on each image row is clear.
		int [] line_of_pixels = new int[pow2_w];
		for(int x = pow2_w - 1; x >= 0; x--)
		{
			line_of_pixels[x] = 0;
		}
		for(int y = 0; y < h; y++)
		{
			m.getPixels(line_of_pixels, 0, w, 0, y, w, 1);
			for(int x = w - 1; x >= 0; x--)
			{
				// Premultiply the color by alpha and reorder ARGB to RGBA.
				int a = (line_of_pixels[x] >> 24) & 0xff;
				// Each product moves the channel times alpha up by 8 bits, and the mask keeps its
				// top byte, that is channel*alpha/256; for example, red 255 with alpha 128 gives
				// 32640, stored as 127. The big-endian buffer then holds R,G,B,A bytes.
				line_of_pixels[x] =
					(((line_of_pixels[x] & 0x00ff0000) * a) & 0xff000000)
					| (((line_of_pixels[x] & 0x0000ff00) * a) & 0x00ff0000)
					| (((line_of_pixels[x] & 0x000000ff) * a) & 0x0000ff00)
					|  (a);
			}
			ibb.put(line_of_pixels);
		}
		// fill in the rest with clear
		for(int x = w; x < pow2_w; x++)
		{
			line_of_pixels[x] = 0;
		}
		for(int y = h; y < pow2_h; y++)
		{
			ibb.put(line_of_pixels);
		}

		// The bitmap is recycled once its pixels are copied, so callers must not use it
		// afterwards.
		m.recycle();

		LoadImageFromByteBuffer(
				b,
				w, h,
				pow2_w,
				pow2_h);
	}

	private void LoadImageFromByteBuffer(ByteBuffer b, int w, int h, int pow2_w, int pow2_h)
	{
		HELPER_ConditionalStaticInit();

		// Any previous tiles are deleted before the new layout replaces textureArray.
		ReleaseImage();

		imsize_w = w;
		imsize_h = h;
		// Ceiling division by 1024: 1500 gives 2 columns, and 1024 gives 1.
		textureColumns = (imsize_w - 1) / 1024 + 1;
		textureRows = (imsize_h - 1) / 1024 + 1;
		num_images = textureRows * textureColumns;
		textureArray = new Texture[num_images];

		if(num_images == 1)
		{
			textureArray[0] = new Texture();
			textureArray[0].Init(b, pow2_w, pow2_h, 0, 0);
		}
		else
		{
			// Split the image into tiles of at most 1024x1024.
			byte [] row_of_pixels = new byte[1024 * 4];

			for(int j = 0; j < textureRows; j++)
			{
				// The last row of tiles takes the remaining height, or a full 1024 when the size
				// is an exact multiple.
				int this_h = (j == textureRows - 1) ? imsize_h % 1024 : 1024;
				if(this_h == 0)
				{
					this_h = 1024;
				}
				int toppy = j * 1024;
				for(int i = 0; i < textureColumns; i++)
				{
					int leftsy = i * 1024;
					int this_w = (i == textureColumns - 1) ? imsize_w % 1024 : 1024;
					if(this_w == 0)
					{
						this_w = 1024;
					}
					int this_pow2_w = HELPER_RoundUpToPow2(this_w);
					int this_pow2_h = HELPER_RoundUpToPow2(this_h);

					int index = textureColumns * j + i;
					textureArray[index] = new Texture();

					// copy the tile's rows out of the original buffer into the new buffer
					ByteBuffer newbuf = ByteBuffer.allocateDirect(this_pow2_w * this_pow2_h * 4);
					newbuf.order(ByteOrder.BIG_ENDIAN);
					// Rows are read at the source stride pow2_w; row_of_pixels holds 1024 texels,
					// the widest a tile gets.
					for(int y = 0; y < this_pow2_h; y++)
					{
						((Buffer) b).position(4 * ((toppy + y) * pow2_w + leftsy));
						b.get(row_of_pixels, 0, this_pow2_w * 4);
						newbuf.put(row_of_pixels, 0, this_pow2_w * 4);
					}

					// Each tile records its pixel offset in the whole image, which both draw
					// methods use to place and clip it.
					textureArray[index].Init(newbuf, this_pow2_w, this_pow2_h, leftsy, toppy);
				}
			}
		}

		img_loaded = true;
	}

	/**
	 * The point at fractions (fx, fy) of a quad whose corners are p0 top-left, p1 top-right, p2
	 * bottom-left and p3 bottom-right; 0 and 1 give the corners exactly.
	 */
	private static float HELPER_QuadPoint(float p0, float p1, float p2, float p3, float fx, float fy)
	{
		// Interpolates along the top and bottom edges by fx, then between those two points by fy;
		// for example, fx = 0.5 with fy = 0 gives the midpoint of p0 and p1.
		return (p0 * (1 - fx) + p1 * fx) * (1 - fy) + (p2 * (1 - fx) + p3 * fx) * fy;
	}

	/**
	 * Returns the smallest power of two not below w, starting from 1: 476 gives 512, 1024 stays
	 * 1024, and 0 or 1 give 1.
	 */
	public int HELPER_RoundUpToPow2(int w)
	{
		int ret = 1;

		while(w > ret)
		{
			ret <<= 1;
		}
		return ret;
	}

	static String [] valid_image_extensions = { ".png", ".jpg" };

	public void LoadImage(String filename)
	{
		byte [] buf;

		ReleaseImage();

		if(filename.startsWith("http://"))
		{
			LoadImageFromURL(filename);
		}
		else
		{
			int start_index = (filename.charAt(0) == '/') ? 1 : 0;
			String filename_without_extension = filename.substring(start_index, filename.lastIndexOf('.'));

			// The requested extension is ignored: .png is tried before .jpg, and the first asset
			// found is decoded; if neither exists the image stays released and isLoaded returns
			// false.
			for(int i = 0; i < valid_image_extensions.length; i++)
			{
				buf = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(filename_without_extension + valid_image_extensions[i]);
				if(buf != null)
				{
					// The length passed is the applet's last-load-length field, not buf.length.
					LoadImageFromMemoryImage(
						buf, 0,
						GS60_Applet.static_applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead,
						true);
					return;
				}
			}
		}
	}

	public void LoadImageFromURL(String url_str)
	{
		URL aURL = null;
		try
		{
			aURL = new URL(url_str);
		}
		catch(MalformedURLException e)
		{
		}

		// A malformed URL leaves aURL null; that failure, like any network or decode error, ends
		// in the outer catch with no image loaded.
		try
		{
			HttpURLConnection conn = (HttpURLConnection)aURL.openConnection();
			conn.setDoInput(true);
			conn.connect();

			InputStream is = null;
			try
			{
				is = conn.getInputStream();
				// A stream the decoder cannot read gives null, and nothing is loaded.
				Bitmap m = BitmapFactory.decodeStream(is);
				if(m != null)
				{
					LoadImageFromBitmap_AndRecycleTheBitmap(m);
				}
			}
			finally
			{
				if(is != null)
				{
					is.close();
				}
			}
		}
		catch(Exception e)
		{
		}
	}

	public void LoadImageFromDynamicImage(GS60_DynamicImage m)
	{
		int w = m.w, h = m.h;
		int pow2_w = HELPER_RoundUpToPow2(w);
		int pow2_h = HELPER_RoundUpToPow2(h);

		// Textures are at least 8x8.
		if(pow2_w < 8)
		{
			pow2_w = 8;
		}
		if(pow2_h < 8)
		{
			pow2_h = 8;
		}

		ByteBuffer b = ByteBuffer.allocateDirect(pow2_w * pow2_h * 4);
		b.order(ByteOrder.BIG_ENDIAN);
		IntBuffer ibb = b.asIntBuffer();
		int color;
		int x, y, i;
		for(y = 0; y < h; y++)
		{
			// Each pixel is a palette index; palette entries start at byte 54.
			int r = m.GetPixelRow(y);

			for(x = 0; x < w; x++)
			{
				i = m.bmp[r+x] & 0xff;
				// Each palette entry is 4 bytes with blue first, so index 3 reads bytes 66 to 68
				// as blue, green and red.
				i = 54 + (i<<2);
				color =
					((m.bmp[i+2]&0xff)<<16)
				  + ((m.bmp[i+1]&0xff)<<8)
				  +  (m.bmp[i+0]&0xff);

				// Magenta is treated as transparent.
				int att = (((color >> 16) & 0xff) == 0xff && ((color >> 8) & 0xff) == 0x00 && (color & 0xff) == 0xff)
					? 0x00
					: 0xff;

				// RGB shifted up with alpha in the low byte gives RGBA in the big-endian buffer. The
				// texels are premultiplied, so a transparent pixel is all zero.
				ibb.put(att == 0 ? 0x00000000 : (color << 8) | att);
			}

			// fill in the rest with clear
			for(x = w; x < pow2_w; x++)
			{
				ibb.put(0x00000000);
			}
		}

		// fill in the rest with clear
		for(x = (pow2_h - h)*pow2_w; x > 0; x--)
		{
			// For example, w = 5 and h = 3 pad each row to 8 texels and then add (8 - 3) * 8 = 40
			// clear texels.
			ibb.put(0x00000000);
		}

		LoadImageFromByteBuffer(
			b,
			w, h,
			pow2_w,
			pow2_h);
	}

	public void LoadImageFromMemoryImage(byte[] buf, int offset, int len, boolean free_buf_afterward)
	{
		// decodeByteArray returns null for data it cannot decode, which leaves the current image
		// state as it was.
		Bitmap m = BitmapFactory.decodeByteArray(buf, offset, len);
		if(m != null)
		{
			LoadImageFromBitmap_AndRecycleTheBitmap(m);
		}
	}

	public void ReleaseImage()
	{
		// Release all texture images.
		if(textureArray != null)
		{
			for(int i = 0; i < num_images; i++)
			{
				if(textureArray[i] != null)
				{
					// Release calls glDeleteTextures on the calling thread.
					textureArray[i].Release();
					textureArray[i] = null;
				}
			}
		}
		textureArray = null;
		num_images = 0;
		img_loaded = false;
	}

	public int getHeight()
	{
		return imsize_h;
	}

	public int getWidth()
	{
		return imsize_w;
	}

	public boolean isLoaded()
	{
		return img_loaded;
	}

	public static void Batch_ConvertByteBufferToOpenGL()
	{
		Texture t = null;

		for(;;)
		{
			// The lock is held only long enough to pop one tile; the upload runs outside it, and
			// GetName takes the lock itself.
			synchronized(img_sync)
			{
				if(first_texture_to_load_to_opengl != null)
				{
					t = first_texture_to_load_to_opengl;
					first_texture_to_load_to_opengl = t.next_texture_to_load_to_opengl;
					t.next_texture_to_load_to_opengl = null;
				}
				else
				{
					t = null;
				}

				if(t == null)
				{
					// We're done converting the list of byte buffers that we were waiting on.
					break;
				}
			}

			// call will convert the image data to opengl for us.
			if(t.unconverted_image_data != null)
			{
				// A tile that a draw already uploaded through GetName has no buffer left and is
				// skipped. GetName issues GL calls, so this drain runs on the OpenGL thread.
				t.GetName();
			}
		}
	}
}
