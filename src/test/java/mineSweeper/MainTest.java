/*
 * Plays Main end to end by replacing standard input with typed lines and capturing the output. It
 * checks the opened board, the rejection of a bad line, the clear message and the final score
 * line.
 */
package mineSweeper;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class MainTest {

    @Test
    public void typedMovesPlayTheGameToItsScore() {
        InputStream in = System.in;
        // The bad "hello" line is rejected, and the last three moves flag the sample's three mines
        // at (0,0), (4,2) and (0,4).
        System.setIn(new ByteArrayInputStream("2 2 0\nhello\n0 0 1\n4 2 1\n0 4 1\n".getBytes()));
        String printed;
        try {
            printed = OracleTest.printed(() -> Main.main(new String[] {"maps/sample.txt"}));
        } finally {
            System.setIn(in);
        }
        assertTrue(printed.contains(" 0 |??| 1|  |  |  |"));
        assertTrue(printed.contains("not: hello"));
        assertTrue(printed.contains("[Game Clear]"));
        assertTrue(printed.endsWith("Attempt 1: 1.0\n"));
    }
}
