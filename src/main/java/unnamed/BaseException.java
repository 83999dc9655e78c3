/*
 * Checked exception built from a message, a cause, or both.
 */
package unnamed;

public class BaseException extends Exception {

  public BaseException(String message) {
    super(message);
  }

  public BaseException(String message, Throwable cause) {
    super(message, cause);
  }

  public BaseException(Throwable cause) {
    super(cause);
  }
}
