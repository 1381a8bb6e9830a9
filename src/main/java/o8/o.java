/*
 * Holds fixed tables of width runs and computes a mod-10 check digit over a string of decimal
 * digits. The static block copies the ten patterns of r into s, sharing the same arrays, then adds
 * a reversed copy of each. e treats the last character as the check digit and compares it with
 * what f computes for the rest.
 */
package o8;

public abstract class o extends m_2 {
  public static final int[] o = new int[]{1, 1, 1};
  public static final int[] p = new int[]{1, 1, 1, 1, 1};
  public static final int[] q = new int[]{1, 1, 1, 1, 1, 1};
  public static final int[][] r;
  public static final int[][] s;

  static {
    // Each of the ten patterns has four runs that sum to 7, e.g. 3+2+1+1.
    r = new int[][]{{3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2}, {1, 2, 3, 1},
        {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
    // Entries 10..19 hold the patterns of entries 0..9 in reverse order.
    s = new int[20][];
    System.arraycopy(r, 0, s, 0, 10);
    for (int i = 10; i < 20; i++) {
      int[] pattern = r[i - 10];
      int[] reversed = new int[pattern.length];
      for (int j = 0; j < pattern.length; j++) {
        reversed[j] = pattern[pattern.length - j - 1];
      }
      s[i] = reversed;
    }
  }

  public static boolean e(CharSequence image) throws j8.d_2 {
    int length = image.length();
    // An empty string has no check digit and is rejected; a non-digit final character makes
    // Character.digit return -1, which never matches.
    if (length == 0) {
      return false;
    }
    int check = Character.digit(image.charAt(length - 1), 10);
    return f(image.subSequence(0, length - 1)) == check;
  }

  public static int f(CharSequence payload) throws j8.d_2 {
    int length = payload.length();
    int sum = 0;
    for (int i = length - 1; i >= 0; i -= 2) {
      int digit = payload.charAt(i) - 48;
      if (digit < 0 || digit > 9) {
        // Any character outside '0'..'9' throws the declared exception.
        throw j8.f.o ? new j8.d_2() : j8.d_2.q;
      }
      sum += digit;
    }
    sum *= 3;
    for (int i = length - 2; i >= 0; i -= 2) {
      int digit = payload.charAt(i) - 48;
      if (digit < 0 || digit > 9) {
        throw j8.f.o ? new j8.d_2() : j8.d_2.q;
      }
      sum += digit;
    }
    // Digits at odd positions from the right weigh 3 and the others 1; subtracting from 1000 gives
    // the digit that lifts the sum to a multiple of ten, e.g. "12" gives 2*3+1=7 and returns 3.
    return (1000 - sum) % 10;
  }
}
