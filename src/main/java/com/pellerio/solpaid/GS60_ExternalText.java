/*
 * Loads per-language Huffman-compressed string files and their decoding tables from binary assets,
 * each into one of three slots, and decodes individual strings on request. Resource names are
 * built as base + loaded_language + ".dat", so loaded_language must be set before loading;
 * SetLanguage stores it and reloads whatever is loaded. Each string file records which
 * decompressor slot decodes it. Every decode installs that table into the applet's shared
 * huffman_table before reading through the single shared bit reader.
 */
package com.pellerio.solpaid;

class GS60_ExternalText {
	private GS60_Applet applet;
	
	public String loaded_language;
	
	public short file_num_strings[];
	private short decompressor_index[];
	private String decompressor_res_id_base[];
	private int string_toc[][];
	private short string_len[][];
	private byte string_data[][];
	private String file_res_id_base[];
	private byte decompression_data[][];
	
	private GS60_BitStreamReader bs = new GS60_BitStreamReader();
	
	/**
	 * Must run before any other method; all three file slots start empty.
	 */
	public void Init(GS60_Applet applet) {
		this.applet = applet;
		
		file_num_strings = new short[3];
		decompressor_index = new short[3];
		decompressor_res_id_base = new String[3];
		string_toc = new int[3][];
		string_len = new short[3][];
		string_data = new byte[3][];
		file_res_id_base = new String[3];
		decompression_data = new byte[3][];

		for (int i = 0; i < 3; ++i) {
			file_num_strings[i] = 0;
			string_toc[i] = null;
			string_len[i] = null;
			string_data[i] = null;
		}
	}
	
	public void Destroy() {
	}
	
	public void AppendStringBuffer(StringBuffer sb, int file_index, int string_index) {
		// The table is set on every call because files may use different decompressor slots.
		applet.huffman_table = decompression_data[decompressor_index[file_index]];
		bs.Init(string_data[file_index]);
		bs.SetOffset(string_toc[file_index][string_index]);
		applet.Huffman_AppendToStringBuffer(sb,bs);
	}
	
	public String GetString(int file_index, int string_index) {
		applet.huffman_table = decompression_data[decompressor_index[file_index]];
		bs.Init(string_data[file_index]);
		bs.SetOffset(string_toc[file_index][string_index]);
		return applet.Huffman_ConstructString(bs, string_len[file_index][string_index]);
	}
	
	public int GetStringLen(int file_index, int string_index) {
		return string_len[file_index][string_index];
	}
	
	public boolean LoadDecompressor(int decompressor_index, String res_id_base)
	{
		boolean success = false;
		
		// The slot is cleared first, so a missing asset leaves it empty and false is returned.
		UnloadDecompressor(decompressor_index);
		if (GS60_AssetMgr.BinaryDataExists_DontCallMe_UseMacroInstead(res_id_base+loaded_language+".dat")) {
			decompressor_res_id_base[decompressor_index] = null;
			decompressor_res_id_base[decompressor_index] = res_id_base;
			decompression_data[decompressor_index] = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(
															decompressor_res_id_base[decompressor_index]+loaded_language+".dat");
			success = true;
		}
		return success;
	}
	
	public boolean LoadFile(int file_index, int decompressor_index, String res_id_base)
	{
		boolean success = false;

		// Same pattern as LoadDecompressor: a missing asset leaves this file slot empty.
		UnloadFile(file_index);
		if (GS60_AssetMgr.BinaryDataExists_DontCallMe_UseMacroInstead(res_id_base+loaded_language+".dat")) {
			file_res_id_base[file_index] = null;
			file_res_id_base[file_index] = res_id_base;
			string_data[file_index] = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(
														file_res_id_base[file_index]+loaded_language+".dat");
			this.decompressor_index[file_index] = (short) decompressor_index;
			
			//
			// Parse TOC
			//
			{
				int offsets_bytes;
				int lens_bytes;

				bs.Init(string_data[file_index]);
				
				file_num_strings[file_index] = (short)bs.Read(16);
				string_toc[file_index] = new int[file_num_strings[file_index]];
				string_len[file_index] = new short[file_num_strings[file_index]];
				
				// bit widths of the per-string offset and length fields
				offsets_bytes = bs.Read(16);
				lens_bytes = bs.Read(16);
				// String data begins right after the table of count entries, each lens_bytes plus
				// offsets_bytes wide. Each entry gives a length, then the distance to the next
				// string, which is accumulated into pos. For example, if the table ends at 100 and
				// the deltas are 12 and 20, strings start at 100 and 112.
				int pos = bs.GetOffset()+(offsets_bytes + lens_bytes)*file_num_strings[file_index];
				for (int n = 0; n < file_num_strings[file_index]; ++n)
				{
					string_toc[file_index][n] = pos;
					string_len[file_index][n] = (short)bs.Read(lens_bytes);
					pos += bs.Read(offsets_bytes);
				}
			}
			success = true;
		}
		return success;
	}
	
	public void SetLanguage(String loaded_language) {
		// Set first because LoadDecompressor and LoadFile build resource names from
		// loaded_language.
		this.loaded_language = null;
		this.loaded_language = loaded_language;
		
		// reload everything currently loaded in the new language
		for (int i = 0; i < 3; ++i) {
			if (decompression_data[i] != null) {
				applet.external_text_mgr.LoadDecompressor(i, decompressor_res_id_base[i]);
			}
		}
		// Files are reloaded after the decompressors. A slot whose asset is missing in the new
		// language ends up empty, and later SetLanguage calls skip it.
		for (int i = 0; i < 3; ++i) {
			if (string_data[i] != null) {
				applet.external_text_mgr.LoadFile(i, decompressor_index[i], file_res_id_base[i]);
			}
		}
	}
	
	public void UnloadDecompressor(int decompressor_index) {
		if (decompression_data[decompressor_index] != null) {
			decompression_data[decompressor_index] = null;
			decompression_data[decompressor_index] = null;
		}
	}
	
	public void UnloadFile(int file_index) {
		// file_res_id_base and the decompressor index are kept, so the slot's name survives the
		// unload.
		file_num_strings[file_index] = 0;
		string_toc[file_index] = null;
		string_len[file_index] = null;
		string_data[file_index] = null;
		string_data[file_index] = null;
	}
}
