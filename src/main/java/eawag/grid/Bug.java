package eawag.grid;

import eawag.model.Agent;

/** An agent that sits in one cell of its grid. */
public class Bug extends Agent{
	/** What is shown, and the next state. */
	public Depiction depict;
	/** The state at the start of the step. */
	public Depiction _depict;
	/** The cell of this bug. */
	public int x,y,z;

	/** Count the eight neighbours in this layer whose state at the start of the step is d. */
	public int nextTo(Depiction d){
		// Reads _depict, not depict, so neighbours that already acted this step still count by
		// their state at its start.
		Grid g = (Grid)_father;
		int n = 0;
		for (int i=x-1;i<=x+1;i++){
			for (int j=y-1;j<=y+1;j++){
				// Cells past the edge count as none.
				if (i<0 || i>=g.xsize || j<0 || j>=g.ysize || (i==x && j==y)) continue;
				Bug b = g.bugs[z][i][j];
				if (b!=null && b._depict==d) n++;
			}
		}
		return n;
	}
}
