/*
 * Checks a generated 16 by 16 board with 40 mines. Every 99 counts as a mine, and every other cell
 * must hold the number of mines in its 3 by 3 window.
 */
package mineSweeper;

import static org.junit.Assert.*;

import org.junit.Test;

public class MapGeneratorTest {

    @Test
    public void minesAreCountedAndEveryOtherCellCountsItsNeighbours() {
        MapGenerator mg = new MapGenerator(16, 40);
        mg.mapGenerator();
        int[][] map = mg.getMap();
        int mines = 0;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                if (map[y][x] == 99) {
                    mines++;
                    continue;
                }
                int around = 0;
                // Math.max and Math.min clamp the window at the edges, so a corner scans 4 cells.
                // The centre cell is never 99 here, so it adds nothing.
                for (int ny = Math.max(0, y - 1); ny <= Math.min(15, y + 1); ny++) {
                    for (int nx = Math.max(0, x - 1); nx <= Math.min(15, x + 1); nx++) {
                        if (map[ny][nx] == 99) around++;
                    }
                }
                assertEquals(around, map[y][x]);
            }
        }
        assertEquals(40, mines);
    }
}
