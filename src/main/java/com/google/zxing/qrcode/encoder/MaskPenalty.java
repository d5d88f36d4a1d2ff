/*
 * Scores a grid of 0 and 1 cells by counting patterns in it, each kind weighted by its own
 * constant. Separate static methods count long same-value runs along rows and columns, solid 2x2
 * blocks, 1 0 1 1 1 0 1 sequences bordered by four clear cells, and how far the dark count is from
 * an even split. totalPenalty adds the row and column run scores. shouldMask decides for each cell
 * whether one of the eight mask formulas selects it.
 */
package com.google.zxing.qrcode.encoder;

/**
 * Utility for calculating the penalty of candidate grids.
 */
final class MaskPenalty {

    /**
     * A run of exactly five equal cells scores this much, and each further cell in the same run
     * adds one.
     */
    private static final int RUN_PENALTY_BASE = 3;
    private static final int BLOCK_PENALTY = 3;
    /**
     * Weight for each pattern match; horizontal and vertical hits are counted separately.
     */
    private static final int FINDER_PENALTY = 40;
    /**
     * Used twice in balancePenalty: first to scale the imbalance to whole tens of percent, then to
     * multiply the resulting step count.
     */
    private static final int BALANCE_STEP = 10;

    private MaskPenalty() {
    }

    static int totalPenalty(ByteMatrix grid) {
        return runPenalty(grid, true) + runPenalty(grid, false);
    }

    /**
     * Counts every 2x2 square whose four cells are equal, overlapping squares included, so a 3x3
     * area of one value holds four squares and scores 4 * 3 = 12. A grid less than two cells wide
     * or high scores zero.
     */
    static int blockPenalty(ByteMatrix grid) {
        byte[][] cells = grid.getArray();
        int width = grid.getWidth();
        int height = grid.getHeight();
        int count = 0;
        for (int row = 0; row < height - 1; ++row) {
            byte[] cr = cells[row];
            for (int col = 0; col < width - 1; ++col) {
                if (cr[col] == cr[col + 1]
                        && cr[col] == cells[row + 1][col]
                        && cr[col] == cells[row + 1][col + 1]) {
                    ++count;
                }
            }
        }
        return count * BLOCK_PENALTY;
    }

