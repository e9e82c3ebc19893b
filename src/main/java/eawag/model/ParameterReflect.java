/*
 * Reflection support for Parameter, which declares no fields of its own: set, get and copy cast to
 * Parameter and then defer to ObjectReflect, and array builds Parameter arrays of one to three
 * dimensions.
 */
package eawag.model;

import xlog.micro.ObjectReflect;

public class ParameterReflect extends ObjectReflect{
	public Object[]array(int n,int length){
		switch(n){
			case 1:
				return new Parameter[length];
			case 2:
				return new Parameter[length][];
			case 3:
				return new Parameter[length][][];
		}
		// Any dimension count other than 1, 2 or 3 is rejected.
		throw new IllegalArgumentException();
	}
	public String type(String name) {
		return super.type(name);
	}
	public void set(Object o,String name,Object value) {
		Parameter x=(Parameter) o;
		super.set(o,name,value);
	}
	public String[] fields(){
		String[]names=new String[0+super.fields().length];
		return names;
	}
	public Object get(Object o,String name){
		Parameter x=(Parameter) o;
		return super.get(o,name);
	}
	public void copy(Object src,Object dst,AbstractCloner cloner)
	 throws java.lang.IllegalAccessException,java.lang.InstantiationException{
		Parameter srcx=(Parameter)src;
		Parameter dstx=(Parameter)dst;
		super.copy(src,dst,cloner);
	}
}
