package mineSweeper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Scanner;

public class Oracle {

    private int[][] map; // length == mapSize, square (Fixed)
    private int[][] currentMap; // length == mapSize, square (Changed)
    private int remainedMine;
    private int mapSize;
    private int numOfMine;
    private int gameStage;
    /**
     * The value 99 marks a mine in map and a flagged mine in currentMap. Neighbour counts range
     * from 0 to 8, so they can never collide with it.
     */
    private final int MINE = 99;
    private boolean log=true;
    private boolean gameOver;
    private ArrayList<Double> score;

    public Oracle() {
    	this(0);
    }
    
    public Oracle(int gameStage ){
    	// The stage is clamped to 0..2 to match the three entries of the size and mine tables: 8x8
    	// with 10 mines, 16x16 with 40, and 32x32 with 150.
    	if (gameStage>2) gameStage=2;
        if (gameStage<0) gameStage=0;
        this.gameStage= gameStage;
        initialization(gameStage, false);
        score = new ArrayList<Double>();
    }
    
    public Oracle(boolean log){
    	// The constructor chain runs initialization while log is still true, so the setup messages
    	// print even when log is passed as false.
    	this(0);
    	this.log=log;
    }

    public Oracle(int gameStage,boolean log){
    	this(gameStage);
    	this.log=log;
    }
    
    private void initialization(int stage, boolean isFile ){
        
        if (!isFile) {
            int [] mapSizeList = {8, 16, 32};
            int [] numMineList = {10, 40, 150};
            // This indexes with the field gameStage rather than the stage parameter. The
            // constructor clamps gameStage to 0..2, so the index is always valid. The field
            // must be assigned before the constructor calls this method.
            MapGenerator mg = new MapGenerator(mapSizeList[gameStage], numMineList[gameStage]);
            mg.mapGenerator();
            map = mg.getMap();
            mapSize = mg.getMapSize();
            numOfMine = mg.getNumOfMines();
        }

        gameOver=false;
        // The value -1 marks a cell as unopened. actionPerform and currentStatus both rely on it.
        currentMap = new int[mapSize][mapSize];
        for (int i = 0; i < mapSize; i++) {
            for (int j = 0; j < mapSize; j++) {
                currentMap[i][j] = -1;
            }
        }
        remainedMine = numOfMine;
        
        if(log && !isFile) {
        	System.out.println("[Initialize] Initialize Complete!!");
        	System.out.println(" -- MapSize: " + mapSize);
        	System.out.println(" -- Number of Mines: " + numOfMine);
        	System.out.println(" -- Remained Mines: " + remainedMine);
        	System.out.println(" -- Game Over Status: " + gameOver);
        }
    }

    /**
     * Restart the game.
     * This method will generate a new board(curretMap and map) with the same size and the number of mines with the same game stage.
     * @return true if the restart was successful, false otherwise
     */
    public boolean restart(){
        try {
        	
            initialization(gameStage, false);
            if(log) System.out.println(" [Game Restart] A new game board has been created.");
            return true;
        } catch (Exception e) {
            if(log) System.out.println(" [Game Restart] Unexpected Error Occured");
            if(log) System.out.println(" -- Please run this method again, or run the program again if the problem persists.");
            return false;
        }
    }

    /**
     * Restart the game with the same board.
     * The method generates only a new game field and keeps the game board that is already set.
     */
    public boolean restartWithSameMap() {
        // This keeps map, mapSize and numOfMine and resets only the player's view, so the same
        // layout is played again. The score history is not cleared.
        gameOver=false;

        currentMap = new int[mapSize][mapSize];
        for (int i = 0; i < mapSize; i++) {
            for (int j = 0; j < mapSize; j++) {
                currentMap[i][j] = -1;
            }
        }
        remainedMine = numOfMine;
        return true;
    }

