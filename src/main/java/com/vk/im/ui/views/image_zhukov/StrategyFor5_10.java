/*
 * Splits five to ten images into two or three rows of nearly equal size; the single instance holds
 * no state.
 */
package com.vk.im.ui.views.image_zhukov;

/**
 * Five to ten items: two rows up to eight items, three beyond; the rows share the items evenly, the lower ones
 * taking what is left over (7: 3 and 4; 10: 3, 3 and 4).
 */
public final class StrategyFor5_10 implements Strategy {
    public static final StrategyFor5_10 INSTANCE = new StrategyFor5_10();

    private StrategyFor5_10() {
    }

    @Override
    public int[] rows(int count) {
        if (count < 5 || count > 10) {
            throw new IllegalArgumentException("5 to 10 items, not " + count);
        }
        int[] rows = new int[count <= 8 ? 2 : 3];
        for (int i = 0; i < rows.length; i++) {
            // Each row gets count / rows, and the last count % rows rows get one more: 9 in three
            // rows leaves no remainder, giving 3, 3 and 3.
            rows[i] = count / rows.length + (i >= rows.length - count % rows.length ? 1 : 0);
        }
        return rows;
    }
}
