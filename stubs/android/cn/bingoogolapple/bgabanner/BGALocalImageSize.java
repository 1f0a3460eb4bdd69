// Stand-in for BGABanner's BGALocalImageSize (the served 2.1.7 lacks it): the largest and smallest
// size that local pictures are decoded at.
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {
    final int maxWidth;
    final int maxHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = Math.max(maxWidth, (int) minWidth);
        this.maxHeight = Math.max(maxHeight, (int) minHeight);
    }
}
