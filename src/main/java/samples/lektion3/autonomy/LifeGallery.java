/*
 * Swarm holding the on and off depictions; cell code reaches it as its depiction's _father.
 */
package samples.lektion3.autonomy;

import eawag.grid.Depiction;
import eawag.model.Swarm;

public class LifeGallery extends Swarm{
	public Depiction on,off;
}
