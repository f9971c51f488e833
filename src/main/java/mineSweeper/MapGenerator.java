package mineSweeper;

import java.util.Random;

/**
 * Builds a random square board: numOfMines mines on distinct cells as 99, and every other cell
 * holding the number of mines among its 8 neighbours.
 */
public class MapGenerator {

    private int[][] map; // indexed [y][x], row first, the same as Oracle's map
    private int mapSize;
    private int numOfMines;
    private final int MINE = 99;

    public MapGenerator(int mapSize, int numOfMines) {
        this.mapSize = mapSize;
        this.numOfMines = numOfMines;
    }

    public void mapGenerator() {
        // A fresh array each call, so calling again never keeps mines from an earlier board.
        map = new int[mapSize][mapSize];
        Random random = new Random();
        int placed = 0;
        // Redraws on cells that already hold a mine, so exactly numOfMines distinct mines are
        // placed. This needs numOfMines <= mapSize * mapSize, or the loop never ends.
        while (placed < numOfMines) {
            int x = random.nextInt(mapSize);
            int y = random.nextInt(mapSize);
            if (map[y][x] != MINE) {
                map[y][x] = MINE;
                placed++;
            }
        }
        // Counting runs only after every mine is placed, so each count sees all of them.
        for (int y = 0; y < mapSize; y++) {
            for (int x = 0; x < mapSize; x++) {
                // Mine cells are skipped so they stay exactly 99.
                if (map[y][x] == MINE) continue;
                for (int ny = y - 1; ny <= y + 1; ny++) {
                    for (int nx = x - 1; nx <= x + 1; nx++) {
                        // Neighbours off the board are ignored, so a corner cell checks only 3
                        // cells.
                        if (ny >= 0 && ny < mapSize && nx >= 0 && nx < mapSize && map[ny][nx] == MINE) map[y][x]++;
                    }
                }
            }
        }
    }

    public int[][] getMap() { return map; }

    public int getMapSize() { return mapSize; }

    public int getNumOfMines() { return numOfMines; }
}
