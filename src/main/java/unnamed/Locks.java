package unnamed;

public final class Locks {

  // Guards one-time creation of shared message objects
  public static final Object INIT_LOCK = new Object();
}
