/*
 * Exposes six integer identifiers as one shared public static array.
 */
package app.attrs;

public final class AttrIds {
  public static final int[] ids = {2130969019, 2130969238, 2130969249, 2130969250, 2130969258, 2130969266};
}
