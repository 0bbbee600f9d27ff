// Stand-in for the MagicIndicator library (not served): the mark under the current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** The titles' positions, given after each layout of the tab strip. */
    void onPositionDataProvide(List<PositionData> dataList);
}
