package unnamed;

import java.io.IOException;

/**
 * Thrown by CodedOutputWriter when its buffer has no room left for what is written.
 */
public final class WriteException extends IOException {

  public WriteException(int position, int length) {
    super("Out of space writing at " + position + " of " + length + " bytes");
  }
}
