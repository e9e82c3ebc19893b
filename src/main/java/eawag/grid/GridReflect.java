/*
 * Exposes a Grid's three sizes by name to the reflection layer, as Long outside and int inside,
 * and copies them into a duplicate grid. Everything else goes to SwarmReflect.
 */
package eawag.grid;

import eawag.model.AbstractCloner;
import eawag.model.SwarmReflect;

public class GridReflect extends SwarmReflect{
	public Object[]array(int n,int length){
		switch(n){
			case 1:
				return new Grid[length];
			case 2:
				return new Grid[length][];
			case 3:
				return new Grid[length][][];
		}
		throw new IllegalArgumentException();
	}
	public String type(String name) {
		if(name.equals("xsize")) return "int";
		if(name.equals("ysize")) return "int";
		if(name.equals("zsize")) return "int";
		return super.type(name);
	}
	public void set(Object o,String name,Object value) {
		Grid x=(Grid) o;
		if(name.equals("xsize")) x.xsize=((Long)value).intValue();else 
		if(name.equals("ysize")) x.ysize=((Long)value).intValue();else 
		if(name.equals("zsize")) x.zsize=((Long)value).intValue();else 
		super.set(o,name,value);
	}
	public String[] fields(){
		String[]names=new String[3+super.fields().length];
		names[0]="xsize";
		names[1]="ysize";
		names[2]="zsize";
		// Its own three names come first and the superclass's names follow, so with two inherited
		// names the result is xsize, ysize, zsize and then those two.
		System.arraycopy(super.fields(),0,names,3,names.length-3);
		return names;
	}
	public Object get(Object o,String name){
		Grid x=(Grid) o;
		if(name.equals("xsize")) return new Long(x.xsize);
		if(name.equals("ysize")) return new Long(x.ysize);
		if(name.equals("zsize")) return new Long(x.zsize);
		return super.get(o,name);
	}
	/** The bugs are the grid's members, not fields, so a copy has none. */
	public void copy(Object src,Object dst,AbstractCloner cloner)
	 throws java.lang.IllegalAccessException,java.lang.InstantiationException{
		Grid srcx=(Grid)src;
		Grid dstx=(Grid)dst;
		// Only the sizes are copied, and they must be set before the first Bug is added, because
		// Grid.add makes the bugs array from them.
		dstx.xsize=srcx.xsize;
		dstx.ysize=srcx.ysize;
		dstx.zsize=srcx.zsize;
		super.copy(src,dst,cloner);
	}
}
