/*
 * Tests ReflectCloner: deep copies of a Depiction's arrays, agent references sent to the agent
 * with the same identifier in src, which arrays and values are copied or shared, setValue along a
 * path of fields and indices, and the field list found for a subclass.
 */
package xlog.micro;

import eawag.grid.Depiction;
import eawag.model.Top;
import samples.lektion3.autonomy.LifeGallery;
import samples.lektion3.autonomy.MutatingCell;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ReflectClonerTest{
	ReflectCloner cloner = new ReflectCloner();

	static Depiction depiction(String serno){
		Depiction d = new Depiction();
		d.serno = serno;
		d.wcell = 2;
		d.hcell = 1;
		// This is bits[x][y] with wcell 2 and hcell 1, so there are two rows of one colour each.
		d.bits = new int[][]{{3},{64}};
		return d;
	}

	@Test
	void copiesADepictionSharingNoArray() throws Exception{
		Depiction d = depiction("on");
		// With corrbit false the depiction itself is copied, not looked up in src.
		Depiction c = (Depiction)cloner.duplicateContent(d,false,null);
		assertNotSame(d,c);
		assertEquals(2,c.wcell);
		assertEquals(1,c.hcell);
		assertNotSame(d.bits,c.bits);
		for (int x=0;x<2;x++){
			assertNotSame(d.bits[x],c.bits[x]);
			assertArrayEquals(d.bits[x],c.bits[x]);
		}
		assertNotSame(d.cache,c.cache);
	}

	@Test
	void pointsAgentReferencesIntoSrc() throws Exception{
		Top src = new Top();
		LifeGallery g = new LifeGallery();
		src.add(g,0);
		g.add(depiction("on"),0);
		cloner.setSrc(src);
		MutatingCell cell = new MutatingCell();
		cell.x = 4;
		cell.y = 5;
		cell.depict = depiction("on");
		// The cell itself is copied, but its depict becomes the depiction with identifier "on"
		// inside src.
		MutatingCell c = (MutatingCell)cloner.duplicateContent(cell,false,null);
		assertEquals(4,c.x);
		assertEquals(5,c.y);
		assertSame(g.child[0],c.depict);
		// an agent with no match in src stays the same object
		Depiction other = depiction("other");
		assertSame(other,cloner.duplicateContent(other,true,null));
		// a copied swarm has no members, and its references go into src too
		LifeGallery h = new LifeGallery();
		h.add(depiction("off"),0);
		h.on = depiction("on");
		LifeGallery hc = (LifeGallery)cloner.duplicateContent(h,false,null);
		assertSame(g.child[0],hc.on);
		// hc has no members, though h had one.
		assertEquals(0,hc.child.length);
	}

	@Test
	void copiesArraysAndSharesValues() throws Exception{
		byte[] b = {1,2};
		boolean[] z = {true};
		char[] ch = {'q'};
		String[] o = {"s"};
		assertArrayEquals(b,(byte[])copyOf(b));
		assertArrayEquals(z,(boolean[])copyOf(z));
		assertArrayEquals(ch,(char[])copyOf(ch));
		// An array of objects becomes a new array whose elements are the same objects.
		assertSame(o[0],((String[])copyOf(o))[0]);
		Object[] values = {"s",Long.valueOf(3),String.class};
		// Strings, Longs and Class objects come back unchanged.
		for (int i=0;i<3;i++) assertSame(values[i],cloner.duplicateContent(values[i],false,null));
		// a target of the same type and length is filled in place
		int[] target = new int[2];
		assertSame(target,cloner.duplicateContent(new int[]{7,8},true,target));
		assertArrayEquals(new int[]{7,8},target);
	}
	Object copyOf(Object a) throws Exception{
		Object c = cloner.duplicateContent(a,true,null);
		assertNotSame(a,c);
		return c;
	}

	@Test
	void setsValuesByPath() throws Exception{
		LifeGallery g = new LifeGallery();
		Depiction d = depiction("on");
		// A path step is '.' and a field name or [n] for an index, and steps chain: ".on.bits[1]"
		// goes through g.on to row 1 of its bits.
		cloner.setValue(g,".on",d);
		assertSame(d,g.on);
		Object[] a = new Object[4];
		cloner.setValue(a,"[3]","x");
		assertEquals("x",a[3]);
		int[] row = {9};
		cloner.setValue(g,".on.bits[1]",row);
		assertSame(row,d.bits[1]);
	}

	@Test
	void listsInheritedFields(){
		// The four names are the ones BugReflect lists, in the same order.
		assertArrayEquals(new String[]{"x","y","z","depict"},ObjectReflect.lookup(MutatingCell.class).fields());
	}
}
