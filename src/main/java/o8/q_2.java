/*
 * Holds two ten-entry tables of small integers and expands a compressed digit string into its long
 * form.
 */
package o8;

public final class q_2 extends o {
  public static final int[][] t = new int[][]{{0x38, 0x34, 0x32, 0x31, 0x2c, 0x26, 0x23, 0x2a, 0x29, 0x25},
      {0x7, 0xb, 0xd, 0xe, 0x13, 0x19, 0x1c, 0x15, 0x16, 0x1a}};

  // Expands the compressed code into its long form; the last compressed digit selects the layout.
  public static String g(String code) {
    char[] digits = new char[6];
    // Requires at least seven characters: the six characters at indexes 1 to 6 are copied, so a
    // shorter code throws.
    code.getChars(1, 7, digits, 0);
    StringBuilder sb = new StringBuilder(12);
    sb.append(code.charAt(0));
    char lastDigit = digits[digits.length - 1];
    // E.g. "01234547" gives digits 123454 with last '4', building "0"+"1234"+"00000"+"5"; the
    // eighth character '7' is then appended, giving "012340000057".
    switch (lastDigit) {
      case '4':
        sb.append(digits, 0, 4).append("00000").append(digits[4]);
        break;
      case '3':
        sb.append(digits, 0, 3).append("00000").append(digits, 3, 2);
        break;
      case '0':
      case '1':
      case '2':
        sb.append(digits, 0, 2).append(lastDigit).append("0000").append(digits, 2, 3);
        break;
      default:
        sb.append(digits, 0, 5).append("0000").append(lastDigit);
        break;
    }
    if (code.length() >= 8) {
      sb.append(code.charAt(7));
    }
    return sb.toString();
  }
}
