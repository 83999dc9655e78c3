package unnamed;

/**
 * Writes the protobuf wire format into a byte array; throws WriteException when it is full.
 */
public final class CodedOutputWriter {

  public final byte[] buffer;
  public int position;

  public CodedOutputWriter(byte[] buffer) {
    this.buffer = buffer;
  }

  public void writeInt64(int field, long value) throws WriteException {
    writeTag(field, 0);
    writeRawVarint64(value);
  }

  public void writeString(int field, String value) throws WriteException {
    byte[] bytes = value.getBytes(CodedInputReader.UTF_8);
    writeTag(field, 2);
    writeRawVarint32(bytes.length);
    writeRawBytes(bytes);
  }

  public void writeFloat(int field, float value) throws WriteException {
    writeTag(field, 5);
    writeRawLittleEndian32(Float.floatToIntBits(value));
  }

  public void writeDouble(int field, double value) throws WriteException {
    writeTag(field, 1);
    writeRawLittleEndian64(Double.doubleToLongBits(value));
  }

  // A tag is the field number shifted left by 3 with the wire type in the low bits
  public void writeTag(int field, int wireType) throws WriteException {
    writeRawVarint32(field << 3 | wireType);
  }

  // Written as unsigned, so a tag takes at most 5 bytes
  public void writeRawVarint32(int value) throws WriteException {
    writeRawVarint64(value & 0xffffffffL);
  }

  public void writeRawVarint64(long value) throws WriteException {
    while ((value & ~0x7fL) != 0) {
      writeRawByte((int) (value & 0x7f) | 0x80);
      value >>>= 7;
    }
    writeRawByte((int) value);
  }

  public void writeRawLittleEndian32(int value) throws WriteException {
    for (int i = 0; i < 4; i++) {
      writeRawByte(value >> (8 * i));
    }
  }

  public void writeRawLittleEndian64(long value) throws WriteException {
    for (int i = 0; i < 8; i++) {
      writeRawByte((int) (value >> (8 * i)));
    }
  }

  public void writeRawBytes(byte[] bytes) throws WriteException {
    if (bytes.length > this.buffer.length - this.position) {
      throw new WriteException(this.position, this.buffer.length);
    }
    System.arraycopy(bytes, 0, this.buffer, this.position, bytes.length);
    this.position += bytes.length;
  }

  public void writeRawByte(int value) throws WriteException {
    if (this.position == this.buffer.length) {
      throw new WriteException(this.position, this.buffer.length);
    }
    this.buffer[this.position++] = (byte) value;
  }

  public static int computeTagSize(int field) {
    return computeRawVarint32Size(field << 3);
  }

  public static int computeInt64Size(int field, long value) {
    return computeTagSize(field) + computeRawVarint64Size(value);
  }

  public static int computeStringSize(int field, String value) {
    int length = value.getBytes(CodedInputReader.UTF_8).length;
    return computeTagSize(field) + computeRawVarint32Size(length) + length;
  }

  public static int computeRawVarint32Size(int value) {
    return computeRawVarint64Size(value & 0xffffffffL);
  }

  // One byte for every 7 bits; a negative value takes 10
  public static int computeRawVarint64Size(long value) {
    int size = 1;
    while ((value & ~0x7fL) != 0) {
      size++;
      value >>>= 7;
    }
    return size;
  }
}
