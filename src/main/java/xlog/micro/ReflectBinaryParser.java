package xlog.micro;

import eawag.model.AbstractParser;
import eawag.model.Agent;
import eawag.model.Fixup;
import eawag.model.Swarm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * It extends eawag.model.AbstractParser and it parses a binary data input stream into
 * the object tree.
 *
 * @see eawag.model.AbstractParser
 */
public class ReflectBinaryParser extends AbstractParser{
	/** TAG for NULL value - may be used for any object */
	static public final int TAG_NULL = 'N';
	/** TAG for an array - may be used for any object */
	static public final int TAG_ARRAY = 'A';
	/** TAG for an object that is not a agent  - may be used for any object */
	static public final int TAG_STRUCT = 'S';
	/** TAG for reference to agent with identifier - may be used for any object */
	static public final int TAG_REF = 'R';
	/** TAG for a class - may be used for any object but is not restored unless Class.forName is executable */
	static public final int TAG_CLASS = 'C';
	/** TAG for string object - may be used for any object */
	static public final int TAG_STRING = 'U';
	/** TAG for Long object - may be used for any object */
	static public final int TAG_VALUE = 'V';

	/** TAG for 64 bit number */
	static public final int TAG_LONG = 'L';
	/** TAG for 32 bit number */
	static public final int TAG_INT = 'I';
	/** TAG for 16 bit number */
	static public final int TAG_SHORT = 'J';
	/** TAG for 8 bit number */
	static public final int TAG_BYTE = 'K';
	/** TAG for a char */
	static public final int TAG_CHAR = 'M';
	/** TAG for 8 bit boolean */
	static public final int TAG_BOOLEAN = 'B';
	/** TAG for an agent  - may only be used for agents, not for objects in a tree */
	static public final int TAG_AGENT = 'X';
	/** TAG for a swarm  - may only be used for agents, not for objects in a tree */
	static public final int TAG_SWARM = 'Y';

	private DataInputStream in;

	/** Defines what the current value is. */
	private static final int RES_NONE = 0;
		/** Defines what the current value is. */
	private static final int RES_OBJECT = 1;
		/** Defines what the current value is. */
	private static final int RES_LONG = 3;
		/** Defines what the current value is. */
	private static final int RES_BOOLEAN = 4;
		/** Defines what the current value is. */
	private static final int RES_CHAR = 5;

	/** Defines what the current value is. */
	private int    restype;
		/** Defines what the current value is. */
	private Object    resobject;
		/** Defines what the current value is. */
	private long      reslong;
		/** Defines what the current value is. */
 	private boolean   resboolean;
		/** Defines what the current value is. */
	private char      reschar;

