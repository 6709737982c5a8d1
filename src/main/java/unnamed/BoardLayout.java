/*
 * Answers rule, geometry and notation questions for one selected game variant. Every query
 * switches on the variant number and returns a code, a size, a parity test or a table entry, and
 * unlisted variants fall to a default. setVariant stores the number and then counts the starting
 * pieces through getWidth, getHeight, isPlayable and getStartingSide, which all read the new
 * variant, so getPiecesPerSide is meaningful only after it runs. getLabel and parseCoordinate
 * share the layout type: type 0 uses letter-digit names and the other types number the playable
 * squares. Static tables supply per-square values and the pairs returned by getSearchDepths.
 */
package unnamed;

final class BoardLayout {
    /**
     * getCellValue reads the four-column tables at column ix / 2, so each entry covers two
     * adjacent board columns. Every table has eight rows, indexed from the top edge after the row
     * flip.
     */
    private static final byte[][] valueTableA = {{0, 0, 0, 0}, {1, 10, 10, 10}, {1, 2, 2, 0}, {-1, 1, 0, 0},
                                                 {0, 1, 1, -1}, {-1, 1, 1, -2}, {-2, 1, 1, -1},
                                                 {-1, 1, 2, 1}};
    private static final byte[][] valueTableB = {{0, 0, 0, 0}, {-30, 5, 5, 5}, {-10, -1, -1, -40}, {-10, 0, 0, -2},
                                                 {-1, -1, -1, -2}, {-2, 0, -1, 0}, {-1, -1, -1, -2},
                                                 {-2, 0, 0, 0}};
    private static final byte[][] valueTableC = {{0, 0, 0, 0}, {-2, 10, 10, 10}, {0, 0, 0, 0}, {0, 0, 0, 0},
                                                 {0, 0, 0, 0}, {0, 1, 1, -1}, {0, 1, 1, 0}, {-1, 1, 2, 1}};
    /**
     * These eight-column tables are read at the full column index, one entry per square.
     */
    private static final byte[][] valueTableD = {{0, 0, 0, 0, 0, 0, 0, 0}, {5, 5, 5, 5, 5, 5, 5, 5},
                                                 {3, 2, 2, 2, 2, 2, 2, 3}, {1, 1, 1, 1, 1, 1, 1, 1},
                                                 {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0},
                                                 {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}};
    private static final byte[][] valueTableE = {{9, 12, 15, 18, 21, 24, 26, 28}, {8, 11, 14, 17, 20, 22, 24, 26},
                                                 {7, 10, 13, 16, 18, 22, 22, 24}, {6, 9, 12, 14, 16, 18, 20, 21},
                                                 {5, 8, 10, 12, 14, 16, 17, 18}, {4, 6, 8, 10, 12, 13, 14, 15},
                                                 {2, 4, 6, 8, 9, 10, 11, 12}, {0, 2, 4, 5, 6, 7, 8, 9}};
    private static final byte[][] valueTableF = {{9, 12, 16, 19, 23, 24, 26, 28}, {8, 11, 15, 18, 22, 23, 24, 26},
                                                 {7, 10, 14, 17, 20, 22, 23, 24}, {6, 9, 12, 14, 17, 18, 19, 21},
                                                 {5, 8, 10, 12, 14, 16, 17, 18}, {4, 6, 8, 10, 12, 14, 15, 16},
                                                 {2, 4, 6, 8, 10, 11, 12, 13}, {0, 2, 4, 6, 7, 8, 9, 10}};
    private static final byte[][] valueTableG = {{-2, -2, -2, -2}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0},
                                                 {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
    /**
     * Each size table holds eight pairs, and getSearchDepths returns the pair at the given index
     * as an Offset, so only indexes 0 to 7 are valid.
     */
    private static final int[][] sizeTableA = {{3, 3}, {3, 5}, {4, 8}, {6, 10}, {8, 12}, {10, 14}, {12, 16}, {14, 18}};
    private static final int[][] sizeTableB = {{3, 3}, {3, 5}, {3, 9}, {6, 12}, {9, 15}, {12, 18}, {15, 22}, {18, 26}};
    private static final int[][] sizeTableC = {{3, 3}, {3, 5}, {3, 9}, {5, 11}, {7, 13}, {9, 15}, {11, 17}, {13, 19}};
    private static final int[][] sizeTableD = {{3, 3}, {3, 5}, {4, 8}, {5, 9}, {6, 10}, {8, 12}, {10, 14}, {12, 16}};
    private static final int[][] sizeTableE = {{3, 3}, {3, 5}, {4, 8}, {4, 10}, {5, 11}, {6, 12}, {7, 14}, {8, 16}};
    private static final int[][] sizeTableF = {{3, 3}, {3, 5}, {4, 8}, {5, 10}, {7, 12}, {8, 16}, {9, 20}, {10, 24}};
    private static final int[][] sizeTableG = {{3, 3}, {3, 5}, {4, 7}, {5, 8}, {6, 10}, {7, 11}, {8, 12}, {9, 13}};
    private static final int[][] sizeTableH = {{3, 3}, {3, 5}, {4, 7}, {4, 8}, {5, 9}, {5, 10}, {6, 11}, {7, 12}};
    private static final int[][] sizeTableI = {{3, 3}, {3, 3}, {4, 4}, {4, 4}, {5, 5}, {6, 6}, {7, 7}, {8, 8}};
    private static final int[][] sizeTableJ = {{3, 3}, {3, 3}, {4, 4}, {4, 4}, {5, 5}, {5, 5}, {6, 6}, {7, 7}};
    private static final int[][] sizeTableK = {{3, 3}, {3, 6}, {4, 8}, {4, 10}, {5, 10}, {6, 12}, {7, 14}, {8, 16}};
    /**
     * Every rule query reads this variant number. It is changed only through setVariant, which
     * keeps piecesPerSide in step with it.
     */
    private int variant;
    private int piecesPerSide;

    /**
     * The argument is not used, so every layout starts as variant 2. On the default 8x8
     * even-square board that gives 12 pieces per side.
     */
    public BoardLayout(int ignored) {
        this.setVariant(2);
    }

    public final int getVariant() {
        return this.variant;
    }

    public final void setVariant(int variant) {
        this.variant = variant;
        int whiteCount = 0;
        int blackCount = 0;

        // The variant must be assigned before this scan, because the loop bounds and each square's
        // test are read from the new variant. For variant 2, rows 0 to 2 and rows 5 to 7 each have
        // four even squares, which gives 12 white and 12 black.
        for (int x = 0; x < this.getWidth(); ++x) {
            for (int y = 0; y < this.getHeight(); ++y) {
                if (this.isPlayable(x, y)) {
                    switch (this.getStartingSide(x, y)) {
                    case 1:
                        ++whiteCount;
                        break;
                    case 2:
                        ++blackCount;
                    }
                }
            }
        }

        // Stored from the white count, which the following check requires to equal the black
        // count.
        this.piecesPerSide = whiteCount;
        MathUtils.check(whiteCount == blackCount);
    }

    /**
     * Variants 1 and 5 give 2, 19 and 20 give 1, 21 gives 3 and 22 gives 4. Any other number,
     * including ones outside 0 to 23, gives 0.
     */
    public final int getCaptureType() {
        switch (this.variant) {
        case 1:
        case 5:
            return 2;
        case 19:
            return 1;
        case 20:
            return 1;
        case 21:
            return 3;
        case 22:
            return 4;
        default:
            return 0;
        }
    }

    /**
     * Only variants 4 and 10 return false.
     */
    public final boolean isWhiteFirst() {
        switch (this.variant) {
        case 4:
        case 10:
            return false;
        default:
            return true;
        }
    }

    /**
     * Returns false only for 19, 20 and 22; 21 shares the default branch and returns true.
     */
    public final boolean isDrawable() {
        switch (this.variant) {
        case 19:
            return false;
        case 20:
            return false;
        case 21:
        default:
            return true;
        case 22:
            return false;
        }
    }

    /**
     * Returns false for variants 1, 4, 5, 9, 15, 16 and 18. The long list of other cases shares
     * the default branch, so adding or removing one of them changes nothing.
     */
    public final boolean removesTakenAtEnd() {
        switch (this.variant) {
        case 1:
            return false;
        case 2:
        case 3:
        case 6:
        case 7:
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 17:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        default:
            return true;
        case 4:
            return false;
        case 5:
            return false;
        case 9:
            return false;
        case 15:
            return false;
        case 16:
            return false;
        case 18:
            return false;
        }
    }

    /**
     * Nonzero only for 15 (1), 16 (3) and 23 (2).
     */
    public final int getExtraManSteps() {
        switch (this.variant) {
        case 15:
            return 1;
        case 16:
            return 3;
        case 23:
            return 2;
        default:
            return 0;
        }
    }

    /**
     * Returns 0 for the same seven variants for which getPromotionRule returns 1. Variants 15 and
     * 16 give 2, 23 gives 3 and all others give 1.
     */
    public final int getKingMoves() {
        switch (this.variant) {
        case 4:
        case 5:
        case 8:
        case 9:
        case 14:
        case 18:
        case 22:
            return 0;
        case 15:
        case 16:
            return 2;
        case 23:
            return 3;
        default:
            return 1;
        }
    }

    /**
     * There are three groups: 4, 5, 8, 9, 14, 18 and 22 give 1; 6, 7, 10, 11, 15, 16, 17 and 23
     * give 2; the rest give 0.
     */
    public final int getPromotionRule() {
        switch (this.variant) {
        case 4:
        case 5:
        case 8:
        case 9:
        case 14:
        case 18:
        case 22:
            return 1;
        case 6:
        case 7:
        case 10:
        case 11:
        case 15:
        case 16:
        case 17:
        case 23:
            return 2;
        case 12:
        case 13:
        case 19:
        case 20:
        case 21:
        default:
            return 0;
        }
    }

    /**
     * Only 15, 16 and 23 have a nonzero count, and 16 is the only one with 2.
     */
    public final int getRoleCount() {
        switch (this.variant) {
        case 15:
            return 1;
        case 16:
            return 2;
        case 23:
            return 1;
        default:
            return 0;
        }
    }

    /**
     * Returns 1 for exactly the three variants that have a nonzero getRoleCount.
     */
    public final int getMinorCount() {
        switch (this.variant) {
        case 15:
        case 16:
        case 23:
            return 1;
        default:
            return 0;
        }
    }

    /**
     * Most listed variants give 1; variants 8, 9 and 14 each have their own code (2, 4 and 3).
     */
    public final int getCaptureChoice() {
        switch (this.variant) {
        case 6:
        case 7:
        case 11:
        case 15:
        case 16:
        case 17:
        case 22:
        case 23:
            return 1;
        case 8:
            return 2;
        case 9:
            return 4;
        case 14:
            return 3;
        default:
            return 0;
        }
    }

    /**
     * Uses the same variant set as hasDiagonalRule, so the two answers always agree.
     */
    public final boolean hasSlideRule() {
        switch (this.variant) {
        case 4:
        case 5:
        case 9:
            return true;
        default:
            return false;
        }
    }

    public final boolean hasDiagonalRule() {
        switch (this.variant) {
        case 4:
        case 5:
        case 9:
            return true;
        default:
            return false;
        }
    }

    public final boolean isSpecialRow() {
        switch (this.variant) {
        case 18:
            return true;
        default:
            return false;
        }
    }

    /**
     * Width and height differ only for variant 12, which is 10 wide and 8 high. Variant 5 is 7 by
     * 7, 6 is 10 by 10, 11 and 17 are 12 by 12, and all others are 8 by 8.
     */
    public final int getWidth() {
        switch (this.variant) {
        case 5:
            return 7;
        case 6:
            return 10;
        case 7:
        case 8:
        case 9:
        case 10:
        case 13:
        case 14:
        case 15:
        case 16:
        case 18:
        default:
            return 8;
        case 11:
            return 12;
        case 12:
            return 10;
        case 17:
            return 12;
        }
    }

    public final int getHeight() {
        switch (this.variant) {
        case 5:
            return 7;
        case 6:
            return 10;
        case 11:
            return 12;
        case 17:
            return 12;
        default:
            return 8;
        }
    }

    public final boolean isLosingGame() {
        switch (this.variant) {
        case 3:
            return true;
        default:
            return false;
        }
    }

    public final boolean canMenTakeKings() {
        switch (this.variant) {
        case 9:
            return false;
        default:
            return true;
        }
    }

    /**
     * Off-board squares are rejected first, so callers may probe one step past an edge.
     */
    public final boolean isPlayable(int x, int y) {
        if (!this.isOnBoard(x, y)) {
            return false;
        } else {
            // Addition binds before &, so this tests the parity of x + y. Variants 8, 9 and 17 use
            // the odd-sum squares, 15, 16, 19, 20 and 23 use every square, and all others use the
            // even-sum squares.
            boolean evenSquare = (x + y & 1) == 0;
            switch (this.variant) {
            case 0:
                return evenSquare;
            case 1:
                return evenSquare;
            case 2:
                return evenSquare;
            case 3:
                return evenSquare;
            case 4:
                return evenSquare;
            case 5:
                return evenSquare;
            case 6:
                return evenSquare;
            case 7:
                return evenSquare;
            case 8:
                return !evenSquare;
            case 9:
                return !evenSquare;
            case 10:
                return evenSquare;
            case 11:
                return evenSquare;
            case 12:
                return evenSquare;
            case 13:
                return evenSquare;
            case 14:
                return evenSquare;
            case 15:
                return true;
            case 16:
                return true;
            case 17:
                return !evenSquare;
            case 18:
                return evenSquare;
            case 19:
                return true;
            case 20:
                return true;
            case 21:
                return evenSquare;
            case 22:
                return evenSquare;
            case 23:
                return true;
            default:
                return evenSquare;
            }
        }
    }

    /**
     * Colour follows square parity alone: even-sum squares are light, except on variants 8, 9 and
     * 17, where odd-sum squares are. On the all-square variants the colour still alternates even
     * though every square is playable.
     */
    public final boolean isLightSquare(int x, int y) {
        if (!this.isOnBoard(x, y)) {
            return false;
        } else {
            boolean evenSquare = (x + y & 1) == 0;
            switch (this.variant) {
            case 8:
                return !evenSquare;
            case 9:
                return !evenSquare;
            case 17:
                return !evenSquare;
            default:
                return evenSquare;
            }
        }
    }

    /**
     * Selects the notation used by getLabel and parseCoordinate: 1 for variants 4, 6, 7, 9, 11 and
     * 17, 2 for 5, 3 for 8, and 0 for the rest, including unknown numbers.
     */
    private int getLayoutType() {
        switch (this.variant) {
        case 0:
        default:
            return 0;
        case 1:
            return 0;
        case 2:
            return 0;
        case 3:
            return 0;
        case 4:
            return 1;
        case 5:
            return 2;
        case 6:
            return 1;
        case 7:
            return 1;
        case 8:
            return 3;
        case 9:
            return 1;
        case 10:
            return 0;
        case 11:
            return 1;
        case 12:
            return 0;
        case 13:
            return 0;
        case 14:
            return 0;
        case 15:
            return 0;
        case 16:
            return 0;
        case 17:
            return 1;
        case 18:
            return 0;
        case 19:
            return 0;
        case 20:
            return 0;
        case 21:
            return 0;
        case 22:
            return 0;
        case 23:
            return 0;
        }
    }

    // Coordinates of -1 or the board size denote a border and yield a row or column label.
    public final String getLabel(int x, int y) {
        int width = this.getWidth();
        int height = this.getHeight();
        // Mode 0 is an inner square, and modes 1 to 4 mark the left, right, y = -1 and y = height
        // borders. The border coordinate is moved onto the edge square so that the check below
        // passes. x is examined first, and only one coordinate may lie on a border.
        byte mode = 0;
        if (x == -1) {
            x = 0;
            mode = 1;
        } else if (x == width) {
            x = width - 1;
            mode = 2;
        } else if (y == -1) {
            y = 0;
            mode = 3;
        } else if (y == height) {
            y = height - 1;
            mode = 4;
        }

        MathUtils.check(this.isOnBoard(x, y));
        boolean playable = this.isPlayable(x, y);
        // Inner squares that are not playable get an empty label.
        if (mode != 0 || playable) {
            int number;
            switch (this.getLayoutType()) {
            case 0:
                switch (mode) {
                case 0:
                    // Row digit is y + '1', so row 0 prints as '1'.
                    return String.valueOf(columnLetter(x)) + (char) (y + '1');
                case 1:
                case 2:
                    return new StringBuffer().append((char) (y + '1')).toString();
                case 3:
                case 4:
                    return new StringBuffer().append(columnLetter(x)).toString();
                default:
                    return "";
                }
            case 1:
                if (playable) {
                    // Rows are counted from the top and each row adds width to the index; halving
                    // keeps one number per playable square. On 8x8 variant 4, (1, 7) gives 1/2 + 1
                    // = 1 and (0, 6) gives 8/2 + 1 = 5.
                    number = (height - 1 - y) * width + x;
                    return Integer.toString(number / 2 + 1);
                } else {
                    return "";
                }
            case 2:
                if (playable) {
                    // Counts from the bottom row. On the 7x7 board of variant 5, fields 1 to 4 lie
                    // at x = 0, 2, 4 and 6 of row 0, and (1, 1) gives 8/2 + 1 = 5. Numbering
                    // continues across rows because the playable squares are two indexes apart.
                    number = y * width + x;
                    return Integer.toString(number / 2 + 1);
                } else {
                    return "";
                }
            case 3:
                if (playable) {
                    // Counts from the bottom row but from the right edge. On 8x8 variant 8, (7, 0)
                    // is field 1 and (6, 1) gives 9/2 + 1 = 5.
                    number = y * width + width - 1 - x;
                    return Integer.toString(number / 2 + 1);
                } else {
                    return "";
                }
            default:
                return "";
            }
        } else {
            return "";
        }
    }

    // Accepts letter-digit notation or a field number, depending on the layout type.
    public final Position parseCoordinate(String notation) {
        MathUtils.check(notation != null);
        int layoutType = this.getLayoutType();
        int x;
        int y;
        if (layoutType == 0) {
            if (notation.length() != 2) {
                return null;
            }

            char letter1;
            if ((letter1 = notation.charAt(0)) == 'j') {
                return null;
            }

            // Letters after 'j' move down one column to undo the skip in columnLetter, so 'k'
            // becomes column 9. Characters that are not letters or digits give out-of-range
            // values, which the final isPlayable check turns into null.
            x = letter1 > 'j' ? letter1 - 'a' - 1 : letter1 - 'a';
            y = notation.charAt(1) - '1';
        } else {
            int outerGap;
            int rowIndex;
            int flip;
            try {
                rowIndex = Integer.parseInt(notation);
                int width = this.getWidth();
                int height = this.getHeight();
                // Each block of width field numbers spans two board rows. The remainder picks the
                // square within the block, and the quotient times two gives the first row of the
                // pair.
                outerGap = (rowIndex - 1) % width;
                flip = (rowIndex - 1) / width << 1;
                int halfWidth = (width + 1) / 2;
                // Numbers past the first half-row belong to the second row of the pair. halfWidth
                // rounds up, so on odd widths the first row gets the extra square.
                if (outerGap >= halfWidth) {
                    outerGap -= halfWidth;
                    ++flip;
                }

                // Doubling turns a playable-square index into a column of even parity, and the
                // check below moves it one column right when that row uses the other parity. For
                // example, on 8x8 variant 4, field 1 gives gap 0, row pair 0, y = 7 and x = 0; (0,
                // 7) is not playable, so x becomes 1, matching getLabel.
                outerGap <<= 1;
                y = flip;
                x = outerGap;
                // Type 1 counts rows from the top and type 3 counts columns from the right,
                // mirroring getLabel. Type 2 keeps both values as computed.
                switch (layoutType) {
                case 1:
                    y = height - 1 - flip;
                    break;
                case 2:
                default:
                    break;
                case 3:
                    x = width - 2 - outerGap;
                    break;
                }

                if (!this.isPlayable(x, y)) {
                    ++x;
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }

        return this.isPlayable(x, y) ? new Position(x, y) : null;
    }

    /**
     * Returns 0 for empty, 1 for white and 2 for black at the start of a game.
     */
    public final int getStartingSide(int x, int y) {
        if (!this.isPlayable(x, y)) {
            return 0;
        } else {
            // The margin sets how many rows beyond the first and last start filled. For example,
            // variant 6 on its 10x10 board gets white rows 0 to 3 and black rows 6 to 9.
            int margin;
            switch (this.variant) {
            case 6:
                margin = 3;
                break;
            case 11:
            case 17:
                margin = 4;
                break;
            case 13:
                // Variant 13 splits the board along the x = y diagonal: squares on it start empty,
                // squares with x > y start white, and the rest start black.
                if (x == y) {
                    return 0;
                }

                if (x > y) {
                    return 1;
                }

                return 2;
            case 15:
            case 16:
                // Rows 0, 3, 4 and 7 start empty on these two variants.
                if (y == 1 || y == 2) {
                    return 1;
                }

                if (y == 5 || y == 6) {
                    return 2;
                }

                return 0;
            case 18:
                margin = 1;
                break;
            case 19:
                // Variants 19 and 20 fill opposite corners: a 3 by 3 block for 19, and 4 columns
                // by 3 rows for 20.
                if (x < 3 && y < 3) {
                    return 1;
                }

                if (x > 4 && y > 4) {
                    return 2;
                }

                return 0;
            case 20:
                if (x < 4 && y < 3) {
                    return 1;
                }

                if (x > 3 && y > 4) {
                    return 2;
                }

                return 0;
            case 23:
                // Matches the default margin of 2 on an 8-high board, but every square is
                // playable, so each side starts with 24 pieces.
                if (y <= 2) {
                    return 1;
                }

                if (y >= 5) {
                    return 2;
                }

                return 0;
            default:
                margin = 2;
            }

            // By default the first margin + 1 rows hold white and the last margin + 1 rows hold
            // black.
            if (y <= margin) {
                return 1;
            } else {
                return y >= this.getHeight() - margin - 1 ? 2 : 0;
            }
        }
    }

    /**
     * Variants not listed, including out-of-range numbers, use sizeTableA like variant 0.
     */
    public final Offset getSearchDepths(int index) {
        int[][] sizeTable;
        switch (this.variant) {
        case 0:
        default:
            sizeTable = sizeTableA;
            break;
        case 1:
            sizeTable = sizeTableC;
            break;
        case 2:
            sizeTable = sizeTableA;
            break;
        case 3:
            sizeTable = sizeTableF;
            break;
        case 4:
            sizeTable = sizeTableA;
            break;
        case 5:
            sizeTable = sizeTableB;
            break;
        case 6:
            sizeTable = sizeTableD;
            break;
        case 7:
            sizeTable = sizeTableA;
            break;
        case 8:
            sizeTable = sizeTableA;
            break;
        case 9:
            sizeTable = sizeTableA;
            break;
        case 10:
            sizeTable = sizeTableA;
            break;
        case 11:
            sizeTable = sizeTableE;
            break;
        case 12:
            sizeTable = sizeTableD;
            break;
        case 13:
            sizeTable = sizeTableA;
            break;
        case 14:
            sizeTable = sizeTableA;
            break;
        case 15:
            sizeTable = sizeTableG;
            break;
        case 16:
            sizeTable = sizeTableH;
            break;
        case 17:
            sizeTable = sizeTableE;
            break;
        case 18:
            sizeTable = sizeTableA;
            break;
        case 19:
            sizeTable = sizeTableI;
            break;
        case 20:
            sizeTable = sizeTableJ;
            break;
        case 21:
            sizeTable = sizeTableK;
            break;
        case 22:
            sizeTable = sizeTableA;
            break;
        case 23:
            sizeTable = sizeTableG;
        }

        // There is no bounds check, so an index outside 0 to 7 raises
        // ArrayIndexOutOfBoundsException.
        int[] offsets = sizeTable[index];
        return new Offset(offsets[0], offsets[1]);
    }

    /**
     * Returns 20 for variants 4, 5 and 9, 50 for 15, 16 and 23, and 30 otherwise.
     */
    public final int getKingMovesToDraw() {
        switch (this.variant) {
        case 4:
        case 5:
        case 9:
            return 20;
        case 15:
        case 16:
        case 23:
            return 50;
        default:
            return 30;
        }
    }

    public final int getCellValue(int ix, int iy) {
        // The flip makes table row 0 the board's top row, so on variant 2 square (4, 0) reads
        // valueTableA[7][2], which is 2. Every variant that reads a table has an 8x8 board,
        // matching the table sizes.
        iy = this.getHeight() - iy - 1;
        switch (this.variant) {
        case 0:
        default:
            return 0;
        case 1:
            return valueTableC[iy][ix / 2];
        case 2:
            return valueTableA[iy][ix / 2];
        case 3:
            return valueTableB[iy][ix / 2];
        case 4:
            return 0;
        case 5:
            return 0;
        case 6:
            return 0;
        case 7:
            return valueTableA[iy][ix / 2];
        case 8:
            return 0;
        case 9:
            return 0;
        case 10:
            return valueTableA[iy][ix / 2];
        case 11:
            return 0;
        case 12:
            return 0;
        case 13:
            return valueTableA[iy][ix / 2];
        case 14:
            return 0;
        case 15:
        case 16:
        case 23:
            return valueTableD[iy][ix];
        case 17:
            return 0;
        case 18:
            return 0;
        case 19:
            return valueTableE[iy][ix];
        case 20:
            return valueTableF[iy][ix];
        case 21:
            return 0;
        case 22:
            return valueTableG[iy][ix / 2];
        }
    }

    /**
     * Holds the count from the last setVariant call, taken from the white side.
     */
    public final int getPiecesPerSide() {
        return this.piecesPerSide;
    }

    // Column letters skip 'j'.
    private static char columnLetter(int column) {
        // Column 8 gives 'i', while column 9 would give 'j' and is shifted to 'k'.
        char letter = (char) (column + 'a');
        return letter < 'j' ? letter : (char) (letter + 1);
    }

    /**
     * Fills each array index with a signed rating decoded from the index bits. Bits 3 to 6 and
     * bits 7 to 10 give two counts. When bit 2 is clear the counts swap and the sign is kept; when
     * it is set the result is negated. Bit 0 adds 40, and bit 1 adds or subtracts 20. Indexes
     * above 2047 use only these low eleven bits.
     */
    public static void fillRatings(int[] destination) {
        for (int y = 0; y < destination.length; ++y) {
            boolean isBlack = (y & 4) == 0;
            int secondary = y >>> 7 & 15;
            int primary = y >>> 3 & 15;
            int rating;
            if (isBlack) {
                rating = primary;
                primary = secondary;
                secondary = rating;
            }

            // Each primary unit beyond the first adds 10, less 2 per unit above 4. For index 44,
            // bit 2 is set, primary is 5 and secondary is 0, so the rating is 40 - 2 = 38 and -38
            // is stored; index 45 also sets bit 0 and stores -78.
            rating = (primary - 1) * 10;
            if (primary > 4) {
                rating -= primary - 4 << 1;
            }

            rating += secondary * 10;
            // Small primary counts scale down the secondary contribution: each secondary unit nets
            // 4 with primary 1, 6 with primary 2 and 8 with primary 3.
            switch (primary) {
            case 1:
                rating -= secondary * 6;
                break;
            case 2:
                rating -= secondary * 4;
                break;
            case 3:
                rating -= secondary * 2;
            }

            if ((y & 1) != 0) {
                rating += 40;
            }

            // The bit-1 bonus needs at least two units in total. It is positive when primary
            // exceeds 1 and negative otherwise.
            if ((y & 2) != 0 && primary + secondary > 1) {
                rating += primary > 1 ? 20 : -20;
            }

            destination[y] = isBlack ? rating : -rating;
        }

    }

    /**
     * Bounds test shared by isPlayable, isLightSquare and getLabel, so off-board coordinates never
     * reach their parity switches.
     */
    private boolean isOnBoard(int x, int y) {
        return x < 0 || x >= this.getWidth() || y < 0 || y >= this.getHeight() ? false : true;
    }
}
