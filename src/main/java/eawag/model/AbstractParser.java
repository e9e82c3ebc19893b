package eawag.model;

import java.io.PrintStream;
import java.util.Vector;

/** Base of the parsers that read a model into a tree. */
public abstract class AbstractParser{
	/** Where faults are reported. */
	protected PrintStream err;
	/** Set once a fault has been reported. */
	public boolean error;
	/** Identifier of the agent being read. */
	protected String obj;
	/** Path of the value being read inside that agent. */
	protected StringBuffer sb = new StringBuffer();
	/** The tree that references are looked up in. */
	protected Swarm root;
	/** The references to agents that were not read yet. */
	protected Vector fixups = new Vector();
	/**
	 * The cloner that is set before parsing.
	 */
	protected AbstractCloner cloner;

	public void setCloner(AbstractCloner cloner){
		this.cloner = cloner;
	}
	public void setRoot(Swarm root){
		this.root = root;
	}
	public void setErr(PrintStream err){
		this.err = err;
	}
	/** The references left to join once the tree is complete. */
	public Vector getFixup(){
		// This is the parser's own Vector, and it goes to the cloner's linkFixups once setSrc has
		// been called.
		return fixups;
	}
}
