package unnamed;

public final class Preconditions {

  // Returns the string when it has content; null or empty is refused
  public static String checkNotEmpty(String value) {
    if (value == null || value.isEmpty()) {
      throw new IllegalArgumentException("Given String is empty or null");
    }
    return value;
  }
}