	/** Sets the stream to be parsed. */
	public void setInput(InputStream input){
		in = new DataInputStream(input);
	}
	/**
	 * Reports the problem prefixed with the current agent name and field path, and only sets the
	 * error flag, so parsing goes on after a bad value.
	 */
	protected void err(String errorString){
		err.println(obj+sb.toString()+": "+errorString+".");
		error = true;
	}
	/**
	 * Parse any object from an input stream.
	 *  @param allowRef Indicates if the object may be a reference to an agent in the same tree
	 */
	public void parseAny(boolean allowRef) throws IOException, IllegalAccessException{
		// The tag is one byte read with read(), so end of stream gives -1 and lands in the default
		// branch as an illegal tag.
		int n,tag = in.read();
		String str;
		switch(tag){
			case TAG_STRUCT:
				str = in.readUTF();
				int fields = in.readShort();
				Class c = null;
				Object inst = null;
				// When the class or instance cannot be made, all fields are still read so the
				// stream stays aligned for the values that follow.
				try{ c = Class.forName(str); }catch(Exception e){ err("Cant make class "+str); }
				try{ inst = c.newInstance(); }catch(Exception e){ err("Cant make instance for class "+str); }
				if(inst instanceof Swarm)
					((Swarm)inst).unregisterall();
				ObjectReflect r = c == null ? null : ObjectReflect.lookup(c);
				for(n = 0;n < fields;n++){
					str = in.readUTF();
					// sb holds the field path used in messages and fixups; it is cut back after
					// each field so sibling names do not pile up.
					int lensave = sb.length();
					sb.append('.'); sb.append(str);
					// The result lives in the shared res fields, which the next parse overwrites,
					// so it must be fetched right after this call.
					parseAny(true);
					sb.setLength(lensave);
					if(inst != null){
						String s = r.type(str);
						try{
							// Both int and byte fields take the number as a Long.
							if(s.equals("int") || s.equals("byte"))
								r.set(inst,str,new Long(getLong()));
							else if(s.equals("boolean"))
								r.set(inst,str,new Boolean(getBoolean()));
							else if(s.equals("char"))
								r.set(inst,str,new Character(getChar()));
							else{
								Class sub=null;
								try{ sub = ObjectReflect.find(s); }catch(Exception e){ err("Cant make class "+s); }
								r.set(inst,str,getObject(sub));
							}
						}catch(Exception e){ err("Cant set field " +str); }
					}
				}
				setObject(inst);
				break;
			// A boxed number: the nested value must be numeric, otherwise an error is reported and
			// 0 is stored.
			case TAG_VALUE:
				parseAny(true);
				setObject(new Long(getLong()));
				break;
			// All integer widths are kept sign-extended in reslong, so the byte 0xFF reads as -1.
			case TAG_SHORT:
				restype = RES_LONG;
				reslong = in.readShort();
				break;
			case TAG_INT:
				restype = RES_LONG;
				reslong = in.readInt();
				break;
			case TAG_LONG:
				restype = RES_LONG;
				reslong = in.readLong();
				break;
			case TAG_BYTE:
				restype = RES_LONG;
				reslong = in.readByte();
				break;
			case TAG_BOOLEAN:
				restype = RES_BOOLEAN;
				resboolean = in.readBoolean();
				break;
			case TAG_CHAR:
				restype = RES_CHAR;
				reschar = in.readChar();
				break;
			case TAG_STRING:
				setObject(in.readUTF());
				break;
			case TAG_ARRAY:
				str = in.readUTF();
				n = in.readInt();
				Object a = null;
				try{
					a = ObjectReflect.array(str,n);
				}catch(Exception e){ err("Cant make instance for class "+str); }
				Class cc = null;
				// Arrays of int, byte, boolean and char take raw values; any other array type
				// needs its element class for the type check.
				if(!str.equals("[I") && !str.equals("[B") && !str.equals("[Z") && !str.equals("[C")){
					// element class name without the array prefix and the object type markers
					String cname = str.substring(1);
					// Object element names drop the L and the trailing ';', so
					// "[Ljava.lang.String;" gives "java.lang.String", while "[[I" gives "[I".
					if(cname.charAt(0) == 'L')
						cname = cname.substring(1,cname.length()-1);
					try{ cc = ObjectReflect.find(cname); }catch(Exception e){ err("Cant make class "+cname); }
				}
				// The loop body never runs when the count is zero or negative.
				for(int i = 0;i < n;i++){
					int lensave = sb.length();
					sb.append('[');
					sb.append(i);
					sb.append(']');
					parseAny(true);
					sb.setLength(lensave);
					if(a != null){
						if(str.equals("[I"))
							((int[])a)[i] = (int)getLong();
						else if(str.equals("[B"))
							((byte[])a)[i] = (byte)getLong();
						else if(str.equals("[Z"))
							((boolean[])a)[i] = getBoolean();
						else if(str.equals("[C"))
							((char[])a)[i] = getChar();
						else
							((Object[])a)[i] = getObject(cc);
					}
				}
				setObject(a);
				break;
			case TAG_REF:
				str = in.readUTF();
				if(allowRef){
					// An agent not yet known is recorded with the owning agent name and field
					// path, and null is stored in its place for now.
					Object agent = root.findBySerno(str);
					if(agent == null){
						Fixup f = new Fixup();
						f.obj=obj;
						f.tpath=sb.toString();
						f.tvalue=str;
						fixups.addElement(f);
					}
					setObject(agent);
				}else{
					err("Identifier not allowed");
					// RES_NONE makes the next getter report a type mismatch.
					restype = RES_NONE;
				}
				break;
			case TAG_CLASS:
				str = in.readUTF();
				Class tc = null;
				try{ tc = Class.forName(str);
				}catch(Exception e){ err("Cant make class "+str); }
				setObject(tc);
				break;
			case TAG_NULL:
				setObject(null);
				break;
			default:
				err("illegal tag '"+((char)tag)+"'");
				restype = RES_NONE;
				break;
		}
	}
	/** You may redefine this to do some work on the objects read. */
	public void endShared(Object obj){}

