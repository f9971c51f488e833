package mineSweeper;

/**
 * One cell of the board: its x and y position and the value it holds.
 * Two coordinates are equal when x, y and value all match.
 */
public class Coordinate {

    private int x;
    private int y;
    private int value;

    public Coordinate(int x, int y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getValue() { return value; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Coordinate)) return false;
        Coordinate c = (Coordinate) o;
        return x == c.x && y == c.y && value == c.value;
    }

    @Override
    public int hashCode() {
        // Mixes in value as well as x and y, because equals compares all three. For example, (1,
        // 0, 1) hashes to (1*31+0)*31+1 = 962.
        return (x * 31 + y) * 31 + value;
    }
}
