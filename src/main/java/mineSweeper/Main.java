/*
 * Builds an Oracle from the first argument, which is a stage number or a map file path, and then
 * reads standard input line by line. Each "x y mineState" line becomes one move, and "restart" and
 * "same" start a new game. The board is printed after every accepted line, and the score is
 * printed once input ends.
 */
package mineSweeper;

import java.util.Scanner;

/**
 * Starts a game and plays the moves typed on standard input.
 * The argument is a stage number or a map file; with none, stage 0 is played.
 */
public class Main {

    public static void main(String[] args) {
        Oracle oracle;
        if (args.length == 0) {
            oracle = new Oracle();
        } else if (args[0].matches("-?\\d{1,9}")) {
            oracle = new Oracle(Integer.parseInt(args[0]));
        } else {
            oracle = new Oracle();
            // A map file that setMap refuses ends the process with status 1 before any board is
            // shown.
            if (!oracle.setMap(args[0])) System.exit(1);
        }
        oracle.currentStatus();
        System.out.println("Commands: x y mineState (0: dig, 1: flag a mine) | restart | same");

        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            String line = input.nextLine();
            if (line.matches("-?\\d{1,9} -?\\d{1,9} -?\\d{1,9}")) {
                String[] move = line.split(" ");
                oracle.actionPerform(Integer.parseInt(move[0]), Integer.parseInt(move[1]), Integer.parseInt(move[2]));
            } else if (line.equals("restart")) {
                oracle.restart();
            } else if (line.equals("same")) {
                oracle.restartWithSameMap();
            } else {
                System.out.println("[Main] Expected \"x y mineState\", \"restart\" or \"same\", not: " + line);
                // Skipping the status print means a rejected line leaves the board unprinted.
                continue;
            }
            oracle.currentStatus();
        }
        input.close();
        oracle.printScore();
    }
}
