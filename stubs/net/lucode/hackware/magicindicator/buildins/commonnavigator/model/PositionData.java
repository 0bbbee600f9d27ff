// Stand-in for the MagicIndicator library (not served): where a title sits in the tab strip (pixels), as a
// whole and for its text.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left;
    public int right;
    public int contentLeft;
    public int contentRight;
}
