package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Reads the protobuf wire format from a byte array. Reading past the end throws
 * IllegalArgumentException, as the message is then truncated.
 */
public final class CodedInputReader {

  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public final byte[] buffer;
  public int position;

  public CodedInputReader(byte[] buffer) {
    this.buffer = buffer;
  }

  // Answers 0 at the end of the input
  public int readTag() {
    if (this.position == this.buffer.length) {
      return 0;
    }
    return readRawVarint32();
  }

  public long readInt64() {
    return readRawVarint64();
  }

  public String readString() {
    int length = readRawVarint32();
    require(length);
    String value = new String(this.buffer, this.position, length, UTF_8);
    this.position += length;
    return value;
  }

  public int readRawLittleEndian32() {
    require(4);
    byte[] b = this.buffer;
    int p = this.position;
    this.position += 4;
    return (b[p] & 0xff) | (b[p + 1] & 0xff) << 8 | (b[p + 2] & 0xff) << 16 | (b[p + 3] & 0xff) << 24;
  }

  public long readRawLittleEndian64() {
    require(8);
    long low = readRawLittleEndian32() & 0xffffffffL;
    long high = readRawLittleEndian32() & 0xffffffffL;
    return low | high << 32;
  }

  public int readRawVarint32() {
    return (int) readRawVarint64();
  }

  // Seven bits a byte, low bits first; the high bit marks that more bytes follow
  public long readRawVarint64() {
    long result = 0;
    for (int shift = 0; shift < 64; shift += 7) {
      require(1);
      byte b = this.buffer[this.position++];
      result |= (long) (b & 0x7f) << shift;
      if (b >= 0) {
        return result;
      }
    }
    throw new IllegalArgumentException("Malformed varint");
  }

  /**
   * Skips the value of the field whose tag was just read. Answers false when it can't: an
   * end-group tag, a group without its end or an invalid wire type.
   */
  public boolean skipField(int tag) {
    switch (tag & 7) {
      case 0:
        readRawVarint64();
        return true;
      case 1:
        skipRawBytes(8);
        return true;
      case 2:
        skipRawBytes(readRawVarint32());
        return true;
      case 3:
        // A group runs up to the end-group tag of the same field number
        int endTag = (tag & ~7) | 4;
        while (true) {
          int inner = readTag();
          if (inner == endTag) {
            return true;
          }
          if (inner == 0 || !skipField(inner)) {
            return false;
          }
        }
      case 5:
        skipRawBytes(4);
        return true;
      default:
        return false;
    }
  }

  // The bytes from start up to the current position
  public byte[] getBytesSince(int start) {
    return Arrays.copyOfRange(this.buffer, start, this.position);
  }

  public void skipRawBytes(int length) {
    require(length);
    this.position += length;
  }

  public void require(int length) {
    if (length < 0 || length > this.buffer.length - this.position) {
      throw new IllegalArgumentException("Truncated message");
    }
  }
}