    /**
     * This function sets the map by reading the map from a file.
     * In the file, each row of the map is one line, with the values separated by spaces.
     * The map must be square.
     * The mine location should be represented as 99; the other cells hold the number of adjacent mines.
     * If the file is not in a valid format, the function prints an error and returns false.
     * @param path the path to the file containing the map
     * @return true if the map was set successfully, false otherwise
     */
    public boolean setMap(String path) {
        try {
            Scanner mapFile = new Scanner(new File(path));
            ArrayList<String[]> inputLines = new ArrayList<>();

            int rowLength=0;
            while (mapFile.hasNextLine()){
                // Values must be separated by single spaces. Repeated spaces produce empty tokens
                // that make parseInt throw, which is caught by the generic handler below.
                String[] rows=mapFile.nextLine().split(" ");
                if (rowLength==0){
                    rowLength=rows.length;
                } else if(rowLength!=rows.length){
                    mapFile.close();
                    throw new IOException();
                }
                inputLines.add(rows);
            }
            mapFile.close();

            // The number of lines must equal the number of columns, so the board is square. An
            // empty file leaves rowLength at 0 with 0 lines and passes this check.
            if(rowLength!=inputLines.size()) throw new IOException();
            // The board is read into newMap first, so a value that fails to parse leaves the game
            // as it was.
            int[][] newMap=new int[rowLength][rowLength];
            int mines=0;
            for(int i=0;i<inputLines.size();i++){
                String[] rows = inputLines.get(i);
                for(int j=0;j<rows.length;j++){
                    newMap[i][j]=Integer.parseInt(rows[j]);
                    // Only the value 99 counts as a mine. The other numbers are taken as given and
                    // are not checked against the mine layout.
                    if(newMap[i][j]==MINE){
                        mines++;
                    }
                }
            }
            mapSize=rowLength;
            map=newMap;
            numOfMine=mines;

            // isFile=true keeps the map just read and only resets currentMap, the mine counter and
            // gameOver. The stage argument is not used on this path.
            initialization(0,true);
            if(log){
                System.out.println("[setMap] The game board has been set up successfully !! ");
                System.out.println(" -- file name: " + path);
                System.out.println(" -- map size: " + mapSize);
                System.out.println(" -- number of mines:" + numOfMine);
                System.out.println(" -- Remained Mines: " + remainedMine);
            }
            return true;

        } catch(IOException e){
            System.err.println("[IOException] file name: " + path + " is not a valid format for the input.");
            return false;
        } catch(Exception e){
            System.out.println("[SetMap] Unexpected Error Occured. Please restart the method.");
            return false;
        }
    }

    /**
     * Returns true if the game is over, regardless of whether it was a successful clear or a failure.
     * (If Oracle.restart() is executed, this method will return false because the game has begun again.)
     */
    public boolean isGameOver() { return gameOver; }

    /**
     * Returns the size of the current map.
     * The width and height are always the same.
     */
    public int getBoardSize() { return mapSize; }

    /**
     * 현재 보드에서 남아있는 지뢰의 수를 반환합니다.
     */
    public int getRemainedMines() { return remainedMine; }

    /**
     * 지금까지 진행된 각 게임의 결과를 출력합니다.
     * 각 게임 결과의 클리어 비율을 출력합니다.
     */
    public void printScore() {
        // Attempts are numbered from 1, while the list is indexed from 0.
        for(int i=1;i<=score.size();i++){
            System.out.println("Attempt " + i + ": " + score.get(i-1));
        }
    }

    /**
     * 이 메서드는 열린 셀들로 currentMap을 업데이트 한다.
     */
    private void updateBoard(ArrayList<Coordinate> open) {
        for(Coordinate c: open){
            // currentMap is indexed [y][x], row first, the same as map.
            currentMap[c.getY()][c.getX()] = c.getValue();
        }
    }

