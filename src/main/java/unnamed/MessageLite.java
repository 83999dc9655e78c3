package unnamed;

/**
 * A message in the protobuf wire format.
 */
public abstract class MessageLite {

  // Size found by the last toByteArray; -1 before
  public int cachedSize = -1;

  public abstract MessageLite mergeFrom(CodedInputReader input);

  public abstract void writeTo(CodedOutputWriter output) throws WriteException;

  public abstract int computeSerializedSize();

  // Writes the message into an array of exactly its serialized size
  public static byte[] toByteArray(MessageLite message) {
    int size = message.computeSerializedSize();
    message.cachedSize = size;
    byte[] bytes = new byte[size];
    try {
      message.writeTo(new CodedOutputWriter(bytes));
    } catch (WriteException e) {
      throw new IllegalStateException("Serialized size was smaller than the bytes written", e);
    }
    return bytes;
  }

  // Reads the bytes into the message and returns it
  public static <T extends MessageLite> T mergeFrom(T message, byte[] bytes) {
    message.mergeFrom(new CodedInputReader(bytes));
    return message;
  }
}
