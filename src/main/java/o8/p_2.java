/*
 * Fixes d() at 9 for every subclass; the override is final, so none can change it.
 */
package o8;

public abstract class p_2 extends m_2 {
  @Override
  public final int d() {
    return 9;
  }
}
