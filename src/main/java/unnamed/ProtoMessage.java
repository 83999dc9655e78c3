package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the messages: keeps the fields a message does not know so they are written back.
 */
public abstract class ProtoMessage<T extends ProtoMessage<T>> extends MessageLite {

  // Unknown fields in the order read; null while there are none
  public List<UnknownField> unknownFields;

  /**
   * Stores the field whose tag was just read. Answers false at the end of input (tag 0) or when
   * the field can't be read (an end-group tag, an unfinished group or an invalid wire type).
   */
  public boolean parseUnknownField(CodedInputReader input, int tag) {
    int start = input.position;
    if (tag == 0 || !input.skipField(tag)) {
      return false;
    }
    if (this.unknownFields == null) {
      this.unknownFields = new ArrayList<UnknownField>();
    }
    this.unknownFields.add(new UnknownField(tag, input.getBytesSince(start)));
    return true;
  }

  @Override
  public void writeTo(CodedOutputWriter output) throws WriteException {
    if (this.unknownFields == null) {
      return;
    }
    for (UnknownField field : this.unknownFields) {
      output.writeRawVarint32(field.tag);
      output.writeRawBytes(field.bytes);
    }
  }

  @Override
  public int computeSerializedSize() {
    int size = 0;
    if (this.unknownFields != null) {
      for (UnknownField field : this.unknownFields) {
        size += CodedOutputWriter.computeRawVarint32Size(field.tag) + field.bytes.length;
      }
    }
    return size;
  }

  /**
   * A field kept as read: its tag and the bytes of its value as they were on the wire.
   */
  public static final class UnknownField {

    public final int tag;
    public final byte[] bytes;

    public UnknownField(int tag, byte[] bytes) {
      this.tag = tag;
      this.bytes = bytes;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof UnknownField)) {
        return false;
      }
      UnknownField other = (UnknownField) o;
      return this.tag == other.tag && Arrays.equals(this.bytes, other.bytes);
    }

    @Override
    public int hashCode() {
      return 31 * this.tag + Arrays.hashCode(this.bytes);
    }
  }
}
