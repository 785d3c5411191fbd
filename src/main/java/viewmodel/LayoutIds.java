/*
 * Holds a single int constant, layoutResId1, assigned once in a static initializer.
 */
package viewmodel;

public final class LayoutIds {
   public static final int layoutResId1;

   static {
      layoutResId1 = 2131296962;
   }
}