	/** Get the long that has been read. */
	public long getLong(){
		if(restype == RES_LONG)
			return reslong;
		// A boxed Long is accepted but still reported as an error.
		if(restype == RES_OBJECT && resobject instanceof Long){
			err("long expected, Long found");
			return ((Long)resobject).longValue();
		}
		err("long expected");
		return 0;
	}
	/** Get the char that has been read. */
	public char getChar(){
		if(restype == RES_CHAR)
			return reschar;
		err("char expected");
		return 0;
	}
	/** Get the boolean that has been read. */
	public boolean getBoolean(){
		if(restype == RES_BOOLEAN)
			return resboolean;
		err("boolean expected");
		return false;
	}
	/** Test if an object has been parsed before.
	 * @param c The test to see if the data to be parsed must be instance of that class.
	 * use null if you do not want the test.
	 */
	public boolean hasObject(Class c){
		if(restype != RES_OBJECT)
			return false;
		// A null object passes any class test.
		if(resobject == null)
			return true;
		if(c == null)
			return true;
		if(!c.isAssignableFrom(resobject.getClass()))
			return false;
		return true;
	}
	/** Get the object that has been read. */
	public Object getObject(Class c){
		if(hasObject(c))
			return resobject;
		err("Object "+(c != null ? c.getName() : " missing"));
		return null;
	}
	/** Set the object that has been read.  Use with parseAny */
	public void setObject(Object obj){
		restype = RES_OBJECT;
		resobject = obj;
	}
	public int parseAgents(Swarm swarm,int index, boolean inNew)
			throws IOException, IllegalAccessException{
		// The member count is a signed 16-bit value.
		int sub,nmembers = in.readShort();
		for(sub = 0;sub < nmembers;sub++)
			index=parseAgent(swarm,index,inNew);
		return index;
	}
	/** internal */
		public int parseAgent(Swarm swarm,int index, boolean inNew) throws IllegalAccessException, IOException {
			Agent g;
			Class c = null;
			// Each agent record is a tag byte, the agent identifier, then its body.
			byte tag = in.readByte();
			obj = in.readUTF();
			// The agent itself is parsed with references disallowed.
			parseAny(false);
			try{ c = Class.forName("eawag.model.Agent"); }catch(Exception e){ err("Cant make class eawag.model.Agent"); }
			g = (Agent)getObject(c); endShared(g);
			if(g != null ){
				if(obj != null){
					// The identifier is applied only when no agent in the tree already has it.
					if(root.findBySerno(obj) == null){
						g.serno= obj;
					}else
						err("Duplicate agent "+obj);
				}
				if(inNew){
					// A rejected registration leaves index unchanged; a plain add always advances
					// it.
					if(swarm.register(g,index)){
						index++;
					}else
						err("Constraint violation "+g);
				}else{
					swarm.add(g,index); index++;
				}
			}
		// The tag is checked only after the agent is placed, so an error here does not undo that.
		switch(tag){
		case TAG_AGENT:
			if(g instanceof Swarm)
				err("Swarm not expected");
			break;
		case TAG_SWARM:
			if(g instanceof Swarm){
				swarm = (Swarm) g;
				// Children are appended after the swarm's existing ones, and the outer index is
				// not moved by them.
				parseAgents(swarm,swarm.child.length,false); //RECURSIVELY CALLED
			}else{
				// The members are still read into the outer swarm to keep the stream aligned.
				index = parseAgents(swarm,index,inNew);
				err("Swarm expected");
			}
			break;
		default:
			err("illegal tag '"+((char)tag)+"'");
			break;
		}
		return index;
	}
	public void close() throws IOException{
		in.close();
	}
}
