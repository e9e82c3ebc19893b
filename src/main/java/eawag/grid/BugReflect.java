/*
 * Gives the reflection layer typed access to a Bug by field name. array builds Bug arrays of one
 * to three dimensions, type names each field's type, and set and get convert the int coordinates
 * to and from Long. copy moves the cell and picture into a duplicate. Names this class does not
 * know are passed on to ObjectReflect.
 */
package eawag.grid;

import eawag.model.AbstractCloner;
import xlog.micro.ObjectReflect;

public class BugReflect extends ObjectReflect{
	/**
	 * n is the number of dimensions, and any other count throws IllegalArgumentException; for n=2
	 * and length 3 the result is a Bug[3][] whose rows are still null.
	 */
	public Object[]array(int n,int length){
		switch(n){
			case 1:
				return new Bug[length];
			case 2:
				return new Bug[length][];
			case 3:
				return new Bug[length][][];
		}
		throw new IllegalArgumentException();
	}
	public String type(String name) {
		if(name.equals("x")) return "int";
		if(name.equals("y")) return "int";
		if(name.equals("z")) return "int";
		// depict is an object reference, so its type is given as a class name, while the
		// coordinates are primitive int.
		if(name.equals("depict")) return "eawag.grid.Depiction";
		return super.type(name);
	}
	/** Numbers are set and got as Long, as the parser reads them. */
	public void set(Object o,String name,Object value) {
		Bug x=(Bug) o;
		// Any value that is not a Long makes the cast throw ClassCastException.
		if(name.equals("x")) x.x=((Long)value).intValue();else 
		if(name.equals("y")) x.y=((Long)value).intValue();else 
		if(name.equals("z")) x.z=((Long)value).intValue();else 
		if(name.equals("depict")) x.depict=(Depiction)value;else 
		super.set(o,name,value);
	}
	public String[] fields(){
		String[]names=new String[4+super.fields().length];
		names[0]="x";
		names[1]="y";
		names[2]="z";
		names[3]="depict";
		return names;
	}
	public Object get(Object o,String name){
		Bug x=(Bug) o;
		if(name.equals("x")) return new Long(x.x);
		if(name.equals("y")) return new Long(x.y);
		if(name.equals("z")) return new Long(x.z);
		if(name.equals("depict")) return x.depict;
		return super.get(o,name);
	}
	public void copy(Object src,Object dst,AbstractCloner cloner)
	 throws java.lang.IllegalAccessException,java.lang.InstantiationException{
		Bug srcx=(Bug)src;
		Bug dstx=(Bug)dst;
		dstx.x=srcx.x;
		dstx.y=srcx.y;
		dstx.z=srcx.z;
		// The picture goes through the cloner with corrbit set, which in the cloner tests yields
		// the agent of src with the same identifier, or the same object when src has none, rather
		// than a fresh copy.
		dstx.depict=(Depiction)cloner.duplicateContent(srcx.depict,true,dstx.depict);
		super.copy(src,dst,cloner);
	}
}
