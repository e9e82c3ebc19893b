/*
 * Runs the QuicksilverMicro MIDlet in MicroEmulator's headless mode once for the whole class, then
 * checks the loaded model through the MIDlet's fields: the grid and gallery under top, the canvas
 * made current, the step thread and the error buffer. All tests share this one running MIDlet, so
 * the pause test starts it again before it returns. A third test loads a second copy of the
 * classes with the model file hidden and checks the fault text that is shown.
 */
package xlog.micro;

import eawag.grid.Bug;
import eawag.grid.Grid;
import samples.lektion3.autonomy.LifeGallery;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.jupiter.api.Assertions.*;

/** Has MicroEmulator start the MIDlet with no display, as a phone does. */
class QuicksilverMicroTest{
	static QuicksilverMicro micro;

	@BeforeAll
	static void start(){
		// MicroEmulator's own MIDlet class loader can't define the JDK's reflection classes.
		Headless.main(new String[]{"--usesystemclassloader","xlog.micro.QuicksilverMicro"});
		// The instance the emulator started is taken from the bridge and shared by every test.
		micro = (QuicksilverMicro)MIDletBridge.getCurrentMIDlet();
	}
	@AfterAll
	static void stop(){
		micro.destroyApp(true);
	}

	@Test
	void showsTheLoadedGrid() throws Exception{
		// the display takes up a new current screen on its own event thread
		for (int i=0;i<50 && micro.display.getCurrent()==null;i++) Thread.sleep(100);
		// An empty error buffer means loading and linking reported no fault.
		assertEquals("",micro.errbuf.toString());
		Grid grid = micro.canvas.grid;
		// The model file is expected to put the grid first under top and the gallery second.
		assertSame(micro.top.child[0],grid);
		assertSame(micro.canvas,micro.display.getCurrent());
		LifeGallery g = (LifeGallery)micro.top.child[1];
		// The scan holds the canvas's monitor so that the cells are read as one picture.
		synchronized(micro.canvas){
			for (int x=0;x<grid.xsize;x++)
				for (int y=0;y<grid.ysize;y++){
					Bug b = grid.bugs[0][x][y];
					assertTrue(b.depict==g.on || b.depict==g.off,x+","+y);
				}
		}
	}

	@Test
	void stepsUntilPausedAndAgainAfterStart() throws Exception{
		Grid grid = micro.canvas.grid;
		// picture joins the serno of each bug's depiction in member order, so a change of state in
		// any cell changes the string.
		String before = picture(grid);
		// The test relies on at least one step that changes some cell within half a second.
		Thread.sleep(500);
		assertNotEquals(before,picture(grid));
		Thread loop = micro.thread;
		micro.pauseApp();
		// pauseApp must make the step thread end, and join waits up to a second for that.
		loop.join(1000);
		assertFalse(loop.isAlive());
		before = picture(grid);
		Thread.sleep(300);
		assertEquals(before,picture(grid));
		// a later start steps the same model again
		micro.startApp();
		// After startApp the loop steps the same grid again, not a reloaded one.
		Thread.sleep(500);
		assertSame(grid,micro.canvas.grid);
		assertNotEquals(before,picture(grid));
	}
	@Test
	void showsTheFaultWhenTheModelIsMissing() throws Exception{
		// the program's classes once more, from a build that lacks the model file
		URL classes = QuicksilverMicro.class.getProtectionDomain().getCodeSource().getLocation();
		// The loader looks first in the program's own class location for everything outside java.
		// and javax., so QuicksilverMicro and the model classes are fresh copies, while
		// javax.microedition stays shared with the emulator.
		ClassLoader build = new URLClassLoader(new URL[]{classes},getClass().getClassLoader()){
			protected Class loadClass(String name,boolean resolve) throws ClassNotFoundException{
				if (name.startsWith("javax.") || name.startsWith("java.")) return super.loadClass(name,resolve);
				synchronized(getClassLoadingLock(name)){
					Class c = findLoadedClass(name);
					return c!=null ? c : findClass(name);
				}
			}
			public URL getResource(String name){
				// Every resource ending in .mdr is reported as absent, which makes the model file
				// missing for this copy.
				return name.endsWith(".mdr") ? null : super.getResource(name);
			}
		};
		Class cls = build.loadClass(QuicksilverMicro.class.getName());
		MIDlet m = (MIDlet)cls.getConstructor().newInstance();
		// startApp is reached by reflection because the class comes from another loader and MIDlet
		// declares the method protected.
		Method start = cls.getDeclaredMethod("startApp");
		start.setAccessible(true);
		start.invoke(m);
		Display display = Display.getDisplay(m);
		for (int i=0;i<50 && display.getCurrent()==null;i++) Thread.sleep(100);
		String shown = ((TextBox)display.getCurrent()).getString();
		// The fault must be shown in a TextBox whose text names NullPointerException.
		assertTrue(shown.contains("NullPointerException"),shown);
	}
	static String picture(Grid grid){
		StringBuffer s = new StringBuffer();
		for (int i=0;i<grid.child.length;i++) s.append(((Bug)grid.child[i]).depict.serno);
		return s.toString();
	}
}