    /**
     * Each cell is tested once as a horizontal start and once as a vertical start. A match needs
     * four clear cells before or after the pattern, and cells beyond the grid edge count as clear,
     * so a pattern starting at column 0 always passes the check on its left side.
     */
    static int finderPenalty(ByteMatrix grid) {
        byte[][] cells = grid.getArray();
        int width = grid.getWidth();
        int height = grid.getHeight();
        int count = 0;
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                byte[] cr = cells[row];
                // Find patterns like 1 0 1 1 1 0 1 and surround by four 0/outside on one side
                if (col + 6 < width && cr[col] == 1
                        && cr[col + 1] == 0 && cr[col + 2] == 1
                        && cr[col + 3] == 1 && cr[col + 4] == 1
                        && cr[col + 5] == 0 && cr[col + 6] == 1
                        && (isClearRange(cr, col - 4, col) || isClearRange(cr, col + 7, col + 11))) {
                    ++count;
                }
                if (row + 6 < height && cells[row][col] == 1 && cells[row + 1][col] == 0
                        && cells[row + 2][col] == 1 && cells[row + 3][col] == 1
                        && cells[row + 4][col] == 1 && cells[row + 5][col] == 0
                        && cells[row + 6][col] == 1
                        && (isClearColumn(cells, col, row - 4, row) || isClearColumn(cells, col, row + 7, row + 11))) {
                    ++count;
                }
            }
        }
        return count * FINDER_PENALTY;
    }

    /**
     * Checks the half-open range [a, b) clipped to the row, so a range lying wholly outside the
     * row is empty and reports clear; only the value 1 fails it.
     */
    private static boolean isClearRange(byte[] cells, int a, int b) {
        for (int i = Math.max(a, 0), e = Math.min(b, cells.length); i < e; ++i) {
            if (cells[i] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works like isClearRange but walks rows a to b - 1 of one column, clipped to the number of
     * rows.
     */
    private static boolean isClearColumn(byte[][] cells, int col, int a, int b) {
        for (int i = Math.max(a, 0), e = Math.min(b, cells.length); i < e; ++i) {
            if (cells[i][col] == 1) {
                return false;
            }
        }
        return true;
    }

    static int balancePenalty(ByteMatrix grid) {
        byte[][] cells = grid.getArray();
        int width = grid.getWidth();
        int height = grid.getHeight();
        int blackCount = 0;
        for (int row = 0; row < height; ++row) {
            byte[] cr = cells[row];
            for (int col = 0; col < width; ++col) {
                if (cr[col] == 1) {
                    ++blackCount;
                }
            }
        }
        int n = grid.getHeight() * grid.getWidth();
        // Doubling the dark count and subtracting n gives the distance from an even split, and
        // scaling by 10 / n with integer division cuts it to whole tens of percent. For example,
        // 441 cells with 260 dark gives |520 - 441| = 79, 790 / 441 = 1, so the result is 10. A
        // grid with no cells makes n zero, and the division throws ArithmeticException.
        int k = Math.abs((blackCount << 1) - n) * BALANCE_STEP / n;
        return k * BALANCE_STEP;
    }

    /**
     * True when the selected formula yields zero. For pattern 0 at column 1, row 1, (1 + 1) & 1 is
     * 0, so that cell is masked.
     */
    static boolean shouldMask(int maskPattern, int col, int row) {
        return (booleanMask(maskPattern, col, row) == 0);
    }

    private static int booleanMask(int maskPattern, int col, int row) {
        switch (maskPattern) {
            case 0:
                return (row + col) & 1;
            case 1:
                return row & 1;
            case 2:
                return col % 3;
            case 3:
                return (row + col) % 3;
            case 4:
                return ((row / 2) + (col / 3)) & 1;
            case 5:
                int product = row * col;
                // The sum ranges from 0 to 3 and only zero masks: product 6 gives 0 + 0 and masks,
                // while product 2 gives 0 + 2 and does not.
                return (product & 1) + (product % 3);
            case 6:
                product = row * col;
                return ((product & 1) + (product % 3)) & 1;
            case 7:
                return ((row * col % 3) + ((row + col) & 1)) & 1;
            // Only patterns 0 to 7 are accepted.
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
    }

    /**
     * Scans each row, or each column when horizontal is false, counting consecutive equal cells.
     * When a run ends, a run of n >= 5 adds n - 5 + 3, so a run of six adds 4. The counter resets
     * for every line, so runs never continue from one line into the next.
     */
    private static int runPenalty(ByteMatrix grid, boolean horizontal) {
        int lines = horizontal ? grid.getHeight() : grid.getWidth();
        int lineLength = horizontal ? grid.getWidth() : grid.getHeight();
        byte[][] cells = grid.getArray();
        int penalty = 0;
        for (int i = 0; i < lines; ++i) {
            // -1 never equals a 0 or 1 cell, so the first cell of each line starts a new run.
            byte prevBit = -1;
            int n = 0;
            for (int j = 0; j < lineLength; ++j) {
                byte bit = horizontal ? cells[i][j] : cells[j][i];
                if (bit == prevBit) {
                    ++n;
                } else {
                    if (n >= 5) {
                        penalty += n - 5 + RUN_PENALTY_BASE;
                    }
                    n = 1; // Include the cell itself in the new count
                    prevBit = bit;
                }
            }
            // Scores the run that is still open at the end of the line, because the loop only
            // closes a run when the value changes.
            if (n >= 5) {
                penalty += n - 5 + RUN_PENALTY_BASE;
            }
        }
        return penalty;
    }
}
