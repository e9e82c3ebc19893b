/*
 * Applies the AutomaticCopy rule, then flips the new depiction when a random long is divisible by
 * 100, about one step in a hundred.
 */
package samples.lektion3.autonomy;

import eawag.model.Top;

public class MutatingCell extends AutomaticCopy{
	public void action(){
            super.action();
            if (((Top)getBase()).getRandom().nextLong()%100==0) {
                LifeGallery g = (LifeGallery)_depict._father;
                if (depict == g.on) depict=g.off; else depict=g.on;
            }
        }
}