    private ArrayList<Coordinate> actionHandler(int x,int y){
        ArrayList<Coordinate> array = new ArrayList<>();
        // Only a 0 cell triggers a flood fill. Any other value opens just that single cell.
        if(map[y][x]==0){
            Queue<Coordinate> q= new LinkedList<>();
            q.add(new Coordinate(x,y, map[y][x]));
            // This is a breadth-first flood over the 8 neighbours. A neighbour is queued only if
            // it is not yet in the result list, but the same cell can still be queued more than
            // once before it is added. Only its first poll, before it is in the result list, spreads.
            // The check on the last line of the loop keeps the result list free of duplicates and of
            // cells already open in currentMap. This relies on Coordinate equality matching x, y
            // and value.
            while(!q.isEmpty()){
                Coordinate temp=q.poll();
                // Only zero cells spread further. Numbered border cells are added to the result
                // but do not queue their neighbours.
                if(temp.getValue()==0 && !array.contains(temp)){
                    int tempX=temp.getX();
                    int tempY=temp.getY();
                    // Each bounds test keeps the neighbour index within 0..mapSize-1, so edge and
                    // corner cells skip neighbours that would fall off the grid.
                    if(tempX!=0 && tempY!=0){
                        if(!array.contains(new Coordinate(tempX-1, tempY-1, map[tempY-1][tempX-1]))){
                            q.add(new Coordinate(tempX-1, tempY-1, map[tempY-1][tempX-1]));
                        }
                    }
                    if(temp.getY()!=0){
                        if(!array.contains(new Coordinate(tempX, tempY-1, map[tempY-1][tempX]))){
                            q.add(new Coordinate(tempX, tempY-1, map[tempY-1][tempX]));
                        }
                    }
                    if(tempX!=mapSize-1 && tempY!=0){
                        if(!array.contains(new Coordinate(tempX+1, tempY-1, map[tempY-1][tempX+1]))){
                            q.add(new Coordinate(tempX+1, tempY-1, map[tempY-1][tempX+1]));
                        }
                    }
                    if(tempX!=0){
                        if(!array.contains(new Coordinate(tempX-1, tempY, map[tempY][tempX-1]))){
                            q.add(new Coordinate(tempX-1, tempY, map[tempY][tempX-1]));
                        }
                    }
                    if(tempX!=mapSize-1){
                        if(!array.contains(new Coordinate(tempX+1, tempY, map[tempY][tempX+1]))){
                            q.add(new Coordinate(tempX+1, tempY, map[tempY][tempX+1]));
                        }
                    }
                    if(tempX!=0 && tempY!=mapSize-1){
                        if(!array.contains(new Coordinate(tempX-1, tempY+1, map[tempY+1][tempX-1]))){
                            q.add(new Coordinate(tempX-1, tempY+1, map[tempY+1][tempX-1]));
                        }
                    }
                    if(tempY!=mapSize-1){
                        if(!array.contains(new Coordinate(tempX, tempY+1, map[tempY+1][tempX]))){
                            q.add(new Coordinate(tempX, tempY+1, map[tempY+1][tempX]));
                        }
                    }
                    if(tempX!=mapSize-1 && tempY!=mapSize-1){
                        if(!array.contains(new Coordinate(tempX+1, tempY+1, map[tempY+1][tempX+1]))){
                            q.add(new Coordinate(tempX+1, tempY+1, map[tempY+1][tempX+1]));
                        }
                    }
                }
                if(!array.contains(temp) && currentMap[temp.getY()][temp.getX()] == -1) array.add(temp);
            }
        }else{
            array.add(new Coordinate(x,y, map[y][x]));
        }


        // The cells are written into currentMap before they are returned, so the caller's view and
        // the board stay in step.
        updateBoard(array);

        return array;
    }

