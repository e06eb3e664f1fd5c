/*
 * Runs the rules of a 6x6 tile game in which one column or row is rotated cyclically and groups of
 * three or more equal tiles are scored, cleared and refilled. The `board` array holds each cell's
 * tile value in its low four bits plus flag bits, and the `cells` objects built in the constructor
 * are fed from it to find groups. A move goes through wouldMatch (tried on the `prevBoard` copy)
 * and trySwap (committed to `board`), then resolveTurn is called repeatedly: each matching pass
 * scores, clears and drops tiles, and a pass with no match ends the turn through checkIdle,
 * findMoves and reportAchievements. Between moves, updateFrame and tickDecay advance timers that
 * flag extra tiles and drain score. readFrom and writeTo persist the same fields in one fixed
 * order.
 */
package eu.tordarel;

import android.os.SystemClock;

import eu.bl.common.base.Globals;
import eu.bl.common.base.MersenneTwister;
import eu.bl.common.base.PrefUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import unnamed.GameMode;
import unnamed.GameSession;

/**
 * The fields itemId, difficulty and marker come from GameMode. An itemId of 3 or 4 changes
 * bonuses, levels and timing throughout the class.
 */
public class FruitGame extends GameMode {
    /**
     * Indexed by group size in resolveTurn: 6 gives 0, 7 gives 1, and 8 or more gives 2.
     */
    private static final String[] GROUP_SIZE_ACHIEVEMENTS = new String[] { "CgkI4t-6uu0PEAIQDw", "CgkI4t-6uu0PEAIQEA", "CgkI4t-6uu0PEAIQEQ" };
    /**
     * Indexed by groups scored in one pass: 3 gives 0, 4 gives 1, and 5 or more gives 2.
     */
    private static final String[] MULTI_CLEAR_ACHIEVEMENTS = new String[] { "CgkI4t-6uu0PEAIQBQ", "CgkI4t-6uu0PEAIQBg", "CgkI4t-6uu0PEAIQBw" };
    /**
     * Indexed by (chainLength - 4) / 2 in reportAchievements: chains of 4-5 give 0, 6-7 give 1,
     * 8-9 give 2, and 10 or more give 3.
     */
    private static final String[] CHAIN_ACHIEVEMENTS = new String[] { "CgkI4t-6uu0PEAIQAQ", "CgkI4t-6uu0PEAIQAg", "CgkI4t-6uu0PEAIQAw", "CgkI4t-6uu0PEAIQBA" };

    int score;
    /**
     * Score threshold for earning a bonus. resolveTurn raises it by 100000 each time it is
     * reached, but only once per pass, even if the score jumps past several thresholds.
     */
    int nextBonus;
    /**
     * Set to -1 by newGame and held there until resolveTurn sees the first match and sets it to 0.
     * tickDecay then counts up from there, and updateFrame keeps frameTicks at 0 while this is -1.
     */
    int frames;
    /**
     * Starts at 3 (0 when itemId is 3). resolveTurn raises it only while it is below 4, and
     * markSpecials spends one on a respawn.
     */
    int bonuses;
    /**
     * Stays -1 until setLevel runs, so reset() does not submit a score for a game that never
     * started.
     */
    int level = -1;
    /**
     * Counts idle turns from level 3 on. Its lowest bit alternates the time cost in checkIdle.
     */
    int moveCount;
    MersenneTwister rng = new MersenneTwister();
    /**
     * Row-major 6x6 grid with index row * 6 + col. Bits 0-3 hold the tile value, and 15 means
     * empty. Flag 32 is set by spawnTiles, flag 64 by markSpecials, and flag 2048 by clearAround.
     * Flag 128 marks the four parts of a two-by-two special tile, with 512 on its left column and
     * 256 on its top row.
     */
    int[] board = new int[36];
    /**
     * Turn budget that checkIdle subtracts from; tiles are flagged only after it goes negative.
     * Clears, empty cells and timed tiles in resolveTurn add to it.
     */
    int timeLeft;
    int[] colCounts = new int[6];
    /**
     * Nonzero only when itemId is 4. In that case it sets how fast timeLeft drains per idle turn.
     */
    int speed;

    /**
     * Candidate moves rebuilt by findMoves. Old Position objects are parked in movePool and reused
     * by addMove instead of being reallocated.
     */
    public ArrayList moves = new ArrayList();
    ArrayList movePool = new ArrayList();
    /**
     * Scratch board. swap writes the rotated lines here, and resolveTurn snapshots the board here
     * before clearing, so newTileValue and the special-value choice read tile values from before
     * the clear.
     */
    int[] prevBoard = new int[36];
    /**
     * Progress level at which checkIdle flags extra tiles; -1 turns this trigger off.
     */
    int nextSpawn;
    /**
     * Entries 0-5 count the new tiles dropped into each column during the current refill, which
     * sets how high their animation starts. Entries 6-11 count the empty cells per column.
     * resolveTurn zeroes all twelve before each refill.
     */
    int[] spawned = new int[12];
    /**
     * Tile value, with flag 128 set, that the next special tile will get. dropCell also uses it as
     * scratch for the partner column's tile at the current row.
     */
    int specialFlags;
    /**
     * specialCol and specialRow give the top-left cell of the special tile that exists or is being
     * placed; -2 means none. specialCell is the same corner as a board index.
     */
    int specialCol = -1;
    /**
     * Counts cleared tiles during a level and is drained by tickDecay. checkIdle compares it with
     * nextSpawn.
     */
    int progress;
    int specialRow;
    int specialCell;
    /**
     * Scratch array that the display tiles of one line save their state into and restore it from
     * during a rotation.
     */
    int[] offsets = new int[72];
    /**
     * Set by setLevel from the level and hardcore. It sizes both the progress drain in tickDecay
     * and the spawn intervals in setLevel and checkIdle.
     */
    int progressStep;
    Cell[] cells;
    /**
     * Number of groups scored in the current pass; it drives the multi-clear bonus and the sound
     * choice.
     */
    int clearedThisTurn;
    /**
     * Whether a new special tile may be placed in this pass. resolveTurn clears it while one is
     * still on the board or at level 1 outside hardcore.
     */
    boolean specialAllowed;
    int reservedValue;
    /**
     * Number of consecutive matching passes in the current turn. It multiplies group scores and
     * resets to 0 when a pass finds no match.
     */
    int chain;
    /**
     * totalCleared, matchBonus, comboTotal and specialCount accumulate counts until
     * reportAchievements sends them and resets them.
     */
    int totalCleared;
    int matchBonus;
    int comboTotal;
    int specialCount;
    int chainLength;
    /**
     * 0 or 1. When 1 it halves the spawn delay, doubles the score drain and the progress drain,
     * stretches progressStep, and picks a separate score board.
     */
    int hardcore;
    /**
     * Ticks of 33 ms added by updateFrame. Reaching spawnDelay flags one tile; clears in
     * resolveTurn take ticks away.
     */
    int frameTicks;
    long lastTick;

