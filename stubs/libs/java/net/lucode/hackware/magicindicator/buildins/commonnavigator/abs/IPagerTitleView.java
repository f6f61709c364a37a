// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from its callers in this app:
// one tab title of a CommonNavigator (a View), told whether it is the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
