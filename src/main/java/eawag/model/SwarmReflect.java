package eawag.model;

import xlog.micro.ObjectReflect;

/**
 * Reflection for Swarm, the superclass that GridReflect defers to.
 */
public class SwarmReflect extends ObjectReflect{
	/**
	 * n is the number of array dimensions, and only 1 to 3 are made.
	 */
	public Object[]array(int n,int length){
		switch(n){
			case 1:
				return new Swarm[length];
			case 2:
				return new Swarm[length][];
			case 3:
				return new Swarm[length][][];
		}
		throw new IllegalArgumentException();
	}
	public String type(String name) {
		return super.type(name);
	}
	/**
	 * The members are the stream's structure, not fields, so set, get and copy only check the type
	 * by casting and then defer to the superclass.
	 */
	public void set(Object o,String name,Object value) {
		Swarm x=(Swarm) o;
		super.set(o,name,value);
	}
	public String[] fields(){
		// Swarm adds no field names of its own.
		String[]names=new String[0+super.fields().length];
		return names;
	}
	public Object get(Object o,String name){
		Swarm x=(Swarm) o;
		return super.get(o,name);
	}
	public void copy(Object src,Object dst,AbstractCloner cloner)
	 throws java.lang.IllegalAccessException,java.lang.InstantiationException{
		Swarm srcx=(Swarm)src;
		Swarm dstx=(Swarm)dst;
		super.copy(src,dst,cloner);
	}
}
