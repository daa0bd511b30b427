/*
 * Keeps an undo history of one shared layout as compressed byte snapshots in a vector, with
 * curindex on the newest entry. move appends a snapshot after each play, undo drops the newest
 * snapshot and restores the previous one, and restart returns to the snapshot taken at
 * construction. SaveGame and LoadGame write and read, in the same order, a small header, the
 * newest snapshots, and then two whole layouts.
 */
package com.pellerio.solpaid;

import java.util.Vector;

class sHistory {

	/**
	 * One snapshot holds the compressed layout bytes, their length, a position-weighted checksum
	 * used to reject unequal snapshots cheaply, and a flag stored next to them.
	 */
	class sCompressedLayout{
		public sCompressedLayout(sLayout layout){
			if(layout != null){
				data_len = (short)(layout.size());
				data = layout.compress();
				if(data != null){
					calcChecksum();
					over = false;
				}
			}
		}
		public void calcChecksum(){
			checksum = 0;
			for(int x = 0; x < data_len; x++){
				// Weighting by position makes the order of bytes matter: bytes 3,5 give
				// 1*3+2*5=13, but bytes 5,3 give 11.
				checksum += (x+1)*data[x];
			}
		}
		public void decompress(sLayout layout){
			layout.decompress(data);
		}
		public boolean equals(sCompressedLayout cl){
			// A matching checksum only passes the first filter; the bytes are still compared one
			// by one, up to this snapshot's data_len.
			if(checksum == cl.checksum){
				for(int x = 0; x < data_len; x++){
					if(data[x] != cl.data[x]){
						return false;
					}
				}
				return true;
			}
			return false;
		}
		public boolean getover() {
			return over;
		}

		/**
		 * Overwrites the existing data array, so the snapshot must first be built from a layout of
		 * the same size; the return value is the index where the next record starts.
		 */
		public int load(GS60_Applet app, byte[] buf, int i){
			try	{
				for(int x = 0; x < data_len; x++){
					data[x] = buf[i++];
				}
				over = buf[i++]!=0;
			}
			catch(Exception e){};
			calcChecksum();
			return i;
		}
		public void recompress(sLayout layout) {
			layout.compress(data);
			calcChecksum();
		}
		/**
		 * Each record takes data_len layout bytes plus one flag byte.
		 */
		public int save(byte[] buf, int i){
			try	{
				for(int x = 0; x < data_len; x++){
					buf[i++] = data[x];
				}
				buf[i++] = (byte)(over?1:0);
			}
			catch(Exception e){};
			return i;
		}

		public void setover(boolean over) {
			this.over = over;
		}

		public byte[] data;
		public short data_len;
		public short checksum;
		public boolean over;
	};

	public sHistory(sLayout layout_, int max){
		layout = layout_;
		layouts = new Vector();
		curindex = -1;
		maxentries = max;
		// The construction-time snapshot is both the restart point and the first history entry.
		starting_layout = new sCompressedLayout(layout);
		if(starting_layout != null){
			move(false);
		}
	}
	public void LoadGame(GS60_Applet app, byte[] buf, int i, sLayout recompress, sLayout fill_it_in){
		short c = 0;
		try	{
			// The header holds three little-endian 16-bit values: the entry count, the current
			// index and maxentries.
			c = (short)((buf[i++]) & 0x00FF);
			c += (short)((buf[i++]) & 0x00FF) << 8;
			curindex = (short)((buf[i++]) & 0x00FF);
			curindex += (short)(byte)((buf[i++]) & 0x00FF) << 8;
			maxentries = (short)((buf[i++]) & 0x00FF);
			maxentries += (short)(byte)((buf[i++]) & 0x00FF) << 8;
		}
		catch(Exception e){
		}
		layouts.removeAllElements();
		for(int x = 0; x < c; x++){
			// Built from the live layout only so that its buffer has the right size, then filled
			// from the saved bytes.
			sCompressedLayout layoutz = new sCompressedLayout(layout);
			i = layoutz.load(app, buf, i);
			layouts.addElement(layoutz);
		}
		// One snapshot object is reused: the first record restores the live layout, then the
		// second record is loaded over it into fill_it_in.
		sCompressedLayout cl = new sCompressedLayout(layout);
		i = cl.load(app, buf, i);
		cl.decompress(layout);
		i = cl.load(app, buf, i);
		cl.decompress(fill_it_in);
	}
	public int SaveGame(byte[] buf, int i, sLayout recompress, sLayout fill_it_in)
	{
		short c = (short)layouts.size();
		// Only the newest snapshot is written, so after loading, curindex is 0 and undo reports
		// that there is nothing to undo.
		short num_trio_undos_to_save = 1;
		if(c > num_trio_undos_to_save){
			c = num_trio_undos_to_save;
		}


		try	{
			buf[i++] = (byte)(c);
			buf[i++] = (byte)(c>>8);
			buf[i++] = (byte)(c-1);
			buf[i++] = (byte)((c-1)>>8);
			buf[i++] = (byte)maxentries;
			buf[i++] = (byte)(maxentries>>8);
		}
		catch(Exception e){
		}
		for(int x = layouts.size()-c; x < layouts.size(); x++){
			sCompressedLayout layoutz = (sCompressedLayout) layouts.elementAt(x);
			i = layoutz.save(buf, i);
		}
		// The live layout is written first, then the same buffer is recompressed from fill_it_in
		// and written as the second record.
		sCompressedLayout cl = new sCompressedLayout(layout);
		i = cl.save(buf, i);
		cl.recompress(fill_it_in);
		i = cl.save(buf, i);
		return i;
	}
	public void SetCursorPos(sLayout to_layout){
		// Replaces the newest snapshot with to_layout's state instead of appending one, so no undo
		// step is added; it does nothing when the history is empty.
		int size = layouts.size()-1;
		if(size >= 0){
			get(size).recompress(to_layout);
		}
	}
	public sCompressedLayout get(int i){
		return (sCompressedLayout)layouts.elementAt(i);
	}
	public void move(boolean new_over){
		sCompressedLayout new_cl = new sCompressedLayout(layout);
		layouts.addElement(new_cl);
		// curindex is still the index from before the append, so the history settles at
		// maxentries+1 entries; with maxentries 2, the fourth snapshot evicts the first and three
		// remain.
		if(curindex >= maxentries){
			layouts.removeElementAt(0);
		}
		curindex = layouts.size()-1;
		get(curindex).setover(new_over);
	}
	public void resetToTheLastLayout(){
		get(curindex).decompress(layout);
	}
	public int restart(){
		// restart
		curindex = 0;
		// The starting layout is restored before move runs, so the new first entry records that
		// starting position.
		starting_layout.decompress(layout);
		layouts.removeAllElements();
		move(false);
		return 1; // succeeded
	}
	public int undo(){
		// undo
		if(curindex == 0){
			return 4; // nothing to undo
		}
		// Relies on curindex being the last entry, which move and restart keep true.
		layouts.removeElementAt(curindex);
		curindex--;
		get(curindex).decompress(layout);
		return 1; // succeeded
	}
	public sCompressedLayout starting_layout;
	public int curindex;
	public int maxentries;
	public Vector layouts;
	public sLayout layout;
}
