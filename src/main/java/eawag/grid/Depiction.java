package eawag.grid;

import eawag.model.Agent;

import java.util.Hashtable;

/** A picture of wcell by hcell cells, each a colour index. */
public class Depiction extends Agent{
	/** What a view keeps of this picture, keyed by the class name of what is kept. */
	public Hashtable cache = new Hashtable();
	/**
	 * Width and height in cells: bits holds wcell arrays of hcell values each.
	 */
	public int wcell,hcell;
	/** The colour index of each cell, as bits[x][y]. */
	public int[][] bits;
}
