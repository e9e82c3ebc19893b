/*
 * Thread that steps the model's agents while holding the canvas lock, repaints, sleeps 100 ms, and
 * ends once micro.thread stops pointing at it.
 */
package xlog.micro;

public class ClockAnimate extends Thread{
	public ClockAnimate(QuicksilverMicro micro){
		this.micro = micro;
	}
	public void run(){
		while (micro.thread == Thread.currentThread()) {
			synchronized(micro.canvas){
				micro.top.stepAgents();
			}
			micro.canvas.repaint();
			try{
				sleep(100);
			}
			catch (InterruptedException et){}
		}
	}
	QuicksilverMicro micro;
}
