package eawag.model;

/** An agent that holds other agents. */
public class Swarm extends Agent{
	/** The members, exactly as many as there are. */
	public Agent[] child = new Agent[0];

	/** Insert an agent at index and make this its swarm. */
	public void add(Agent g,int index){
		// A new array for each insert keeps child exactly as long as the member count; index runs
		// from 0 to child.length, and anything else makes arraycopy throw.
		Agent[] c = new Agent[child.length+1];
		System.arraycopy(child,0,c,0,index);
		System.arraycopy(child,index,c,index+1,child.length-index);
		c[index] = g;
		child = c;
		g._father = this;
	}
	/** Add an agent, unless that breaks a constraint of this swarm. */
	public boolean register(Agent g,int index){
		add(g,index);
		return true;
	}
	public void unregisterall(){
		// The removed members keep their _father link.
		child = new Agent[0];
	}
	/** The agent of this tree with that identifier, or null. */
	public Agent findBySerno(String s){
		// A swarm with no serno never matches.
		if (serno!=null && serno.equals(s)) return this;
		for (int i=0;i<child.length;i++){
			Agent a = child[i];
			// A swarm's own search answers only with an agent of that identifier.
			if (a instanceof Swarm) a = ((Swarm)a).findBySerno(s);
			if (a!=null && a.serno!=null && a.serno.equals(s)) return a;
		}
		return null;
	}
}
