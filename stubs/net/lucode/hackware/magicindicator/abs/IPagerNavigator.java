// Stand-in for the MagicIndicator library (not served): what a MagicIndicator forwards the pager's state to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
