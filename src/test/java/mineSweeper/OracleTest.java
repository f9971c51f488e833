/*
 * Exercises Oracle through its public calls on the five by five sample map and on small temporary
 * map files. Each test plays moves with actionPerform(x, y, mineState) and checks the returned
 * cells, the game-over flag, the remaining mine count and the text captured by printed. Oracles
 * built with false print no log lines, so tests that read messages use the default constructors.
 */
package mineSweeper;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

public class OracleTest {

    private static final String SAMPLE = "maps/sample.txt";

    /**
     * Swaps System.out for an autoflushing buffer while action runs, and puts the real stream back
     * in finally even if an assertion inside action fails. MainTest reuses this helper.
     */
    static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    /**
     * A quiet Oracle with the sample map loaded; the test fails at once if the file is refused.
     */
    private static Oracle sample() {
        Oracle oracle = new Oracle(false);
        assertTrue(oracle.setMap(SAMPLE));
        return oracle;
    }

    /**
     * Writes text to a temporary file that is deleted when the JVM exits and returns its path.
     */
    private static String mapFile(String text) throws IOException {
        File file = File.createTempFile("map", ".txt");
        file.deleteOnExit();
        Files.writeString(file.toPath(), text);
        return file.getPath();
    }

    @Test
    public void stagesGiveTheirSizeAndMinesAndAreClamped() {
        // Each row holds a stage, its board size and its mine count. Stages -1 and 7 show that
        // out-of-range stages clamp to stage 0 and stage 2.
        int[][] expected = {{-1, 8, 10}, {0, 8, 10}, {1, 16, 40}, {2, 32, 150}, {7, 32, 150}};
        for (int[] stage : expected) {
            Oracle oracle = new Oracle(stage[0], false);
            assertEquals(stage[1], oracle.getBoardSize());
            assertEquals(stage[2], oracle.getRemainedMines());
            assertFalse(oracle.isGameOver());
        }
        assertEquals(8, new Oracle().getBoardSize());
    }

    @Test
    public void setMapReadsAFileAndRefusesBadOnes() throws IOException {
        Oracle oracle = sample();
        assertEquals(5, oracle.getBoardSize());
        assertEquals(3, oracle.getRemainedMines());

        // The refused inputs are a missing file, a short second row, three rows of width two and a
        // non-number. The size staying at 5 shows that a refused file keeps the loaded map.
        assertFalse(oracle.setMap("maps/missing.txt"));
        assertFalse(oracle.setMap(mapFile("0 1\n1\n")));
        assertFalse(oracle.setMap(mapFile("0 1\n1 99\n1 1\n")));
        assertFalse(oracle.setMap(mapFile("0 x\n1 99\n")));
        assertEquals(5, oracle.getBoardSize());
    }

    /**
     * The timeout fails the test instead of hanging if opening a zero region never stops.
     */
    @Test(timeout = 5000)
    public void digOpensTheZeroRegionOrOneNumberedCell() throws IOException {
        Oracle oracle = sample();
        ArrayList<Coordinate> region = oracle.actionPerform(2, 2, 0);
        // Digging the zero cell (2,2) opens all 25 cells except the 3 mines, which gives 22 cells,
        // none of them 99.
        assertEquals(22, region.size());
        for (Coordinate c : region) assertNotEquals(99, c.getValue());
        assertTrue(region.contains(new Coordinate(0, 2, 0)));
        assertTrue(region.contains(new Coordinate(4, 3, 1)));

        oracle.restartWithSameMap();
        ArrayList<Coordinate> numbered = oracle.actionPerform(1, 0, 0);
        assertEquals(1, numbered.size());
        assertEquals(new Coordinate(1, 0, 1), numbered.get(0));
        region = oracle.actionPerform(2, 2, 0);
        // Once (1,0) is open, the same dig returns 21 cells, so an open cell is not returned
        // twice.
        assertEquals(21, region.size());
        assertFalse(region.contains(new Coordinate(1, 0, 1)));
        assertFalse(oracle.isGameOver());

        // A 16 by 16 map of zeros opened from one corner must return all 256 cells.
        assertTrue(oracle.setMap(mapFile(("0 ".repeat(15) + "0\n").repeat(16))));
        assertEquals(256, oracle.actionPerform(0, 0, 0).size());
    }

    @Test
    public void diggingAMineOrAnOpenCellEndsTheGame() {
        Oracle oracle = new Oracle();
        assertTrue(oracle.setMap(SAMPLE));
        // Digging the mine at (0,4) returns an empty list and ends the game, and any later move
        // returns null.
        String died = printed(() -> assertTrue(oracle.actionPerform(0, 4, 0).isEmpty()));
        assertTrue(died.contains("[ YOU DIED. ]"));
        assertTrue(oracle.isGameOver());
        assertNull(oracle.actionPerform(2, 2, 0));

        oracle.restartWithSameMap();
        oracle.actionPerform(1, 0, 0);
        // Digging an open cell also ends the game, with its own message instead of the death one.
        String open = printed(() -> assertTrue(oracle.actionPerform(1, 0, 0).isEmpty()));
        assertTrue(open.contains("[ Already Open ]"));
        assertFalse(open.contains("YOU DIED"));
        assertTrue(oracle.isGameOver());
    }

