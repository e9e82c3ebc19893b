/*
 * Reflector for AutomaticCopy that builds typed AutomaticCopy arrays. AutomaticCopy declares no
 * fields, so every field name, lookup, set and copy passes straight on to BugReflect.
 */
package samples.lektion3.autonomy;

import eawag.grid.BugReflect;
import eawag.model.AbstractCloner;

public class AutomaticCopyReflect extends BugReflect{
	public Object[]array(int n,int length){
		switch(n){
			// n is the number of dimensions (1 to 3) and length that of the outer one. Any
			// other n throws IllegalArgumentException.
			case 1:
				return new AutomaticCopy[length];
			case 2:
				return new AutomaticCopy[length][];
			case 3:
				return new AutomaticCopy[length][][];
		}
		throw new IllegalArgumentException();
	}
	public String type(String name) {
		return super.type(name);
	}
	public void set(Object o,String name,Object value) {
		// The cast makes a call with any object other than an AutomaticCopy fail with
		// ClassCastException before the superclass sees it.
		AutomaticCopy x=(AutomaticCopy) o;
		super.set(o,name,value);
	}
	public String[] fields(){
		// With zero own fields the result holds just the superclass names, in their order.
		String[]names=new String[0+super.fields().length];
		System.arraycopy(super.fields(),0,names,0,names.length);
		return names;
	}
	public Object get(Object o,String name){
		AutomaticCopy x=(AutomaticCopy) o;
		return super.get(o,name);
	}
	public void copy(Object src,Object dst,AbstractCloner cloner)
	 throws java.lang.IllegalAccessException,java.lang.InstantiationException{
		AutomaticCopy srcx=(AutomaticCopy)src;
		AutomaticCopy dstx=(AutomaticCopy)dst;
		super.copy(src,dst,cloner);
	}
}
