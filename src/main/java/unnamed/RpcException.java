/*
 * Exception type that adds nothing to BaseException; each constructor passes its message and cause
 * straight to the superclass.
 */
package unnamed;

public final class RpcException extends BaseException {

  public RpcException(String message) {
    super(message);
  }

  public RpcException(String message, Throwable cause) {
    super(message, cause);
  }

  public RpcException(Throwable cause) {
    super(cause);
  }
}
