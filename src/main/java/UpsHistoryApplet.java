import java.applet.Applet;

/** 
 * This class is the defined applet being displayed.
 * 
 */
public class UpsHistoryApplet extends Applet {

	/**
	 * Called by the browser or applet viewer when this applet has been loaded;
	 * creates the history frame.
	 * 
	 */
	public void init() {
		// The frame is created with this applet; no reference is kept.
		new UpsHistoryFrame(this);
	}
}
