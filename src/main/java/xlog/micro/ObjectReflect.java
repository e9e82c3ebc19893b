/*
 * Per-class reflectors are found by naming convention. lookup loads the class named after the
 * target plus Reflect and caches one instance per class name. Subclasses override array, fields,
 * type, get, set and copy for their own fields, then defer to super. The static helpers turn JVM
 * array descriptors into arrays of up to three dimensions, using the primitive, String and Long
 * makers or the element class's reflector. The base methods here know no fields, so any name that
 * reaches them throws.
 */
package xlog.micro;

import eawag.model.AbstractCloner;

import java.util.Hashtable;

/** Interface for class-specific behaviour (copying, storing, ...). */
public class ObjectReflect{
    /**
     * Keyed by the target class name and holding the reflector instance; Hashtable synchronizes
     * each get and put on its own.
     */
    public static Hashtable cache = new Hashtable();

    public static Class find(String name)throws IllegalAccessException,InstantiationException, ClassNotFoundException {
        // array is called with length 0 only to get the class. For example, "[I" gives int[0] and
        // so int[].class.
        if (name.charAt(0)=='[') return array(name, 0).getClass();
        else return Class.forName(name);
    }

    /** Look up reflector for this class.*/
	public static ObjectReflect lookup(Class cls){
		String classname = cls.getName();
		ObjectReflect r = (ObjectReflect) cache.get(classname);
		if (r!=null) return r;

        // For example, samples.lektion3.autonomy.LifeGallery maps to
        // samples.lektion3.autonomy.LifeGalleryReflect.
        String reflectname = classname+"Reflect";
		Class reflectcls;
		try{
			reflectcls = Class.forName(reflectname);
		}
		catch (Exception ets) {
				// Load and instantiation failures are rethrown as unchecked exceptions that carry
				// only the reflector name.
				throw new RuntimeException("Cant make class "+reflectname);
		}
		try{
			r = (ObjectReflect)reflectcls.newInstance();
		}
		catch (Exception ets) {
            throw new RuntimeException("Cant make instance of class "+reflectname);
		}
		cache.put(classname,r);
		return r;
	}

    public static Object array(String classname,int length) throws InstantiationException, IllegalAccessException{
        int i=0;
        while (classname.charAt(i)=='[') i++;
        String name = classname.substring(i);
        if (name.equals("I")) return arrayint(i,length);
        if (name.equals("Z")) return arrayboolean(i,length);
        if (name.equals("C")) return arraychar(i,length);
        if (name.equals("B")) return arraybyte(i,length);
        // Strips the leading L and the trailing semicolon, so "Lfoo.Bar;" becomes "foo.Bar".
        String elementname = name.substring(1,name.length()-1);
        // String and Long arrays are made directly, without a reflector lookup.
        if (elementname.equals("java.lang.String")) return arraystring(i,length);
        if (elementname.equals("java.lang.Long")) return arraylong(i,length);
        Class cls;
        try{
            cls = Class.forName(elementname);
        }
        catch (Exception ets){
            throw new RuntimeException("Cant make class "+elementname);
        }
        // Any other element class needs a matching Reflect class, or lookup throws.
        ObjectReflect r = lookup(cls);
        // Only the outer dimension gets that length. Inner dimensions stay null.
        return r.array(i,length);
    }

    public static Object arraystring(int n,int length){
         switch(n){
           case 1: return new String[length];
           case 2: return new String[length][];
           case 3: return new String[length][][];
          }
          throw new IllegalArgumentException();
    }

    public static Object arraylong(int n,int length){
         switch(n){
           case 1: return new Long[length];
           case 2: return new Long[length][];
           case 3: return new Long[length][][];
          }
          throw new IllegalArgumentException();
    }

    public static Object arrayint(int n,int length){
         switch(n){
           case 1: return new int[length];
           case 2: return new int[length][];
           case 3: return new int[length][][];
          }
          throw new IllegalArgumentException();
    }

    public static Object arraybyte(int n,int length){
         switch(n){
           case 1: return new byte[length];
           case 2: return new byte[length][];
           case 3: return new byte[length][][];
          }
          throw new IllegalArgumentException();
    }

    public static Object arrayboolean(int n,int length){
         switch(n){
           case 1: return new boolean[length];
           case 2: return new boolean[length][];
           case 3: return new boolean[length][][];
          }
          throw new IllegalArgumentException();
    }

    public static Object arraychar(int n,int length){
         switch(n){
           case 1: return new char[length];
           case 2: return new char[length][];
           case 3: return new char[length][][];
          }
          throw new IllegalArgumentException();
    }

	/**
	 * Default for reflectors that don't override it: untyped Object arrays.
	 */
	public Object[]array(int n,int length){
		switch(n){
			case 1:
				return new Object[length];
			case 2:
				return new Object[length][];
			case 3:
				return new Object[length][][];
		}
		throw new IllegalArgumentException();
	}
	/** Names of fields */
	public String[]fields(){
		// No fields at this level, so subclasses build their lists as their own names followed by
		// super.fields().
		return new String[0];
	}
	/** Type of a field */
	public String type(String name){
		throw new IllegalArgumentException();
	}
	/** Setting a field */
	public void set(Object o,String name,Object value){
		throw new IllegalArgumentException();
	}
	/** Getting a field */
	public Object get(Object o,String name){
		throw new IllegalArgumentException();
	}
	/** Memberwise copy (needed for inheritance!*/
	public void copy(Object src,Object dest,AbstractCloner cloner)
	 throws java.lang.IllegalAccessException, java.lang.InstantiationException{
	}
}
