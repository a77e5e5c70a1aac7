/*
 * Resource id constants for the fast-scroller's default thickness, margin and minimum range
 * dimensions.
 */
package androidx.recyclerview;

public abstract class R$dimen
{
    public static final int fastscroll_default_thickness = 2131166031;
    public static final int fastscroll_margin = 2131166032;
    public static final int fastscroll_minimum_range = 2131166033;
}
