// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from its callers in this app:
// what a MagicIndicator shows: it builds its views when attached and follows the pager's pages.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    /** Rebuilds the views from the adapter. */
    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
