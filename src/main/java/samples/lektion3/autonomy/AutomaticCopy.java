/*
 * Each step, a cell shown as on turns off unless nextTo(g.on) gives 2 or 3, and any other cell
 * turns on when it gives exactly 3.
 */
package samples.lektion3.autonomy;

import eawag.grid.Bug;

public class AutomaticCopy extends Bug{
	public void action(){
             LifeGallery g = (LifeGallery)_depict._father;
             int n = nextTo(g.on);
             if (_depict == g.on) {
                 if (n!=2 && n!=3) depict=g.off;
             }
             else {
                 if (n==3) depict=g.on;
             }	
	}
}