    /**
     * It has the 3 parameter, which is x value, y value, and mine state value.
     * This method returns an array list of coordinates of the cells that are opened based on the input parameters.
     * If the game is already over, it will return null and notify the user that the game has ended.
     * If the input parameters are invalid, it will notify the user, and it will return null
     *
     * Rather than just returning the coordinate values dug by the user, it determines the coordinates of cells that can be dug at once due to the characteristics of the game and returns them.
     * If a cell with value 0 is encountered while digging up the map, it will autonomously dig up the cell with no mines.
     * This function assumes such movements and returns all coordinates that the user can instantly recognize based on the coordinates entered by the user.
     * The returned coordinates always contain only the coordinates of the excavated or newly discovered areas.
     * Cells that have already been opened are not returned.
     * If an explosion occurs, the function will return an empty list.
     * If the cleared cell is the last one, it will return an empty list and display a message indicating that the game has been cleared.
     * But there is a method that you can check if the game is over: isGameOver.
     * @param x the x value of the cell to be opened
     * @param y the y value of the cell to be opened
     * @param mineState the mine state of the cell (0: open the cell, 1: remove a mine from the cell)
     * @return an array list of coordinates of the opened cells, an empty list if the game ends with this move, or null if the game is already over or the input is invalid
     */
    public ArrayList<Coordinate> actionPerform(int x, int y, int mineState){
        if(gameOver==false){
            if(!(x<0 || x>=mapSize || y<0 || y>=mapSize || !(mineState==0 || mineState==1))) {
                // Any of three conditions ends the game: digging a mine, flagging a cell that
                // holds no mine, or acting on a cell already opened (currentMap not -1). Each of
                // these falls through to the game-over branch and records a score.
                if(!(mineState==0 && map[y][x]==MINE ||mineState==1 && map[y][x]!=MINE || currentMap[y][x] != -1)){
                    if(mineState==0 && map[y][x]!=MINE){
                        return actionHandler(x,y);
                    }else{
                        remainedMine--;
                        if(log){
                            System.out.println("-- Mine Removed.");
                            System.out.println("Total Number of Remained Mine: " + remainedMine + "/" + numOfMine);
                        }
                        currentMap[y][x] = MINE;
                        // Only correct flags lower remainedMine, so it reaching 0 means every mine
                        // was flagged. The score stored here is then always 1.0.
                        if(remainedMine == 0) {
                        	gameOver=true;
                        	// The recorded score is the fraction of mines flagged. For example,
                        	// with 10 mines and 4 left it is 1 - 4/10 = 0.6.
                        	score.add(1-(double)remainedMine/numOfMine);
                        	if(log) System.out.println("[Game Clear] Congratulations! You have successfully cleared the game.");
                        	return new ArrayList<Coordinate>();
                        	}
                        // A flagged mine is opened through actionHandler too. A mine cell is never
                        // 0, so this adds just the one cell (value 99) to the returned list.
                        return actionHandler(x,y);
                    }

                }else{
                    if(log){
                        System.out.println("-- Game Over --");
                        if(currentMap[y][x] != -1) System.out.println("[ Already Open ] -- You have entered a place that is already open.");
                        else if (mineState==0) System.out.println("[ YOU DIED. ] -- You have entered a place with a land mine.");
                        else System.out.println("[ Wrong Move ] -- You entered a place without a land mine.");
                        System.out.println(">> Please Restart the Game ");
                    }
                    // The game ended by a wrong move, so the partial score is stored here. If
                    // numOfMine is 0, this divides 0.0 by 0.0 and adds NaN.
                    score.add(1-(double)remainedMine/numOfMine);
                    gameOver=true;
                    return new ArrayList<Coordinate>();
                }
            }else{
                if(log){
                    if(x<0 || x>=mapSize) System.out.println(" [ActionPerform] The input x value (" + x + ") is outside the size of the map.");
                    if(y<0 || y>=mapSize) System.out.println(" [ActionPerform] The input y value (" + y + ") is outside the size of the map.");
                    if(!(mineState==0 || mineState==1)) System.out.println(" [ActionPerform] The input mine state value (" + mineState + ") is wrong input.");
                }
                return null;
            }
        }else{
            if(log){
                System.out.println("-- Game Over --");
                System.out.println(" [Game End] The game has ended.");
                System.out.println(">> Please Restart the Game!");
            }
            return null;
        }
    }

    /** 
     * 이 메서드는 현재 보드판을 화면에 출력하는 메서드 입니다.
     * 만약 해당 셀이 -1 이라면 아직 열리지 않은 셀로 ?? 로 출력됩니다.
     * 0 이라면 주변 지뢰의 개수가 0 이므로 이 셀은 빈 문자열로 출력됩니다.
     * 99(마인 값)이라면 해당 셀의 지뢰가 탈거되었다는 의미로 표현됩니다.
     * 나머지 값(1~8)은 숫자 그대로 표현 됩니다.
     * 아직 열리지 않은 셀과 개방된 빈문자열 배열인 예외사항을 처리하기 위해 printf 메소드를 이용하였습니다.
     */
    public void currentStatus() {
    
        System.out.print("   ");
 
        for (int i = 0; i < mapSize; i++) {
            System.out.printf(" %2d", i);
        }
        
        System.out.println();
        System.out.print("   -");
        
        for (int j = 0; j < mapSize; j++) {
            System.out.print("---");
        }
        
        System.out.println();
        for (int i = 0; i < mapSize; i++) {
            System.out.printf("%2d |", i);
            for (int j = 0; j < mapSize; j++) {
                // A value of 0 prints blank and -1 prints "??". All other values, including 99 for
                // a flagged mine, print as a two-digit number.
                if (!(currentMap[i][j] == 0 || currentMap[i][j] == -1))
                    System.out.printf("%2d|", currentMap[i][j]);
                else if (currentMap[i][j] == -1)
                    System.out.print("??|");
                else
                    System.out.print("  |");
            }
            System.out.println();
            System.out.print("   -");
            for (int j = 0; j < mapSize; j++) {
                System.out.print("---");
            }
            System.out.println();
        }
    }
}
