package xlog.micro;

import eawag.model.AbstractCloner;
import eawag.model.Agent;

/**
 * It extends AbstractCloner and duplicates objects using Java reflect.
 *
 * @see eawag.model.AbstractCloner
 */
public class ReflectCloner extends AbstractCloner{
	/** This method contains the instruction to create a standalone instance of a class.
	 * When a Java agent is created this way, it has no swarm, any atached children are ignored. */
	public Object createInstance(Class c) throws IllegalAccessException, InstantiationException{
		return  c.newInstance();
	}

	/** This method is call when the duplication of a shared object has ended. */
	public void endShared(){
	}

	/**
	 * This function is the key to duplicate objects using Java reflect.
	 * A new target is created only if none is given or the given one does not fit.
	 * @param obj Is the object that acts as source
	 * @param corrbit Tells if the identifiers shall be corrected
	 * @param target If this object is given it is used as new object in the tree.
	 */
	public Object duplicateContent(Object obj,boolean corrbit,Object target) throws InstantiationException, IllegalAccessException{
		if(obj == null)
			return null;
		// Agents are never deep copied here; with corrbit they are mapped through corrAgent when
		// src is set, otherwise the same reference is returned.
		if(corrbit & obj instanceof Agent ){
			if(src != null){
				Agent tar = corrAgent((Agent)obj);
				if(tar != null){
					obj = tar;
				}
			}
			return obj;
		}else if(obj instanceof Class)
			return obj;
		else if(obj instanceof String)
			return obj;
		else if(obj instanceof Long)
			return obj;
		Class c = obj.getClass();
		if(c.isArray()){
			String srcname = c.getName();
			if(srcname.equals("[I")){
				int a[] = ((int[])obj);
				// The given target is reused only when it has the same array class and length;
				// otherwise a new array is made.
				if(target == null || target.getClass() != c || ((int[])target).length != a.length)
					target = ObjectReflect.array(srcname,a.length);
				System.arraycopy(a,0,target,0,a.length);
			}else if(srcname.equals("[B")){
				byte a[] = ((byte[])obj);
				if(target == null || target.getClass() != c || ((byte[])target).length != a.length)
					target = ObjectReflect.array(srcname,a.length);
				System.arraycopy(a,0,target,0,a.length);
			}else if(srcname.equals("[Z")){
				boolean a[] = ((boolean[])obj);
				if(target == null || target.getClass() != c || ((boolean[])target).length != a.length)
					target = ObjectReflect.array(srcname,a.length);
				System.arraycopy(a,0,target,0,a.length);
			}else if(srcname.equals("[C")){
				char a[] = ((char[])obj);
				if(target == null || target.getClass() != c || ((char[])target).length != a.length)
					target = ObjectReflect.array(srcname,a.length);
				System.arraycopy(a,0,target,0,a.length);
			}else{
				Object a[] = ((Object[])obj);
				if(target == null || target.getClass() != c || ((Object[])target).length != a.length)
					target = ObjectReflect.array(srcname,a.length);
				for(int i = 0;i < a.length;i++)
					((Object[])target)[i] = duplicateContent(a[i],true,null);
			}
		}else{
			// A non-array target is reused only when its class is exactly the source class.
			if(target == null || target.getClass() != c)
				target = createInstance(c);
			ObjectReflect r = ObjectReflect.lookup(c);
			r.copy(obj,target, this);
		}
		return target;
	}
	/**
	 * Set an object to the tree within the containing object.
	 * The fields may be referred to by name or by array index.
	 * @param pobj Is the parent object containing the child object to be replaced.
	 * @param tpath Defines where to place the object.
	 * @param value The value to be set.
	 */
	public void setValue(Object pobj, String tpath, Object value) throws IllegalAccessException{
		// The path is a sequence of ".name" and "[index]" parts, such as ".cells[3]"; an empty
		// path throws on the first charAt.
		int pos = 0, field;
		for(;;){
			field = pos++;
			while(pos < tpath.length() && tpath.charAt(pos) != '.' && tpath.charAt(pos) != '[')pos++;
			if(tpath.charAt(field) == '['){
				// "[12]" drops both brackets and gives 12.
				field = Integer.parseInt(tpath.substring(field+1,pos-1));
				if(pos < tpath.length()){
					// Index parts only work on Object arrays.
					pobj = ((Object[])pobj)[field];
				}else{
					((Object[])pobj)[field] = value;
					break;
				}
			}else{
				String fieldName = tpath.substring(field+1,pos);
				ObjectReflect r = ObjectReflect.lookup(pobj.getClass());
				if(pos >= tpath.length()){
					r.set(pobj,fieldName,value);
					break;
				}else
					pobj = r.get(pobj,fieldName);
			}
		}
	}

}
