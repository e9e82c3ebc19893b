package eawag.model;

import eawag.grid.Bug;

import java.io.PrintStream;
import java.util.Random;

/** The root of a model tree. */
public class Top extends Swarm{
	public AbstractCloner cloner;
	/** Where the model reports its faults. */
	public PrintStream err;

	private Random random = new Random();

	public Random getRandom(){
		return random;
	}
	/** One step: every bug first keeps its state in _depict, then every agent acts. */
	public void stepAgents(){
		// Both passes go over the whole tree, so no bug acts until every bug has kept its state.
		step(this,true);
		step(this,false);
	}
	private static void step(Agent a,boolean start){
		if (a instanceof Swarm){
			Agent[] c = ((Swarm)a).child;
			for (int i=0;i<c.length;i++) step(c[i],start);
		}
		// Members act before the swarm that holds them.
		if (!start) a.action();
		else if (a instanceof Bug) ((Bug)a)._depict = ((Bug)a).depict;
	}
}
