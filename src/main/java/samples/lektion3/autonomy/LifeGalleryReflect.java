/*
 * Reflector for LifeGallery that exposes on and off by name: type, get and set answer for those
 * two and pass any other name to SwarmReflect, and copy duplicates both before the superclass copy
 * runs.
 */
package samples.lektion3.autonomy;

import eawag.grid.Depiction;
import eawag.model.AbstractCloner;
import eawag.model.SwarmReflect;

public class LifeGalleryReflect extends SwarmReflect{
	public Object[]array(int n,int length){
		switch(n){
			case 1:
				return new LifeGallery[length];
			case 2:
				return new LifeGallery[length][];
			case 3:
				return new LifeGallery[length][][];
		}
		throw new IllegalArgumentException();
	}
	public String type(String name) {
		// Types are given as class-name strings, not Class objects.
		if(name.equals("on")) return "eawag.grid.Depiction";
		if(name.equals("off")) return "eawag.grid.Depiction";
		return super.type(name);
	}
	public void set(Object o,String name,Object value) {
		LifeGallery x=(LifeGallery) o;
		// A value that isn't a Depiction fails here with ClassCastException.
		if(name.equals("on")) x.on=(Depiction)value;else 
		if(name.equals("off")) x.off=(Depiction)value;else 
		super.set(o,name,value);
	}
	public String[] fields(){
		// The own names take indices 0 and 1. The superclass fields follow them.
		String[]names=new String[2+super.fields().length];
		names[0]="on";
		names[1]="off";
		// names.length-2 equals the superclass count, so all its names fit after the own two.
		System.arraycopy(super.fields(),0,names,2,names.length-2);
		return names;
	}
	public Object get(Object o,String name){
		LifeGallery x=(LifeGallery) o;
		if(name.equals("on")) return x.on;
		if(name.equals("off")) return x.off;
		return super.get(o,name);
	}
	public void copy(Object src,Object dst,AbstractCloner cloner)
	 throws java.lang.IllegalAccessException,java.lang.InstantiationException{
		LifeGallery srcx=(LifeGallery)src;
		LifeGallery dstx=(LifeGallery)dst;
		// Each depiction goes through the cloner, which is also given the destination's current
		// value.
		dstx.on=(Depiction)cloner.duplicateContent(srcx.on,true,dstx.on);
		dstx.off=(Depiction)cloner.duplicateContent(srcx.off,true,dstx.off);
		super.copy(src,dst,cloner);
	}
}
