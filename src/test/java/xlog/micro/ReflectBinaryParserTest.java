/*
 * Tests ReflectBinaryParser against byte streams built in memory: w writes tag bytes, UTF strings
 * and fixed-width numbers, and start wires the parser, cloner, root and error stream together.
 * load reads in a fixed order: the shared section, the agents, close, and then the linking of
 * forward references through the cloner. The tests cover a Life blinker over two steps, every kind
 * of value tag, and faults that are reported while the rest of the stream is still read.
 */
package xlog.micro;

import eawag.grid.Bug;
import eawag.grid.Grid;
import eawag.model.Parameter;
import eawag.model.Top;
import samples.lektion3.autonomy.AutomaticCopy;
import samples.lektion3.autonomy.LifeGallery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ReflectBinaryParserTest{
	/**
	 * The class name of every bug the tests write.
	 */
	static final String CELL = "samples.lektion3.autonomy.AutomaticCopy";
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	DataOutputStream out = new DataOutputStream(bytes);
	ByteArrayOutputStream errbuf = new ByteArrayOutputStream();
	Top top = new Top();
	ReflectBinaryParser bp = new ReflectBinaryParser();

	/** Writes a Character as a tag byte, a String as UTF and each number in its own width. */
	void w(Object... items) throws IOException{
		for (Object o : items){
			// A Character writes only its low byte, so tags must be single-byte characters; a
			// boxed int falls through to the last branch, and any other type throws
			// ClassCastException there.
			if (o instanceof Character) out.write((Character)o);
			else if (o instanceof String) out.writeUTF((String)o);
			else if (o instanceof Short) out.writeShort((Short)o);
			else if (o instanceof Byte) out.writeByte((Byte)o);
			else if (o instanceof Long) out.writeLong((Long)o);
			else if (o instanceof Boolean) out.writeBoolean((Boolean)o);
			else out.writeInt((Integer)o);
		}
	}
	void cell(String serno,int x,int y,String depict) throws IOException{
		// A cell record: the 'X' tag and its identifier, 'S' with the class name and the count 3
		// of named fields, two int coordinates tagged 'I', and depict as an 'R' reference to the
		// picture's identifier.
		w('X',serno,'S',CELL,(short)3,"x",'I',x,"y",'I',y,"depict",'R',depict);
	}
	void start(){
		top.cloner = new ReflectCloner();
		top.err = new PrintStream(errbuf);
		// The parser and top use the same cloner, so the fixups gathered while parsing are later
		// linked by that cloner.
		bp.setCloner(top.cloner);
		bp.setInput(new ByteArrayInputStream(bytes.toByteArray()));
		bp.setRoot(top);
		bp.setErr(top.err);
	}
	/** Reads the stream as QuicksilverMicro.startApp does. */
	void load() throws Exception{
		start();
		bp.parseAny(true);
		bp.endShared((Parameter)bp.getObject(Parameter.class));
		bp.parseAgents(top,0,true);
		bp.close();
		// setSrc must come before linkFixups, because the cloner looks up both ends of each fixup
		// by identifier in src, here the whole tree just read.
		top.cloner.setSrc(top);
		top.cloner.linkFixups(bp.getFixup(),top.err);
	}

	@Test
	void blinkerTurnsAndTurnsBack() throws Exception{
		// The shared section is a Parameter with no fields, followed by the count 2 of agents
		// under top.
		w('S',"eawag.model.Parameter",(short)0,(short)2);
		w('Y',"grid",'S',"eawag.grid.Grid",(short)3,"xsize",'I',3,"ysize",'I',3,"zsize",'I',1,(short)9);
		// Cell i sits at x=i%3, y=i/3, and only row y=1 starts on; for example c4 is at (1,1) and
		// c5 at (2,1), which gives a horizontal line of three.
		for (int i=0;i<9;i++) cell("c"+i,i%3,i/3,i/3==1 ? "on" : "off");
		// Each 'Y' record gives a field count and then a member count, here two of each.
		w('Y',"gallery",'S',"samples.lektion3.autonomy.LifeGallery",(short)2,"on",'R',"on","off",'R',"off",(short)2);
		w('X',"on",'S',"eawag.grid.Depiction",(short)0,'X',"off",'S',"eawag.grid.Depiction",(short)0);
		load();
		assertEquals("",errbuf.toString());
		Grid grid = (Grid)top.child[0];
		LifeGallery g = (LifeGallery)top.child[1];
		// on and off pointed ahead to the gallery's children, so only the fixups join them
		assertSame(g.child[0],g.on);
		assertSame(g.child[1],g.off);
		assertEquals("..." + "###" + "...",picture(grid,g));
		// By nextTo, the middle cell sees 2 on, (1,0) and (1,2) each see 3, and (0,1) and (2,1)
		// see only 1, so the expected picture is the vertical line.
		top.stepAgents();
		// all cells see the state at the start of the step, and the edges count as no cell
		assertEquals(".#." + ".#." + ".#.",picture(grid,g));
		top.stepAgents();
		assertEquals("..." + "###" + "...",picture(grid,g));
	}
	static String picture(Grid grid,LifeGallery g){
		String s = "";
		for (int y=0;y<3;y++)
			for (int x=0;x<3;x++){
				Bug b = grid.bugs[0][x][y];
				// Every cell must hold one of the gallery's two pictures; '#' marks on and '.'
				// off, read row by row.
				assertTrue(b.depict==g.on || b.depict==g.off);
				s += b.depict==g.on ? "#" : ".";
			}
		return s;
	}

	@Test
	void readsEveryKindOfValue() throws Exception{
		// The numbers are tagged by width, 'L' long, 'J' short, 'K' byte and 'I' int, and all are
		// read back by getLong; then come 'B' boolean, 'M' a char written as a short, 'U' a
		// string, and 'V' with an int that is read back as a Long object.
		w('L',-5L,'J',(short)-6,'K',(byte)7,'I',8,'B',true,'M',(short)'z','U',"text",'V','I',9);
		// 'C' names a class, which is read back as the Class object, and 'N' is null.
		w('C',"java.lang.String",'N');
		// 'A' gives an array type and a length, then the elements: one int[][][] holding one
		// int[][] holding the int[] {1,2}, whose elements come with different widths ('I' then
		// 'K').
		w('A',"[[[I",1,'A',"[[I",1,'A',"[I",2,'I',1,'K',(byte)2);
		// A String array of length 2 whose second element is null.
		w('A',"[Ljava.lang.String;",2,'U',"a",'N');
		start();
		long[] numbers = new long[4];
		for (int i=0;i<4;i++){
			// Each value is read with parseAny first and then fetched with the getter for the
			// expected type.
			bp.parseAny(true);
			numbers[i] = bp.getLong();
		}
		assertArrayEquals(new long[]{-5,-6,7,8},numbers);
		bp.parseAny(true);
		assertTrue(bp.getBoolean());
		bp.parseAny(true);
		assertEquals('z',bp.getChar());
		bp.parseAny(true);
		assertEquals("text",bp.getObject(String.class));
		bp.parseAny(true);
		assertEquals(Long.valueOf(9),bp.getObject(Long.class));
		bp.parseAny(true);
		assertSame(String.class,bp.getObject(Class.class));
		bp.parseAny(true);
		assertNull(bp.getObject(String.class));
		bp.parseAny(true);
		assertArrayEquals(new int[]{1,2},((int[][][])bp.getObject(int[][][].class))[0][0]);
		bp.parseAny(true);
		assertArrayEquals(new String[]{"a",null},(String[])bp.getObject(String[].class));
		assertEquals("",errbuf.toString());
	}

	@Test
	void reportsFaultsAndGoesOn() throws Exception{
		// The grid is 2 by 2 and is put under top by hand, so the cells are parsed straight into
		// it.
		Grid grid = new Grid();
		grid.xsize = 2;
		grid.ysize = 2;
		top.register(grid,0);
		// The count of agents that follow.
		w((short)7);
		// a points at a depiction that never appears, so the linking step reports it.
		cell("a",0,0,"nowhere");
		// The second a reuses an identifier that was already read.
		cell("a",1,0,"off");
		// b asks for the cell a already holds, so Grid.register refuses it.
		cell("b",0,0,"off");
		// c names a class that can't be loaded.
		w('X',"c",'S',"no.such.Cls",(short)1,"x",'I',1);
		// d gives a reference where an agent record should be.
		w('X',"d",'R',"a");
		// e gives a string where x needs a number, but y=1 still puts e in cell (0,1).
		w('X',"e",'S',CELL,(short)2,"x",'U',"one","y",'I',1);
		// f has the unknown tag 'Q' before an otherwise valid cell at (1,1).
		w('Q',"f",'S',CELL,(short)2,"x",'I',1,"y",'I',1);
		start();
		bp.parseAgents(grid,0,true);
		top.cloner.setSrc(top);
		top.cloner.linkFixups(bp.getFixup(),top.err);
		String err = errbuf.toString();
		assertTrue(bp.error);
		assertTrue(err.contains("a: Duplicate agent a."),err);
		assertTrue(err.contains("b: Constraint violation"),err);
		assertTrue(err.contains("c: Cant make class no.such.Cls."),err);
		assertTrue(err.contains("d: Identifier not allowed."),err);
		assertTrue(err.contains("e: long expected."),err);
		assertTrue(err.contains("f: illegal tag 'Q'."),err);
		assertTrue(err.contains("a.depict: Cant link to nowhere."),err);
		// the agents after each fault are still read into their cells
		assertEquals("f",grid.bugs[0][1][1].serno);
		assertEquals("e",grid.bugs[0][0][1].serno);
		assertTrue(grid.bugs[0][1][0] instanceof AutomaticCopy);
	}
}
