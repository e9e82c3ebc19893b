package eawag.model;

/** A member of the model tree. */
public class Agent{
	/** Identifier of the agent, unique in its tree. */
	public String serno;
	/** The swarm that holds this agent. */
	public Swarm _father;

	/** The root of the tree that holds this agent. */
	public Agent getBase(){
		Agent a = this;
		while (a._father!=null) a = a._father;
		return a;
	}
	/** The work of one step. */
	public void action(){
	}
}
