package com.pellerio.solpaid;

class GS60_BitStreamReader
{
  public GS60_BitStreamReader()
  {
  }

  public void Init(byte[] data)
  {
    bit_offset = byte_offset = 0;
    this.data = data;
  }

  public void Init(GS60_BitStreamReader that)
  {
    this.data = that.data;
    this.byte_offset = that.byte_offset;
    this.bit_offset = that.bit_offset;
  }

  public int GetOffset()
  {
    return byte_offset*8 + bit_offset;
  }

  public void SetOffset(int offset)
  {
    byte_offset = offset >> 3;
    bit_offset = 7 & offset;
  }

  public boolean IsOnByteBoundary()
  {
    return 0 == bit_offset;
  }

  public void SyncToByteBoundary()
  {
    if(bit_offset != 0)
    {
      byte_offset++;
      bit_offset = 0;
    }
  }

  public void Skip(int num_bits)
  {
    bit_offset += num_bits;
    byte_offset += bit_offset >> 3;
    bit_offset &= 7;
  }

  public int Read(int num_bits)
  {
    //Get how many bits we start with
    int bits_reqd = num_bits;
    int num_bits_available = 8 - bit_offset;

    int ret;

    //See if we have enough bits in our first byte
    if(num_bits_available >= bits_reqd)
    {
      //Grab the bits we need
      ret = data[byte_offset];
      //Move the ones we want down to the bottom of the returned int
      ret >>= num_bits_available - bits_reqd;
      //Mask out the unwanted upper bits
      ret &= (1 << bits_reqd) - 1;

      //Update the offsets
      bit_offset += bits_reqd;
      if(bit_offset == 8)
      {
        byte_offset++;
        bit_offset = 0;
      }
    }
    else
    {
      //Use up all the bits in the first byte
      ret = data[byte_offset];
      //Mask out the bits we're not going to use
      ret &= (1 << num_bits_available) - 1;

      //This is how many are left in the full bytes and the remaining partial one.
      bits_reqd -= num_bits_available;

      //Update our counters
      byte_offset++;

      //Read all the remaining full bytes first
      while(bits_reqd > 7)
      {
        ret <<= 8; //make room for the next 8 bits
        ret += 255 & data[byte_offset];//get our byte
        byte_offset++;
        bits_reqd -= 8;
      }

      //See if there are any remaining bits in a partial byte
      if(bits_reqd > 0)
      {
        int available_reqdthis_byte = data[byte_offset];
        //Right align them
        available_reqdthis_byte >>= 8 - bits_reqd;
        //Mask out the upper bits we don't want
        available_reqdthis_byte &= (1 << bits_reqd) - 1;

        ret <<= bits_reqd; //make room for the next couple bits
        ret += available_reqdthis_byte; //add them in to the return value
      }

      //The bit position is the number of bits used from the partial byte
      bit_offset = bits_reqd;
    }

    return ret;
  }

  public int ReadSigned(int num_bits)
  {
    int ret = Read(num_bits);

    //Is the sign bit set?
    if(((1 << (num_bits - 1)) & ret) != 0)
    {
      //Sign extend
      ret |= ~0 << num_bits;
    }

    return ret;
  }

  public byte ReadAlignedByte()
  {
    return data[byte_offset++];
  }

  public byte[] data;
  private int bit_offset;
  public int byte_offset;

  static public int Utility_BitsReqdToRepresentIntRange(int range_size)
  {
    int num_bits = 1;
    while((1 << num_bits) < range_size)
      num_bits++;

    return num_bits;
  }
}
