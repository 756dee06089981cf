/*
 * Holds the sizes of a slide captcha's bar and its draggable block. Each getter returns its field
 * when set, and otherwise the matching public default, so callers always get a number.
 */
package com.mirario.institute.cas.site.captcha.slide;

import java.io.Serializable;

public class SlideInfo implements Serializable {

    private static final long serialVersionUID = -153154341907763224L;

    // 底层验证条默认长宽
    public static final int BAR_WIDTH = 300;
    public static final int BAR_HEIGHT = 30;

    // 滑块默认长宽
    public static final int BLOCK_WIDTH = 15;
    public static final int BLOCK_HEIGHT = 30;

    /**
     * Each size field stays null until its setter is called. While it is null, the getter falls
     * back to the constant, so getBarWidth returns 300.
     */
    private Integer barWidth; // 底层验证条宽
    private Integer barHeight; // 底层验证条高
    private Integer blockWidth; // 滑块宽
    private Integer blockHeight; // 滑块高

    public Integer getBarWidth() {
        if (barWidth == null) {
            return BAR_WIDTH;
        } else {
            return barWidth;
        }
    }

    /**
     * Passing null here restores the default instead of storing no value, because the getter reads
     * null as unset.
     */
    public void setBarWidth(Integer barWidth) {
        this.barWidth = barWidth;
    }

    public Integer getBarHeight() {
        if (barHeight == null) {
            return BAR_HEIGHT;
        } else {
            return barHeight;
        }
    }

    public void setBarHeight(Integer barHeight) {
        this.barHeight = barHeight;
    }

    public Integer getBlockWidth() {
        if (blockWidth == null) {
            return BLOCK_WIDTH;
        } else {
            return blockWidth;
        }
    }

    public void setBlockWidth(Integer blockWidth) {
        this.blockWidth = blockWidth;
    }

    public Integer getBlockHeight() {
        if (blockHeight == null) {
            return BLOCK_HEIGHT;
        } else {
            return blockHeight;
        }
    }

    public void setBlockHeight(Integer blockHeight) {
        this.blockHeight = blockHeight;
    }
}
