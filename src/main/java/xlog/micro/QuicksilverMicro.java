/*
 * MIDlet that, on first start, reads the mutatinglife.mdr model into a Top and shows its first
 * child on the canvas. If reading fails, it shows the buffered error text instead. Each start
 * launches a new ClockAnimate, and pause and destroy clear thread, which ends the running loop.
 */
package xlog.micro;

import eawag.model.Top;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/** Run Quicksilver as a MIDlet */
public class QuicksilverMicro 
extends MIDlet{

	public QuicksilverMicro(){
		top = new Top();
		top.cloner = new ReflectCloner();
		// Errors go to errbuf so that the error TextBox can show them.
		top.err = new PrintStream(errbuf);
		canvas = new QuicksilverCanvas();
	}
	protected void startApp(){
		// Load the life gallery model on first start
		if (display==null){
			display = Display.getDisplay(this);
                        new TextBox(null,null,128,TextField.ANY);
                        try{
                        Class cls = Class.forName("samples.lektion3.autonomy.LifeGallery");
                        // The resource is looked up relative to the LifeGallery class.
                        InputStream in = cls.getResourceAsStream("mutatinglife.mdr");
                        ReflectBinaryParser bp = new ReflectBinaryParser();
                        bp.setCloner(top.cloner);
				bp.setInput(in);
                        bp.setRoot(top);
				bp.setErr(top.err);
				cls = Class.forName("eawag.model.Parameter");
                        bp.parseAny(true);
                        bp.endShared(bp.getObject(cls));
                        bp.parseAgents(top,0,true);
				bp.close();
				// Fixups are linked only after the parser is closed and the cloner's source is set
				// to top.
				top.cloner.setSrc(top);
				top.cloner.linkFixups(bp.getFixup(),top.err);
			}
			catch(Exception ets){
				// A model that can't be read shows its faults in place of the grid.
				top.err.println(ets);
				display.setCurrent(new TextBox(null,errbuf.toString(),errbuf.size(),TextField.ANY));
				return;
			}
                        // top.child[0] must be a Grid, since setBean casts it.
                        canvas.setBean(top.child[0]);
			display.setCurrent(canvas);
		}
		// thread is assigned before start, so the new loop passes its own check; any earlier
		// ClockAnimate no longer equals thread and stops.
		thread = new ClockAnimate(this);
		thread.start();
	}
	protected void pauseApp(){
		thread = null;
	}
	protected void destroyApp(boolean ok){
		thread = null;
	}

	protected Display display;
	protected Top top;
	protected ByteArrayOutputStream errbuf = new ByteArrayOutputStream();
	protected QuicksilverCanvas canvas;
	protected Thread thread;
}
