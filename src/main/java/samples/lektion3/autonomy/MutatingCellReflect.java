/*
 * Reflector for MutatingCell that builds MutatingCell arrays. MutatingCell adds no fields, so
 * names, lookups and copies pass up through AutomaticCopyReflect to BugReflect.
 */
package samples.lektion3.autonomy;

import eawag.model.AbstractCloner;

public class MutatingCellReflect extends AutomaticCopyReflect{
	public Object[]array(int n,int length){
		// As in the other reflectors, n from 1 to 3 sets the dimension count and any other n
		// throws.
		switch(n){
			case 1:
				return new MutatingCell[length];
			case 2:
				return new MutatingCell[length][];
			case 3:
				return new MutatingCell[length][][];
		}
		throw new IllegalArgumentException();
	}
	public String type(String name) {
		return super.type(name);
	}
	public void set(Object o,String name,Object value) {
		// The cast rejects objects that aren't a MutatingCell with ClassCastException.
		MutatingCell x=(MutatingCell) o;
		super.set(o,name,value);
	}
	public String[] fields(){
		String[]names=new String[0+super.fields().length];
		System.arraycopy(super.fields(),0,names,0,names.length);
		return names;
	}
	public Object get(Object o,String name){
		MutatingCell x=(MutatingCell) o;
		return super.get(o,name);
	}
	public void copy(Object src,Object dst,AbstractCloner cloner)
	 throws java.lang.IllegalAccessException,java.lang.InstantiationException{
		MutatingCell srcx=(MutatingCell)src;
		MutatingCell dstx=(MutatingCell)dst;
		super.copy(src,dst,cloner);
	}
}
