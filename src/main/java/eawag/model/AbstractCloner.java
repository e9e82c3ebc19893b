package eawag.model;

import java.io.PrintStream;
import java.util.Vector;

/** Base of the cloners that copy model objects. */
public abstract class AbstractCloner{
	/** The tree that agent references are pointed into. */
	protected Swarm src;

	public void setSrc(Swarm src){
		this.src = src;
	}
	/** The agent of src with the same identifier, or null. */
	public Agent corrAgent(Agent a){
		// setSrc must have been called first, or src is null here.
		return src.findBySerno(a.serno);
	}
	/** Point each fixup's reference to its agent in src. */
	public void linkFixups(Vector fixups,PrintStream err){
		// Each fixup is handled on its own, so one bad link does not stop the rest.
		for (int i=0;i<fixups.size();i++){
			Fixup f = (Fixup)fixups.elementAt(i);
			Agent a = src.findBySerno(f.obj);
			Agent v = src.findBySerno(f.tvalue);
			try{
				// A missing agent at either end, or a path that does not fit, is reported.
				if (v==null) throw new IllegalArgumentException();
				setValue(a,f.tpath,v);
			}
			catch (Exception ets){
				// The message is the holder's identifier followed by the path, for example
				// "a.depict: Cant link to nowhere."
				err.println(f.obj+f.tpath+": Cant link to "+f.tvalue+".");
			}
		}
	}
	public abstract Object createInstance(Class c) throws IllegalAccessException, InstantiationException;
	public abstract void endShared();
	public abstract Object duplicateContent(Object obj,boolean corrbit,Object target) throws InstantiationException, IllegalAccessException;
	public abstract void setValue(Object pobj,String tpath,Object value) throws IllegalAccessException;
}
