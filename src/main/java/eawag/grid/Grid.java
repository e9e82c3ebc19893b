package eawag.grid;

import eawag.model.Agent;
import eawag.model.Swarm;

/** A swarm whose bugs sit in the cells of a box, one bug a cell. */
public class Grid extends Swarm{
	/**
	 * zsize starts at one layer, so a flat model may leave it out.
	 */
	public int xsize,ysize,zsize=1;
	/** The bug of each cell, as bugs[z][x][y]. */
	public Bug[][][] bugs;

	/** A bug is refused when its cell is outside the grid or already taken. */
	public boolean register(Agent g,int index){
		if (g instanceof Bug){
			Bug b = (Bug)g;
			// While bugs is null no bug has been added, so no cell can be taken yet.
			if (b.x<0 || b.x>=xsize || b.y<0 || b.y>=ysize || b.z<0 || b.z>=zsize
			 || bugs!=null && bugs[b.z][b.x][b.y]!=null)
				return false;
		}
		return super.register(g,index);
	}
	public void add(Agent g,int index){
		super.add(g,index);
		if (g instanceof Bug){
			Bug b = (Bug)g;
			// The cells are made once the sizes have been read.
			if (bugs==null) bugs = new Bug[zsize][xsize][ysize];
			bugs[b.z][b.x][b.y] = b;
		}
	}
}