    /**
     * Builds the cells in row-major order, linking each to its left neighbour (null in column 0)
     * and the one above (null in row 0). reshuffle reads these two links.
     */
    public FruitGame(int gameMode, int level) {
        super(gameMode, level);
        this.marker = 101;
        this.cells = new Cell[36];
        int cellIndex = 0;

        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 6; col++) {
                Cell cell = new Cell(cellIndex,
                        col != 0 ? this.cells[cellIndex - 1] : null,
                        row != 0 ? this.cells[cellIndex - 6] : null);
                this.cells[cellIndex] = cell;
                cellIndex++;
            }
        }

        this.hardcore = 0;
    }

    /**
     * Pays the single pending bonus out as 1000 points and returns 1 only when bonuses is exactly
     * 1, else -1. The next bonus threshold moves 100000 above the current score.
     */
    public final int claimBonus() {
        int result = -1;
        if (this.bonuses == 1) {
            this.bonuses = 0;
            // The achievement needs frames to be exactly 0: resolveTurn sets it to 0 at the first
            // match and tickDecay raises it afterwards, so -1 (no match yet) does not qualify.
            if (this.frames == 0 && this.itemId != 3) {
                GameSession.instance.unlockAchievement("CgkI4t-6uu0PEAIQGQ");
            }

            this.score += 1000;
            this.nextBonus = this.score + 100000;
            result = 1;
        }

        return result;
    }

    @Override
    public final void reset() {
        // The board id is difficulty + 2 * hardcore; for example, difficulty 1 in hardcore submits
        // to board 3.
        if (this.difficulty >= 0 && this.score > 0 && this.level > 0) {
            GameSession.instance.submitScore(this.difficulty + (this.hardcore << 1), this.score, this.level);
        }
    }

    @Override
    public final boolean readFrom(ByteBuffer bbuf) {
        // Fields must be read in exactly the order writeTo puts them: the rng state, the 36 cells,
        // then twenty ints from speed to chainLength.
        if (super.readFrom(bbuf)) {
            // Restoring the generator state lets a resumed game continue the same random sequence.
            this.rng.readFrom(bbuf);

            int i;
            for (i = 0; i < 36; i++) {
                this.board[i] = bbuf.getInt();
            }

            this.speed = bbuf.getInt();
            this.moveCount = bbuf.getInt();
            this.timeLeft = bbuf.getInt();
            this.nextSpawn = bbuf.getInt();
            this.frameTicks = bbuf.getInt();
            this.frames = bbuf.getInt();
            this.bonuses = bbuf.getInt();
            this.nextBonus = bbuf.getInt();
            this.level = bbuf.getInt();
            this.score = bbuf.getInt();
            this.progress = bbuf.getInt();
            this.progressStep = bbuf.getInt();
            this.clearedThisTurn = bbuf.getInt();
            this.reservedValue = bbuf.getInt();
            this.chain = bbuf.getInt();
            this.totalCleared = bbuf.getInt();
            this.matchBonus = bbuf.getInt();
            this.comboTotal = bbuf.getInt();
            this.specialCount = bbuf.getInt();
            this.chainLength = bbuf.getInt();
            // older saves end before the hardcore flag
            if (bbuf.hasRemaining()) {
                this.hardcore = bbuf.getInt();
            } else {
                this.hardcore = 0;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean writeTo(ByteBuffer bbuf) {
        // The result of super.writeTo is not checked; this method returns true in every case.
        super.writeTo(bbuf);
        this.rng.writeTo(bbuf);

        int i;
        for (i = 0; i < 36; i++) {
            // Mask 1007 keeps the value bits 0-3 and the flags 32 through 512. The 2048 cleared
            // marker and any higher bits are therefore not saved.
            bbuf.putInt(this.board[i] & 1007);
        }

        bbuf.putInt(this.speed);
        bbuf.putInt(this.moveCount);
        bbuf.putInt(this.timeLeft);
        bbuf.putInt(this.nextSpawn);
        bbuf.putInt(this.frameTicks);
        bbuf.putInt(this.frames);
        bbuf.putInt(this.bonuses);
        bbuf.putInt(this.nextBonus);
        bbuf.putInt(this.level);
        bbuf.putInt(this.score);
        bbuf.putInt(this.progress);
        bbuf.putInt(this.progressStep);
        bbuf.putInt(this.clearedThisTurn);
        bbuf.putInt(this.reservedValue);
        bbuf.putInt(this.chain);
        bbuf.putInt(this.totalCleared);
        bbuf.putInt(this.matchBonus);
        bbuf.putInt(this.comboTotal);
        bbuf.putInt(this.specialCount);
        bbuf.putInt(this.chainLength);
        bbuf.putInt(this.hardcore);
        return true;
    }

    /**
     * Moves every current Position into movePool first, so addMove can reuse the objects while
     * rebuilding the list.
     */
    public final void findMoves() {
        int size = this.moves.size();

        for (int i = 0; i < size; ++i) {
            this.movePool.add(this.moves.get(i));
        }

        this.moves.clear();

        int i2;
        int i;
        for (i2 = 0; i2 < 6; ++i2) {
            if (!this.hasMove(i2)) {
                i = 1;

                while (i < 6) {
                    this.addMove(i2, i);
                    ++i;
                }
            }
        }

        for (i2 = 6; i2 < 12; ++i2) {
            if (!this.hasMove(i2)) {
                i = 1;

                while (i < 6) {
                    this.addMove(i2, i);
                    ++i;
                }
            }
        }

        if (this.moves.size() != 0) {
            i2 = this.moves.size();

            for (i = 0; i < i2 && ((Position) this.moves.get(i)).state == -1; ++i) {
                ;
            }
        }

    }

    /**
     * Adds nothing unless wouldMatch reports a match for this rotation. move.state ends up as a
     * board index of a settled tile, mapped to where it sits after the shift.
     */
    protected final void addMove(int line, int shift) {
        if (this.wouldMatch(line, shift)) {
            Position move = this.movePool.isEmpty()
                    ? new Position()
                    : (Position) this.movePool.remove(this.movePool.size() - 1);
            move.setPosition(line, shift);
            int stride;
            int baseIndex;
            // lines 0-5 are columns, 6-11 are rows
            if (line >= 6) {
                stride = 1;
                baseIndex = (line - 6) * 6;
            } else {
                stride = 6;
                baseIndex = line;
            }

            int nonZeroCount = 0;
            int index = baseIndex;

            for (int i = 0; i < 6; ++i) {
                if ((this.cells[index].isSettled())) {
                    ++nonZeroCount;
                }

                index += stride;
            }

            // Picks one settled cell of the line at random, then stores where it will sit after
            // the shift. For shift 2 and i = 1, (1 - 2 + 6) % 6 = 5. With no settled cells,
            // state keeps whatever setPosition left.
            if (nonZeroCount != 0) {
                // Gives a uniform choice among the settled cells, found again by counting down in
                // a second walk of the line.
                nonZeroCount = Globals.random.nextInt(nonZeroCount);
                index = baseIndex;
                int i = 0;

                while (i < 6) {
                    if (this.cells[index].isSettled()) {
                        if (nonZeroCount == 0) {
                            move.state = baseIndex + stride * ((i - shift + 6) % 6);
                            break;
                        }
                        --nonZeroCount;
                    }

                    ++i;
                    index += stride;
                }
            }

            this.moves.add(move);
        }

    }

    public final boolean wouldMatch(int line, int shift) {
        boolean result = false;
        // Finds where the first special half lies in the line. With a half at position cnt, shift
        // 5 - cnt would carry the two halves to positions 5 and 0 and split them across the wrap;
        // for example, cnt 2 with shift 3. Such a move is rejected without a test.
        int cnt = this.findInLine(line, 768);
        if (cnt <= -1 || 5 - cnt != shift) {
            // Only prevBoard is rotated, so the board is left as it was. The result is true if any
            // cell's applyFlags call reports true for the rotated values.
            this.swap(line, shift, null);

            for (int i = 0; i < 36; ++i) {
                result |= this.cells[i].applyFlags(this.prevBoard[i]);
            }
        }

        return result;
    }

    /**
     * Copies the whole board into prevBoard first, so the cells outside the rotated line or lines
     * keep their current values in the copy.
     */
    public final void swap(int line, int shift, FruitView display) {
        for (int i = 0; i < 36; ++i) {
            this.prevBoard[i] = this.board[i];
        }

        this.rotate(line, shift, display);
        int flags = this.lineFlags(line);
        // a special tile spans two lines, so its neighbour line moves too
        if ((flags & 128) != 0) {
            // The partner line is line + 1 when the tile carries 512 (columns) or 256 (rows), else
            // line - 1. These flags mark the special's left column and top row, so the partner is
            // the other half.
            this.rotate(((flags & (line < 6 ? 512 : 256)) != 0 ? 1 : -1) + line, shift, display);
        }
    }

    public final void rotate(int line, int shift, FruitView display) {
        int loc;

        int steps;
        int k;
        if (line < 6) {
            // Turns the shift into a source offset in 0-5. For shift 2, steps is 4, so destination
            // k takes source (k + 4) % 6 and source 0 lands at k = 2. Tiles therefore move toward
            // higher indexes, down a column or right along a row.
            steps = (-shift % 6 + 6) % 6;
            if (display != null) {
                for (loc = 0; loc < 6; loc++) {
                    // Each display tile saves its state at its old position and restores it from
                    // the source slot, so the sprites follow the values.
                    display.tiles[line + loc * 6].saveState(this.offsets, loc);
                }
            }

            for (k = 0; k < 6; ++k) {
                this.prevBoard[k * 6 + line] = this.board[(k + steps) % 6 * 6 + line];
                if (display != null) {
                    display.tiles[k * 6 + line].restoreState(this.offsets, (k + steps) % 6);
                }
            }
        } else {
            steps = (-shift % 6 + 6) % 6;
            loc = (line - 6) * 6;
            if (display != null) {
                for (k = 0; k < 6; k++) {
                    display.tiles[loc + k].saveState(this.offsets, k);
                }
            }

            for (k = 0; k < 6; ++k) {
                this.prevBoard[loc + k] = this.board[(k + steps) % 6 + loc];
                if (display != null) {
                    display.tiles[loc + k].restoreState(this.offsets, (k + steps) % 6);
                }
            }
        }

    }

    /**
     * Returns true when the line, or the partner line of a special tile in it, holds a flag-32
     * tile; findMoves skips such lines.
     */
    public final boolean hasMove(int line) {
        int flags = this.lineFlags(line);
        if ((flags & 32) != 0) {
            return true;
        } else if ((flags & 128) == 0) {
            return false;
        } else {
            flags = this.lineFlags(((flags & (line < 6 ? 512 : 256)) != 0 ? 1 : -1) + line);
            return (flags & 32) != 0;
        }
    }

    public final int lineFlags(int offset) {
        if (offset < 0) {
            return 0;
        } else {
            int flags;
            int j;
            int i;
            if (offset < 6) {
                flags = 0;
                i = 0;

                for (j = offset; i < 6; j += 6) {
                    flags |= this.board[j];
                    ++i;
                }
            } else {
                flags = 0;
                j = 0;
                i = (offset - 6) * 6;

                for (offset = i; j < 6; ++offset) {
                    flags |= this.board[offset];
                    ++j;
                }
            }

            return flags;
        }
    }

    /**
     * Counts the cells in the line whose low four bits equal tile.
     */
    public final int countInLine(int line, int tile) {
        int n;
        int idx;
        int count;
        int i;
        if (line < 6) {
            idx = 0;
            count = 0;

            for (i = line; idx < 6; i += 6) {
                if ((this.board[i] & 15) == tile) {
                    ++count;
                }

                ++idx;
            }
        } else {
            n = 0;
            count = 0;
            idx = (line - 6) * 6;

            for (i = idx; n < 6; ++i) {
                if ((this.board[i] & 15) == tile) {
                    ++count;
                }

                ++n;
            }
        }

        return count;
    }

    public final boolean isValidMove(Position move, boolean force) {
        int state = move.state;
        if (state == -1) {
            return false;
        } else if (!force) {
            return true;
        } else {
            int tile = this.board[state] & 15;
            state = move.x;
            int n2;
            int n1;
            if (state != 0 && state != 6) {
                n1 = this.countInLine(state - 1, tile);
            } else {
                n1 = 0;
            }

            int n3 = this.countInLine(state, tile);
            if (state == 5 || state == 11) {
                state = 0;
                return n3 <= 2 && (n1 <= 0 || state <= 0);
            } else {
                n2 = this.countInLine(state + 1, tile);
                return n3 <= 2 && (n1 <= 0 || n2 <= 0);
            }
        }
    }

    /**
     * Same threshold that updateFrame compares frameTicks against.
     */
    public final int spawnDelay() {
        return this.hardcore == 0 ? 300 : 150;
    }

    /**
     * Counts the valid moves, then picks one uniformly with a second walk that counts down.
     * Returns null when none is valid.
     */
    public final Position pickMove(boolean force) {
        int count = 0;
        int size = this.moves.size();

        int i;
        for (i = 0; i < size; ++i) {
            if (this.isValidMove((Position) this.moves.get(i), force)) {
                ++count;
            }
        }

        if (count != 0) {
            count = Globals.random.nextInt(count);
            i = this.moves.size();

            for (int k = 0; k < i; ++k) {
                if (this.isValidMove((Position) this.moves.get(k), force)) {
                    if (count == 0) {
                        return (Position) this.moves.get(k);
                    }
                    --count;
                }
            }
        }

        return null;
    }

    public final void tickDecay(FruitView display) {
        ++this.frames;
        if (this.progress > 0) {
            // Drains a tenth of progressStep per call, or a fifth in hardcore, and never lets
            // progress go below 0.
            this.progress -= this.progressStep / (this.hardcore == 0 ? 10 : 5);
            this.progress = this.progress > 0 ? this.progress : 0;
            display.progressBar.setSmoothProgress(this.progress);
        }

        // Level 1 gives 10 * 30 + 200 = 500 and level 3 gives 20 * 30 + 200 = 800. The amount is
        // doubled in hardcore and halved when itemId is 3, and the score is clamped at 0.
        int amount = ((this.level - 1) * 5 + 10) * 30 + 200;
        if (this.hardcore != 0) {
            amount <<= 1;
        }

        if (this.itemId == 3) {
            amount /= 2;
        }

        this.score = this.score > amount ? this.score - amount : 0;
        display.updateScoreLine();
    }

    /**
     * Returns the position 0-5 within the line of the first cell that has any bit of mask, or -1
     * when none has.
     */
    public final int findInLine(int line, int mask) {
        int idx = 0;
        if (line < 6) {
            while (idx < 6) {
                if ((this.board[line] & mask) != 0) {
                    return idx;
                }

                ++idx;
                line += 6;
            }
        } else {
            int i = 0;

            for (idx = (line - 6) * 6; i < 6; ++idx) {
                if ((this.board[idx] & mask) != 0) {
                    return i;
                }

                ++i;
            }
        }

        return -1;
    }

    public final void newGame() {
        // claimBonus and reset must run before the fields are cleared, so a pending bonus is paid
        // and the old score is submitted.
        this.claimBonus();
        this.reset();
        this.rng.seed(SystemClock.uptimeMillis());

        int i;
        for (i = 0; i < 36; ++i) {
            this.board[i] = 15;
        }

        // The hardcore flag depends on this value, so bonuses must be set before the next lines.
        this.bonuses = this.itemId == 3 ? 0 : 3;
        this.nextBonus = 100000;
        this.frames = -1;
        this.score = 0;
        this.chain = 0;
        this.frameTicks = 0;
        // Hardcore is only possible when bonuses is positive, meaning itemId is not 3, and the
        // preference is on. It must be set before setLevel, which reads it.
        this.hardcore = this.bonuses > 0 && PrefUtils.getPrefBoolean("game_hardcore", false) ? 1 : 0;
        // reshuffle overwrites every cell and loops until at least one move exists.
        this.reshuffle();
        this.setLevel(1);
    }

    /**
     * Applies the same rule that newGame uses to set hardcore, without changing any state.
     */
    public final int isHardcore() {
        return (this.itemId == 3 ? 0 : 3) > 0 && PrefUtils.getPrefBoolean("game_hardcore", false) ? 1 : 0;
    }

    public final void setLevel(int level) {
        // itemId 3 always plays level 3, even when -1 asks to advance, so that mode never gets the
        // advance bonus.
        if (this.itemId == 3) {
            level = 3;
        }

        int newLevel;
        // -1 advances to the next level
        if (level == -1) {
            this.score += this.level * 1000;
            // Advancing pays level * 1000, then reshuffles the board and places the same number of
            // bomb tiles again.
            this.markSpecials(true, false);
            newLevel = this.level + 1;
        } else {
            newLevel = level;
        }

        this.level = newLevel;
        this.progress = 0;
        // Level 1 gives 90, levels 4 and 5 give 300, and level 7 gives 280 + 20 + 60 = 360.
        // Hardcore scales it by 8/5, so 90 becomes 144.
        this.progressStep = (newLevel < 5 ? newLevel : 4) * 70 + 20 + (newLevel > 5 ? newLevel - 5 : 0) * 30;
        if (this.hardcore > 0) {
            this.progressStep = (this.progressStep << 3) / 5;
        }

        this.moveCount = 0;
        this.frameTicks = 0;
        if (this.itemId == 4) {
            // For level 1 outside hardcore, base is 1, speed is 5 and timeLeft is 3. For level 7,
            // speed is 11 - (3 / 3 + 1) = 9 and timeLeft is 5.
            int base = this.hardcore * 10 + newLevel;
            this.speed = base + 4;
            if (base >= 5) {
                this.speed -= (base - 4) / 3 + 1;
            }

            this.timeLeft = (this.speed + 1) / 2;
            int difficulty = newLevel + this.hardcore * 5;
            if (difficulty >= 15) {
                // Splits progressStep into difficulty / 5 - 1 intervals and places the first
                // trigger randomly in the first one; level is reused here as the interval length.
                // Hardcore level 10 gives progressStep 720, interval 360, and nextSpawn in 60 to
                // 299.
                level = this.progressStep / (difficulty / 5 - 1);
                this.nextSpawn = this.rng.nextInt((level << 1) / 3) + level / 6;
            } else {
                // Below level 3 there is no progress trigger. Otherwise the trigger falls between
                // a quarter of progressStep and that plus a third.
                this.nextSpawn = this.level < 3 ? -1 : this.rng.nextInt(this.progressStep / 3) + this.progressStep / 4;
            }
        } else {
            this.speed = 0;
            this.timeLeft = 3;
            this.nextSpawn = -1;
        }

    }

    /**
     * When there is no match, it re-enables input and leaves the board unchanged. Otherwise it
     * rotates again with the view so the sprites move, then commits prevBoard to the board.
     */
    protected final boolean trySwap(FruitView view, int line, int shift) {
        if (!this.wouldMatch(line, shift)) {
            view.setInputEnabled(true);
            view.refreshTime();
            return false;
        } else {
            this.swap(line, shift, view);

            for (int i = 0; i < 36; ++i) {
                this.board[i] = this.prevBoard[i];
            }

            return true;
        }
    }

    protected final void resolveTurn(FruitView display) {
        // Without a display there is no session either, so no achievement is sent.
        GameSession session = display != null ? GameSession.instance : null;
        boolean matched = false;

        for (int i = 0; i < 36; ++i) {
            // The OR of applyFlags over the current board decides whether this pass has anything
            // to clear.
            matched |= this.cells[i].applyFlags(this.board[i]);
        }

        if (!matched) {
            // checkIdle runs before chain is zeroed because it tests chain to tell whether the
            // turn had a match.
            boolean spawned = this.checkIdle(display);
            this.chain = 0;
            this.findMoves();
            this.refreshView(display, spawned);
            // Achievements are only reported when the turn ends with input enabled, meaning no
            // tiles were flagged.
            if (spawned && session != null) {
                this.reportAchievements();
                return;
            }
        } else {
            this.frames = this.frames == -1 ? 0 : this.frames;
            if (display != null) {
                display.resetDrag();
            }

            ++this.chain;
            this.chainLength = this.chain;
            this.refreshView(display, false);
            // A special tile needs level + hardcore above 1. The scan below also forbids it while
            // one is still on the board, and records that one's top-left corner, the only part
            // that has all of 896.
            this.specialAllowed = this.level + this.hardcore > 1;
            this.specialRow = this.specialCol = -2;

            int i;
            for (i = 0; i < 36; ++i) {
                this.prevBoard[i] = this.board[i];
                if ((this.prevBoard[i] & 896) == 896) {
                    this.specialAllowed = false;
                    this.specialCell = i;
                    this.specialCol = i % 6;
                    this.specialRow = i / 6;
                }
            }

            int bombCount = 0;
            for (i = 0; i < 36; ++i) {
                // A bomb fires only when its group has at least three cells.
                if ((this.board[i] & 64) != 0 && this.cells[i].find().size >= 3) {
                    this.clearAround(i);
                    ++bombCount;
                }
            }

            // chain reactions between bombs
            boolean hasMatches = bombCount > 0;
            while (hasMatches) {
                hasMatches = false;

                for (i = 0; i < 36; ++i) {
                    // Mask 79 is flag 64 plus value 15, meaning a bomb that clearAround has
                    // already emptied. clearAround returns true when it reaches a live bomb
                    // earlier in index order, because this forward scan has already passed it, so
                    // another scan is needed.
                    if ((this.board[i] & 79) == 79) {
                        hasMatches |= this.clearAround(i);
                    }
                }
            }

            if (bombCount > 0 && session != null) {
                int matchCount = 0;

                // Counts the bombs emptied in this pass. Three unlock one achievement, and four or
                // more unlock another.
                for (i = 0; i < 36; ++i) {
                    if ((this.board[i] & 79) == 79) {
                        ++matchCount;
                    }
                }

                this.matchBonus += matchCount;
                if (matchCount > 2) {
                    session.unlockAchievement(matchCount == 3 ? "CgkI4t-6uu0PEAIQDA" : "CgkI4t-6uu0PEAIQDg");
                }

                if (display != null) {
                    display.playSound(1);
                }
            }

            for (i = 0; i < 36; ++i) {
                this.cells[i].clearFlags(this.board[i]);
            }

            int lowCount = 0;
            int timedCount = 0;
            int sumX = 0;
            int sumY = 0;
            this.clearedThisTurn = 0;
            boolean hasSpecial = false;

            for (i = 0; i < 36; ++i) {
                Cell cell = this.cells[i];
                int flags = cell.resolveFlags();
                if ((cell.total == 36)) {
                    hasSpecial = true;
                }

                // Only a group's root, where parent is the cell itself, scores, so each group is
                // counted once.
                if (cell.size >= 3 && cell.parent == cell) {
                    if (cell.size >= 6 && session != null) {
                        session.unlockAchievement(GROUP_SIZE_ACHIEVEMENTS[cell.size < 8 ? cell.size - 6 : 2]);
                    }

                    // At level 2 in chain 1, a group of 3 scores (10 + 30 - 25) * 1 = 15, and 30
                    // in chain 2. A group whose extra holds 128 adds 10 before the multiplier.
                    int groupScore = (((cell.extra & 128) != 0 ? 10 : 0) + this.level * 5 + cell.size * 10 - 25) * this.chain;
                    if (display != null) {
                        display.drawTileScore(groupScore, cell);
                    }

                    ++this.clearedThisTurn;
                    this.score += groupScore;
                }

                boolean timed = false;
                // An emptied cell counts toward progress and takes 5 ticks off the spawn timer.
                // Among the special's parts, only its top-left corner counts, and it also marks
                // the special as gone.
                if ((flags & 15) == 15) {
                    if ((flags & 896) == 0) {
                        ++this.totalCleared;
                        ++this.progress;
                        this.frameTicks -= 5;
                    } else if ((flags & 896) == 896) {
                        ++this.totalCleared;
                        ++this.specialCount;
                        ++this.progress;
                        this.frameTicks -= 5;
                        this.specialRow = this.specialCol = -2;
                    }

                    timed = (flags & 32) != 0;
                } else if (cell.parent.size >= 5) {
                    if (display != null) {
                        display.drawLabelAt(cell);
                    }

                    timed = (this.board[i] & 32) != 0;
                } else if ((flags & 32) != 0) {
                    // A flag-32 tile that is neither emptied nor in a large group adds to
                    // lowCount.
                    ++lowCount;
                }

                this.board[i] = flags;
                if (timed) {
                    ++timedCount;
                    sumX += i % 6;
                    sumY += i / 6;
                }
            }

            if (hasSpecial && display != null) {
                display.playSound(2);
            }

            if (display != null) {
                // Pitch rises by 0.1 per chain step, so chain 3 gives 1.2 and chain 5 gives 1.4;
                // from chain 6 on it is capped at 1.5.
                float maxPitch = this.chain < 6 ? 1.0F + 0.1F * (this.chain - 1) : 1.5F;
                // This combination only happens when an existing special tile was cleared in this
                // pass, since that is what sets specialCol back to -2.
                if (this.level + this.hardcore > 1 && !this.specialAllowed && this.specialCol == -2) {
                    display.playSoundAt(10, maxPitch);
                }

                display.playSoundAt(this.clearedThisTurn > 1 ? 9 : 8, maxPitch);
            }

            // Level 1 removes 24 ticks. From level 26 on the term turns negative and adds ticks,
            // for example +5 at level 30 and above.
            this.frameTicks -= (this.level < 30 ? 30 - this.level : 0) - 5;
            if (this.chain > 1) {
                this.frameTicks -= 5;
            }

            this.frameTicks = this.frameTicks > 0 ? this.frameTicks : 0;
            if (this.chain == 1) {
                // Only on the first pass: 6 flag-32 tiles give 6 + 2 = 8 extra time.
                this.timeLeft += lowCount + (lowCount > 4 ? lowCount - 4 : 0);
            }

            if (timedCount != 0) {
                // Triangular bonus: 3 timed tiles give 4 * 3 * 25 / 2 = 150. Each tile also adds 2
                // time.
                int timedBonus = (timedCount + 1) * timedCount * 25 / 2;
                this.score += timedBonus;
                this.timeLeft += timedCount << 1;
                if (display != null) {
                    // Passes the average cell position plus half a cell, scaled by the 6-cell
                    // width; one tile in column 2 gives (2 + 0.5) / 6.
                    display.drawScoreAt(timedBonus, (sumX + timedCount / 2.0F) / (timedCount * 6), (sumY + timedCount / 2.0F) / (timedCount * 6));
                }

                if (session != null) {
                    this.comboTotal += timedCount;
                    if (timedCount > 1) {
                        session.unlockAchievement(timedCount == 2 ? "CgkI4t-6uu0PEAIQCw" : "CgkI4t-6uu0PEAIQDA");
                    }
                }

                if (display != null) {
                    display.playSound(6);
                }
            }

            // Bonus for scoring several groups in one pass: 2 groups give 50, 3 give 150 and 4
            // give 300.
            int clearBonus = (this.clearedThisTurn - 1) * this.clearedThisTurn * 50 / 2;
            if (clearBonus > 0) {
                this.score += clearBonus;
                if (display != null) {
                    display.drawMessage(display.formatScore(clearBonus));
                    display.drawMessage(null);
                }

                if (this.clearedThisTurn >= 3 && session != null) {
                    session.unlockAchievement(MULTI_CLEAR_ACHIEVEMENTS[this.clearedThisTurn < 5 ? this.clearedThisTurn - 3 : 2]);
                }
            }

            if (display != null && this.chain > 1) {
                display.drawMessage(display.formatMultiplier(this.chain));
            }

            if (this.score >= this.nextBonus) {
                this.nextBonus += 100000;
                if (this.bonuses < 4 && this.itemId != 3) {
                    ++this.bonuses;
                    if (display != null) {
                        display.drawResourceText(2131099718, 0.5F, 0.5F, -11);
                    }
                }
            }

            if (display != null) {
                int time = display.currentTime;
                Sprite[] tiles = display.tiles;

                for (i = 0; i < 36; ++i) {
                    int flags = this.board[i];
                    if ((flags & 15) == 15) {
                        // Emptied cells lose their sprite at the current time; the others take on
                        // their new flags.
                        tiles[i].remove(time);
                    } else {
                        tiles[i].setFlagsAt(flags, time);
                    }
                }
            }

            for (i = 0; i < 12; ++i) {
                this.spawned[i] = 0;
            }

            // entries 6-11 count the empty cells of each column
            for (i = 0; i < 36; ++i) {
                if ((this.board[i] & 15) == 15) {
                    ++this.spawned[6 + i % 6];
                    // Each empty cell left by this pass also adds 1 to timeLeft.
                    ++this.timeLeft;
                }
            }

            if (this.specialAllowed) {
                int pairCount = 0;

                // Counts the pairs of adjacent columns that both have at least two empty cells, so
                // a two-by-two tile fits at their top.
                for (int col = 0; col < 5; ++col) {
                    if (this.spawned[6 + col] >= 2 && this.spawned[6 + col + 1] >= 2) {
                        ++pairCount;
                    }
                }

                if (pairCount > 0) {
                    int pick = pairCount != 1 ? this.rng.nextInt(pairCount) : 0;

                    for (int col = 0; col < 5; ++col) {
                        int depth = this.spawned[6 + col] < this.spawned[6 + col + 1] ? this.spawned[6 + col] : this.spawned[6 + col + 1];
                        if (depth >= 2) {
                            if (pick == 0) {
                                this.specialCol = col;
                                // depth is the smaller empty count of the two columns. Rows 0 to
                                // depth - 2 keep both rows of the tile inside the empty cells.
                                this.specialRow = depth > 2 ? this.rng.nextInt(depth - 1) : 0;
                                break;
                            }
                            --pick;
                        }
                    }

                    int lower = 0;
                    int upper = 0;
                    // Only a special at row 0 checks the top cells of its two columns. Values of
                    // groups there of size three or more are sorted into lower and upper, with 0
                    // meaning nothing to avoid.
                    if (this.specialRow == 0) {
                        int leftValue = this.cells[this.specialCol].parent.size >= 3 ? this.prevBoard[this.specialCol] & 15 : 0;
                        if (this.cells[this.specialCol + 1].parent.size >= 3) {
                            lower = this.prevBoard[this.specialCol + 1] & 15;
                        } else {
                            lower = 0;
                        }

                        if (leftValue > lower) {
                            upper = this.prevBoard[this.specialCol] & 15;
                        } else {
                            upper = lower;
                            lower = leftValue;
                        }
                    }

                    // the special tile avoids the values of the groups it would land on
                    int value = this.rng.nextInt(9 - (lower != 0 && upper != lower ? 3 : upper == 0 ? 1 : 2)) + 1;
                    value += value >= lower && lower != 0 ? 1 : 0;
                    this.specialFlags = value + (value >= upper && upper != lower ? 1 : 0) | 128;
                }
            }

            for (i = 35; i >= 0; --i) {
                // Refills from the last cell back to the first, so lower cells are filled before
                // the ones above them.
                this.dropCell(display, i);
            }

        }
    }

    protected final void reportAchievements() {
        GameSession session = GameSession.instance;
        if (this.chainLength >= 4) {
            int step = (this.chainLength - 4) / 2;
            // For example, a chain of 7 gives step 1, and chains of 10 or more all map to the last
            // entry.
            session.unlockAchievement(CHAIN_ACHIEVEMENTS[step >= 3 ? 3 : step]);
        }

        if (this.totalCleared > 9) {
            // Sends whole tens and keeps the rest; 23 cleared sends 2 and keeps 3.
            int tens = this.totalCleared / 10;
            session.incrementAchievement("CgkI4t-6uu0PEAIQGg", tens);
            session.incrementAchievement("CgkI4t-6uu0PEAIQGw", tens);
            session.incrementAchievement("CgkI4t-6uu0PEAIQHA", tens);
            this.totalCleared %= 10;
        }

        if (this.specialCount > 0) {
            session.incrementAchievement("CgkI4t-6uu0PEAIQCA", this.specialCount);
            this.specialCount = 0;
        }

        if (this.matchBonus > 0) {
            session.incrementAchievement("CgkI4t-6uu0PEAIQCQ", this.matchBonus);
            this.matchBonus = 0;
        }

        if (this.comboTotal > 0) {
            session.incrementAchievement("CgkI4t-6uu0PEAIQCg", this.comboTotal);
            this.comboTotal = 0;
        }

        // Needs at least one move and at least five flag-32 tiles on the board.
        if (this.moves.size() != 0 && this.countFlag(32) >= 5) {
            session.unlockAchievement("CgkI4t-6uu0PEAIQFw");
        }

        // checks whether either diagonal holds a single tile type
        int anti = 5;
        int diagAnd = -1;
        int antiAnd = -1;
        int diagOr = 0;
        int antiOr = 0;

        // The main diagonal is indexes 0, 7, ..., 35 and the other is 5, 10, ..., 30. The low bits
        // of the AND and the OR agree only when all six values match.
        for (int diag = 0; diag < 36; diag += 7) {
            int flags = this.board[diag];
            diagAnd &= flags;
            diagOr |= flags;
            int down = this.board[anti];
            antiAnd &= down;
            antiOr |= down;
            anti += 5;
        }

        if ((antiOr & 15) == (antiAnd & 15) || (diagOr & 15) == (diagAnd & 15)) {
            session.unlockAchievement("CgkI4t-6uu0PEAIQGA");
        }

    }

    protected final boolean checkIdle(FruitView display) {
        // Returns true without changes before level 3, or when chain is 0 because the turn had no
        // match.
        if (this.level >= 3 && this.chain != 0) {
            ++this.moveCount;
            int count = 1;
            // Once progress passes nextSpawn, the trigger moves into the next interval: slot is
            // one past the current interval, and a slot equal to the interval count ends the
            // triggers for this level. From level index 10 on, two tiles are flagged instead of
            // one.
            if (this.nextSpawn >= 0 && this.nextSpawn < this.progress) {
                int levelIndex = this.level + this.hardcore * 5;
                if (levelIndex >= 15) {
                    int interval = levelIndex / 5 - 1;
                    int step = this.progressStep / interval;
                    int slot = this.nextSpawn / step + 1;
                    if (slot < interval) {
                        this.nextSpawn = slot * step + this.rng.nextInt((step << 1) / 3) + step / 6;
                    } else {
                        this.nextSpawn = -1;
                    }
                } else {
                    this.nextSpawn = -1;
                }

                if (levelIndex >= 10) {
                    count = 2;
                }
            } else {
                // The cost alternates with moveCount's parity: speed 9 costs 5 on odd turns and 4
                // on even ones. With speed 0 the cost is 0.
                this.timeLeft -= (this.speed + (this.moveCount & 1)) / 2;
                if (this.timeLeft >= 0) {
                    return true;
                }

                // After an overrun, 2 time is given back per flag-32 tile already on the board.
                this.timeLeft += this.countFlag(32) << 1;
            }

            return this.spawnTiles(display, count);
        } else {
            return true;
        }
    }

    protected final boolean updateFrame(FruitView display) {
        int i;
        long frameTime = SystemClock.uptimeMillis();
        // When at most 100 ms have passed and the clock has not gone backward, whole 33 ms ticks
        // are counted and lastTick moves by whole ticks only. For 70 ms, 2 ticks are added and 4
        // ms carry over. Otherwise lastTick is resynced and one tick is counted.
        if (this.lastTick + 100L >= frameTime && frameTime >= this.lastTick) {
            i = (int) (frameTime - this.lastTick) / 33;
            this.frameTicks += i;
            this.lastTick += i * 33;
        } else {
            this.lastTick = frameTime;
            ++this.frameTicks;
        }

        if (this.frames == -1) {
            this.frameTicks = 0;
        }

        if (this.frameTicks >= (this.hardcore == 0 ? 300 : 150)) {
            this.frameTicks = 0;
            return this.spawnTiles(display, 1);
        } else {
            return true;
        }
    }

    /**
     * Mask 160 excludes cells that already have flag 32 or are part of a special. The return value
     * is false only when a display is present and at least one tile was flagged; with no display
     * it is always true.
     */
    protected final boolean spawnTiles(FruitView display, int count) {
        boolean enableInput = true;

        for (; count > 0; count--) {
            int loc = this.pickRandomWithout(160);
            if (loc != -1) {
                this.board[loc] |= 32;
                if (display != null) {
                    display.tiles[loc].highlight(display.currentTime);
                    enableInput = false;
                }
            }
        }

        if (!enableInput) {
            display.playSound(7);
        }

        return enableInput;
    }

    protected final int countFlag(int flag) {
        int result = 0;

        for (int i = 0; i < 36; ++i) {
            result += (this.board[i] & flag) != 0 ? 1 : 0;
        }

        return result;
    }

    /**
     * Uniform choice among the cells that have none of the flag bits, found by counting down in
     * index order.
     */
    protected final int pickRandomWithout(int flag) {
        int target = this.rng.nextInt(36 - this.countFlag(flag));

        for (int i = 0; i < 36; ++i) {
            if ((this.board[i] & flag) == 0) {
                if (target == 0) {
                    return i;
                }
                --target;
            }
        }

        return -1;
    }

    protected final int newTileValue(int col) {
        int neighborValue = -1;
        int value = 0;
        boolean includeSpecial = this.level + this.hardcore * 3 >= 5;

        // Only the first new tile of a column looks at the top cell. If that cell belonged to a
        // group of three or more, its earlier value is avoided.
        if (this.spawned[col] == 0 && this.cells[col].parent.size >= 3) {
            neighborValue = this.prevBoard[col] & 15;
        }

        // Neighbour value 3 with includeSpecial gives nextInt(57). 0 returns value 0, and the rest
        // give drawn 1-7, where 3 and above shift up, so 3 is never drawn. Without a neighbour and
        // includeSpecial, 0 comes with chance 1/65, and otherwise the values are 1-8.
        int rand = this.rng.nextInt(65 - (includeSpecial && neighborValue != 0 ? 0 : 1) - (neighborValue > 0 ? 8 : 0));
        if (includeSpecial && neighborValue != 0) {
            if (rand == 0) {
                return value;
            }
            --rand;
        }

        int drawn = rand / 8 + 1;
        if (neighborValue > 0 && drawn >= neighborValue) {
            value = 1;
        }

        value += drawn;
        return value;
    }

    protected final void dropCell(FruitView display, int cellIndex) {
        int col = cellIndex % 6;
        int row = cellIndex / 6;
        int flags = this.board[cellIndex];
        boolean cleared = (flags & 2048) != 0;

        // below a pending special tile both columns must fall evenly
        if (!this.specialAllowed && (col == this.specialCol || col == this.specialCol + 1) && row >= this.specialRow + 2) {
            int balance;
            if (col == this.specialCol) {
                // balance is this column's count of non-empty cells minus its partner's, over the
                // current row and every row up to specialRow + 2. At the current row the partner's
                // cell is read from specialFlags, which the right column stored earlier in the
                // backward sweep. The sign is flipped for the right column.
                balance = ((this.board[cellIndex] & 15) != 15 ? 1 : 0) + 0 - ((this.specialFlags & 15) != 15 ? 1 : 0);
            } else {
                balance = ((this.board[cellIndex - 1] & 15) != 15 ? 1 : 0) + 0 - (((this.specialFlags = this.board[cellIndex]) & 15) != 15 ? 1 : 0);
            }

            for (int r = row - 1; r >= this.specialRow + 2; r--) {
                balance = ((this.board[r * 6 + this.specialCol] & 15) != 15 ? 1 : 0) + balance - ((this.board[r * 6 + this.specialCol + 1] & 15) != 15 ? 1 : 0);
            }

            if (col != this.specialCol) {
                balance = -balance;
            }

            if ((flags & 15) != 15) {
                // A tile stays put unless its column is ahead of the partner. When it is ahead,
                // the tile is hidden and replaced by one taken further up, which keeps the two
                // columns under the special level.
                if (balance <= 0) {
                    return;
                }

                if (display != null) {
                    display.tiles[cellIndex].hide(display.currentTime);
                }

                balance--;
            }

            for (int above = cellIndex - 6; above >= 0; above -= 6) {
                int aboveFlags = this.board[above];
                // Skips balance more non-empty tiles above before taking one. The source becomes
                // empty and inherits the 2048 marker if any passed cell had it.
                if ((aboveFlags & 15) != 15 && --balance < 0) {
                    this.board[cellIndex] = aboveFlags;
                    this.board[above] = (cleared ? 2048 : 0) + 15;
                    // Records what the right column now holds at this row for the left column's
                    // call, which comes next in the backward sweep.
                    if (col == this.specialCol + 1 && above / 6 >= this.specialRow + 2) {
                        this.specialFlags = aboveFlags;
                    }

                    if (display != null) {
                        display.tiles[cellIndex].spawnFrom(display.currentTime, aboveFlags, (cellIndex - above) / 6, display.tiles[above], cleared);
                    }

                    return;
                }

                cleared |= (aboveFlags & 2048) != 0;
            }

            this.board[cellIndex] = this.newTileValue(col);
            if (display != null) {
                display.tiles[cellIndex].spawnFrom(display.currentTime, this.board[cellIndex], row + ++this.spawned[col], null, cleared);
            }

            return;
        }

        if ((flags & 15) == 15) {
            int above = cellIndex - 6;
            // Takes the nearest non-empty tile above and leaves an empty cell, carrying the 2048
            // marker, in its place. If there is none, a new tile is created.
            while (above >= 0) {
                int aboveFlags = this.board[above];
                if ((aboveFlags & 15) == 15) {
                    cleared |= (aboveFlags & 2048) != 0;
                    above -= 6;
                    continue;
                }

                this.board[cellIndex] = aboveFlags;
                this.board[above] = (cleared ? 2048 : 0) + 15;
                if (display != null) {
                    display.tiles[cellIndex].spawnFrom(display.currentTime, aboveFlags, (cellIndex - above) / 6, display.tiles[above], cleared);
                }

                return;
            }

            // Inside the chosen two-by-two area, a cell takes specialFlags plus 512 on the left
            // column and 256 on the top row, so the top-left part gets all of 896.
            if (this.specialAllowed && (col == this.specialCol || col == this.specialCol + 1) && (row == this.specialRow || row == this.specialRow + 1)) {
                int value = this.specialFlags | (col == this.specialCol ? 512 : 0);
                value = (row == this.specialRow ? 256 : 0) | value;
                this.spawned[col]++;
                this.board[cellIndex] = value;
                if (display != null) {
                    // The top-left part is placed last in the backward sweep. Both columns' drop
                    // counts are raised to the larger one, so all four parts start from the same
                    // height.
                    if ((value & 896) == 896) {
                        int max = Math.max(this.spawned[col], this.spawned[col + 1]);
                        this.spawned[col + 1] = max;
                        this.spawned[col] = max;
                        row += max;
                    }

                    display.tiles[cellIndex].spawnFrom(display.currentTime, this.board[cellIndex], row, null, cleared);
                }

                return;
            }

            this.board[cellIndex] = this.newTileValue(col);
            if (display != null) {
                // New tiles stacked in one column start one row higher each, so they fall in
                // order.
                display.tiles[cellIndex].spawnFrom(display.currentTime, this.board[cellIndex], row + ++this.spawned[col], null, cleared);
            }
        }
    }

    protected final boolean clearAround(int cellIndex) {
        boolean hitEarlierBomb = false;
        int col = cellIndex % 6;
        int row = cellIndex / 6;
        // The 3x3 square around the cell is clipped to the board; a cell in column 0 covers
        // columns 0 and 1 only.
        int left = Math.max(col - 1, 0);
        int right = Math.min(col + 2, 6);
        int top = Math.max(row - 1, 0);
        int bottom = Math.min(row + 2, 6);

        for (int r = top; r < bottom; ++r) {
            int idx = r * 6 + left;

            for (int c = left; c < right; ++c) {
                int flags = this.board[idx];
                // 2063 is 2048 plus 15, so the cell becomes empty and keeps the cleared marker.
                this.board[idx] |= 2063;
                if ((flags & 15) != 15) {
                    if ((flags & 128) != 0) {
                        // Hitting any part of a special empties all four of its cells, starting
                        // from specialCell, its top-left corner.
                        this.board[this.specialCell] |= 2063;
                        this.board[this.specialCell + 1] |= 2063;
                        this.board[this.specialCell + 6] |= 2063;
                        this.board[this.specialCell + 6 + 1] |= 2063;
                    } else if ((flags & 64) != 0 && idx < cellIndex) {
                        hitEarlierBomb = true;
                    }
                }

                ++idx;
            }
        }

        return hitEarlierBomb;
    }

    /**
     * Does nothing without a display. Otherwise it pushes every cell's flags to its sprite and
     * sets input as given.
     */
    protected final void refreshView(FruitView display, boolean enableInput) {
        if (display != null) {
            Sprite[] tiles = display.tiles;

            for (int index = 0; index < 36; ++index) {
                tiles[index].setType(this.board[index]);
            }

            display.setInputEnabled(enableInput);
            display.refreshTime();
        }

    }

    /**
     * Fills every cell in row-major order, and keeps redrawing the whole board until findMoves
     * finds at least one move.
     */
    public final void reshuffle() {
        do {
            for (int index = 0; index < 36; ++index) {
                Cell cell = this.cells[index];
                int choices = 8;
                Cell left;
                if (cell.left != null) {
                    left = cell.left.find();
                } else {
                    left = null;
                }

                Cell above;
                if (cell.above != null) {
                    above = cell.above.find();
                } else {
                    above = null;
                }

                // lower and upper are tile values that would complete a group
                int lower;
                int upper;
                // If the left and upper groups share a value, that value is avoided even when each
                // group is single, since joining them would give three.
                if (left != null && above != null && left.value == above.value) {
                    lower = left.value;
                    choices = 7;
                    upper = 9;
                } else {
                    if (left != null && left.size >= 2) {
                        upper = left.value;
                        choices = 7;
                    } else {
                        upper = 9;
                    }

                    if (above != null && above.size >= 2) {
                        if (upper > above.value) {
                            lower = above.value;
                        } else {
                            lower = upper;
                            upper = above.value;
                        }

                        choices--;
                    } else {
                        lower = upper;
                        upper = 9;
                    }
                }

                // Draws from 1-8 and skips up to two avoided values. A left group of 4 and an
                // upper group of 2 give choices 6, so a draw of 2 becomes 3 and a draw of 3
                // becomes 5; the results are {1, 3, 5, 6, 7, 8}.
                int value = this.rng.nextInt(choices) + 1;
                if (value >= lower) {
                    value++;
                }

                if (value >= upper) {
                    value++;
                }

                this.board[index] = value;
                // The cell's state is updated at once because later cells read their left and
                // upper neighbours through find().
                cell.applyFlags(value);
            }

            this.findMoves();
        } while (this.moves.size() == 0);
    }

    public final void markSpecials(boolean timed, boolean respawn) {
        int count = 0;
        // A respawn spends one bonus and adds half of speed, rounded up, to timeLeft; when itemId
        // is 3 it costs nothing.
        if (respawn && this.itemId != 3) {
            --this.bonuses;
            this.timeLeft += (this.speed + 1) / 2;
        }

        if (timed) {
            // Bombs are counted before reshuffle overwrites every cell, then the same number are
            // placed again on cells with neither flag 64 nor 32.
            count = this.countFlag(64);
        }

        this.reshuffle();

        for (int i = 0; i < count; ++i) {
            int loc = this.pickRandomWithout(192);
            this.board[loc] |= 64;
        }

    }
}
