/*
 * Canvas that draws a Grid. paint scales every cell to the largest square that fits, centres the
 * grid, and stamps each bug's depiction image layer by layer. getImage rasterises a depiction's
 * palette bits through clut into an image cached on the depiction, and rebuilds it when the cell
 * size changes. Painting locks the canvas, which is the same lock ClockAnimate holds while
 * stepping agents.
 */
package xlog.micro;

import eawag.grid.Bug;
import eawag.grid.Depiction;
import eawag.grid.Grid;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class QuicksilverCanvas extends Canvas {

    public void setBean(Object gr) {
        // Any bean that isn't a Grid fails with ClassCastException.
        grid = (Grid) gr;
    }

    public Object getBean() {
        return grid;
    }

    public Image getImage(Depiction d, int unit) {
		Image im = (Image)d.cache.get("javax.microedition.lcdui.Image");
		// The cached image is reused only at the requested unit size; otherwise it is redrawn and
		// replaces the cache entry.
		if (im!=null && im.getWidth()==unit && im.getHeight()==unit)
			{
			return im;
		}
		im = Image.createImage(unit,unit);
		Graphics g = im.getGraphics();
		for (int y=0;y<d.hcell;y++){
			// Edges are rounded multiples of unit/hcell. For unit 10 and hcell 3 they fall at 0,
			// 3, 7 and 10, giving bands 3, 4 and 3 tall.
			int y1 = (y*unit+d.hcell/2)/d.hcell;
			int y2 = ((y+1)*unit+d.hcell/2)/d.hcell;
			for (int x=0;x<d.wcell;x++){
				int x1 = (x*unit+d.wcell/2)/d.wcell;
				int x2 = ((x+1)*unit+d.wcell/2)/d.wcell;
				// bits is indexed [x][y].
				g.setColor(clut[d.bits[x][y]]);
				g.fillRect(x1,y1,x2-x1,y2-y1);
			}
		}
		d.cache.put("javax.microedition.lcdui.Image",im);
		return im;
	}
	protected void paint(Graphics g) {
		synchronized (this) {
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			if (grid == null) {
				return;
			}
			// For example, a 176x208 canvas and a 20x20 grid give size min(8,10)=8 and origin
			// (8,24). size stays at least 1 even when the grid is wider than the canvas.
			int size = Math.max(1, Math.min(getWidth() / grid.xsize,
							getHeight() / grid.ysize));
			int originx = (getWidth() - grid.xsize * size) / 2;
			int originy = (getHeight() - grid.ysize * size) / 2;

			// Higher z layers are drawn later, over lower ones.
			for( int z=0; z<grid.zsize; z++){
				for (int y = 0; y < grid.ysize; y++) {
					int py = originy + y * size;
					for (int x = 0; x < grid.xsize; x++) {
						int px = originx + x * size;
						Bug bug = grid.bugs[z][x][y];
						if (bug!=null && bug.depict!=null) {
							g.drawImage(getImage(bug.depict, size),px,py,Graphics.TOP|Graphics.LEFT);
						}
					}
				}
			}
		}
	}
	public Grid grid;

	/** Colour lookup table for the palette indices of depictions */
	public static final int clut[] = new int[65];
	static {
		    // Indices run from 0 to 64, so each value in a depiction's bits must stay in that
		    // range or getImage throws ArrayIndexOutOfBoundsException.
		    clut[0] = 0xff000000;
			clut[1] = 0xff111111;
			clut[2] = 0xff222222;
			clut[3] = 0xff333333;
			clut[4] = 0xff444444;
			clut[5] = 0xff555555;
			clut[6] = 0xff666666;
			clut[7] = 0xff777777;
			clut[8] = 0xff888888;
			clut[9] = 0xff999999;
			clut[10] = 0xffaaaaaa;
			clut[11] = 0xffbbbbbb;
			clut[12] = 0xffcccccc;
			clut[13] = 0xffdddddd;
			clut[14] = 0xffeeeeee;
			clut[15] = 0xffffffff;
			clut[16] = 0xffaa8771;
			clut[17] = 0xffa3aa71;
			clut[18] = 0xff78aa71;
			clut[19] = 0xff71aa95;
			clut[20] = 0xff7195aa;
			clut[21] = 0xff7871aa;
			clut[22] = 0xffa371aa;
			clut[23] = 0xffaa7187;
			clut[24] = 0xffaa4e39;
			clut[25] = 0xffaaa339;
			clut[26] = 0xff5caa39;
			clut[27] = 0xff39aa6a;
			clut[28] = 0xff3995aa;
			clut[29] = 0xff3940aa;
			clut[30] = 0xff8739aa;
			clut[31] = 0xffaa3978;
			clut[32] = 0xffaa0000;
			clut[33] = 0xffaa8000;
			clut[34] = 0xff55aa00;
			clut[35] = 0xff00aa2b;
			clut[36] = 0xff00aaaa;
			clut[37] = 0xff002baa;
			clut[38] = 0xff5500aa;
			clut[39] = 0xffaa0080;
			clut[40] = 0xffffcaaa;
			clut[41] = 0xfff4ffaa;
			clut[42] = 0xffb5ffaa;
			clut[43] = 0xffaaffdf;
			clut[44] = 0xffaadfff;
			clut[45] = 0xffb5aaff;
			clut[46] = 0xfff4aaff;
			clut[47] = 0xffffaaca;
			clut[48] = 0xffff7555;
			clut[49] = 0xfffff455;
			clut[50] = 0xff8aff55;
			clut[51] = 0xff55ff9f;
			clut[52] = 0xff55dfff;
			clut[53] = 0xff5560ff;
			clut[54] = 0xffca55ff;
			clut[55] = 0xffff55b5;
			clut[56] = 0xffff0000;
			clut[57] = 0xffffbf00;
			clut[58] = 0xff80ff00;
			clut[59] = 0xff00ff40;
			clut[60] = 0xff00ffff;
			clut[61] = 0xff0040ff;
			clut[62] = 0xff8000ff;
			clut[63] = 0xffff00bf;
			clut[64] = 0;
	}

}
