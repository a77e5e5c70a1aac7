/*
 * Attribute table for RecyclerView: the array lists attribute ids, and each index constant names
 * one slot in it.
 */
package androidx.recyclerview;

public abstract class R$styleable
{
    /**
     * Values read with this array come back in the same order, so each index constant must match
     * its entry's position.
     */
    public static final int[] RecyclerView = { 16842948, 16842987, 16842993, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969233, 2130969589, 2130969662, 2130969673 };
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    /**
     * Orientation is index 0, so it reads the first entry; spanCount at 10 reads the eleventh.
     */
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;
}