    @Test
    public void flaggingEveryMineClearsTheGameAndFlaggingASafeCellEndsIt() {
        Oracle oracle = sample();
        // Flagging a mine returns its cell with value 99 and lowers the count. The flag on the
        // last mine returns an empty list and clears the game.
        assertEquals(new Coordinate(0, 0, 99), oracle.actionPerform(0, 0, 1).get(0));
        assertEquals(2, oracle.getRemainedMines());
        oracle.actionPerform(4, 2, 1);
        assertTrue(oracle.actionPerform(0, 4, 1).isEmpty());
        assertEquals(0, oracle.getRemainedMines());
        assertTrue(oracle.isGameOver());

        oracle.restartWithSameMap();
        // Flagging the safe cell (1,1) ends the game and leaves the count at 3.
        assertTrue(oracle.actionPerform(1, 1, 1).isEmpty());
        assertTrue(oracle.isGameOver());
        assertEquals(3, oracle.getRemainedMines());
    }

    @Test
    public void wrongInputReturnsNullAndTheGameGoesOn() {
        Oracle oracle = new Oracle();
        assertTrue(oracle.setMap(SAMPLE));
        String out = printed(() -> {
            assertNull(oracle.actionPerform(5, 0, 0));
            assertNull(oracle.actionPerform(0, -1, 0));
            assertNull(oracle.actionPerform(0, 0, 2));
        });
        assertTrue(out.contains("The input x value (5) is outside"));
        assertTrue(out.contains("The input y value (-1) is outside"));
        assertTrue(out.contains("The input mine state value (2) is wrong input."));
        assertFalse(oracle.isGameOver());
        // After three rejected moves a dig still works, so bad input neither ends nor changes the
        // game.
        assertEquals(1, oracle.actionPerform(1, 0, 0).size());
    }

    @Test
    public void currentStatusShowsUnopenedBlankAndNumberCells() {
        Oracle oracle = sample();
        oracle.actionPerform(2, 2, 0);
        oracle.actionPerform(0, 0, 1);
        String out = printed(oracle::currentStatus);
        // Row 0 shows the flagged mine as 99, then the number 1 and blanks for opened zeros. Row 4
        // shows the unopened mine as ??.
        assertTrue(out.contains(" 0 |99| 1|  |  |  |"));
        assertTrue(out.contains(" 4 |??| 1|  |  |  |"));
    }

    @Test
    public void restartMakesANewBoardAndRestartWithSameMapKeepsIt() {
        // Even after a move, restart on stage 1 must give a fresh 16 by 16 board with 40 mines.
        Oracle oracle = new Oracle(1, false);
        oracle.actionPerform(0, 0, 1);
        assertTrue(oracle.restart());
        assertEquals(16, oracle.getBoardSize());
        assertEquals(40, oracle.getRemainedMines());
        assertFalse(oracle.isGameOver());

        Oracle same = sample();
        same.actionPerform(2, 2, 0);
        same.actionPerform(0, 0, 1);
        same.actionPerform(0, 4, 0);
        assertTrue(same.restartWithSameMap());
        assertFalse(same.isGameOver());
        assertEquals(3, same.getRemainedMines());
        // After a death, the same map is back to its start: not over, 3 mines left, and a dig
        // opens 22 cells again.
        assertEquals(22, same.actionPerform(2, 2, 0).size());
    }

    @Test
    public void printScoreListsEachFinishedGame() {
        Oracle oracle = sample();
        oracle.actionPerform(0, 0, 1);
        oracle.actionPerform(0, 4, 0);
        oracle.restartWithSameMap();
        oracle.actionPerform(0, 0, 1);
        oracle.actionPerform(4, 2, 1);
        oracle.actionPerform(0, 4, 1);
        String out = printed(oracle::printScore);
        // Attempt 1 flagged one of three mines before dying, scoring 1 - 2/3. Attempt 2 flagged
        // all three and scores 1.0, one line per finished game.
        assertEquals("Attempt 1: " + (1 - 2.0 / 3) + "\nAttempt 2: 1.0\n", out);
    }

    @Test
    public void quietPlayPrintsNoLogLines() {
        Oracle oracle = new Oracle(false);
        String out = printed(() -> {
            oracle.setMap(SAMPLE);
            oracle.actionPerform(9, 0, 0);
            oracle.actionPerform(0, 0, 1);
            oracle.actionPerform(0, 4, 0);
            oracle.actionPerform(2, 2, 0);
            oracle.restartWithSameMap();
            oracle.restart();
        });
        // On a quiet Oracle, a refused move, a death and both restarts all print nothing.
        assertEquals("", out);
    }
}
