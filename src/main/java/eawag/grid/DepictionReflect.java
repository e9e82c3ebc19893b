/*
 * Lets the reflection layer read, write and copy a Depiction's size and colour grid by field name,
 * and build Depiction arrays of one to three dimensions. The sizes travel as Long and become int
 * on set, while bits is handed over as an int[][] object.
 */
package eawag.grid;

import eawag.model.AbstractCloner;
import xlog.micro.ObjectReflect;

public class DepictionReflect extends ObjectReflect{
	public Object[]array(int n,int length){
		switch(n){
			case 1:
				return new Depiction[length];
			case 2:
				return new Depiction[length][];
			case 3:
				return new Depiction[length][][];
		}
		throw new IllegalArgumentException();
	}
	public String type(String name) {
		if(name.equals("wcell")) return "int";
		if(name.equals("hcell")) return "int";
		// "[[I" is the JVM's class name for int[][], the same form the parser tests use for array
		// tags such as 'A',"[[I".
		if(name.equals("bits")) return "[[I";
		return super.type(name);
	}
	public void set(Object o,String name,Object value) {
		Depiction x=(Depiction) o;
		// A value that is not a Long makes this cast throw ClassCastException.
		if(name.equals("wcell")) x.wcell=((Long)value).intValue();else 
		if(name.equals("hcell")) x.hcell=((Long)value).intValue();else 
		if(name.equals("bits")) x.bits=(int[][])value;else 
		super.set(o,name,value);
	}
	public String[] fields(){
		String[]names=new String[3+super.fields().length];
		names[0]="wcell";
		names[1]="hcell";
		names[2]="bits";
		return names;
	}
	public Object get(Object o,String name){
		Depiction x=(Depiction) o;
		if(name.equals("wcell")) return new Long(x.wcell);
		if(name.equals("hcell")) return new Long(x.hcell);
		if(name.equals("bits")) return x.bits;
		return super.get(o,name);
	}
	/** The cache belongs to the original's views, so a copy starts with its own. */
	public void copy(Object src,Object dst,AbstractCloner cloner)
	 throws java.lang.IllegalAccessException,java.lang.InstantiationException{
		Depiction srcx=(Depiction)src;
		Depiction dstx=(Depiction)dst;
		dstx.wcell=srcx.wcell;
		dstx.hcell=srcx.hcell;
		// The cloner tests show that the copy shares neither the outer array nor any row, so
		// changing a copied picture leaves the original alone.
		dstx.bits=(int[][])cloner.duplicateContent(srcx.bits,true,dstx.bits);
		super.copy(src,dst,cloner);
	}
}
