package eawag.model;

/** A reference to an agent that was not yet read when it was met. */
public class Fixup{
	/** Identifier of the agent that holds the reference. */
	public String obj;
	/** Path of the reference inside that agent, such as ".on" or "[3]". */
	public String tpath;
	/** Identifier of the agent referred to. */
	public String tvalue;
}
