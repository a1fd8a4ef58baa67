/*
 * Shows the log graph above a horizontal scrollbar and keeps the scroll window state. The state is
 * a value, a view range and the low and high bounds, with the value clamped to [low, high-range].
 * The constructor starts a load thread that fills the shared array of 6000 data cells. Scrolling,
 * resizing and paint all end in refresh. refresh restarts the graph thread, which draws from the
 * same cells and flag arrays. Load and plot are kept apart because startLoad and stopLoad stop the
 * plot thread first. updateScale also pushes the range to the scale panel.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;

class UpsGraphPanel extends Panel {

  UpsScalePanel 	m_usp;
  Scrollbar 		m_scb;
  UpsDataCell 		m_udc[];
  UpsParamInfo 		m_upi;
  /**
   * The getters return these flag arrays directly, so changes made by callers affect the next
   * plot.
   */
  boolean 			m_bShowFlag[];

  boolean 			m_bSampleFlag[];

  boolean 			m_bPointFlag[];

  Applet myapp;
  UpsGraphThread 	threadPaint;
  UpsLoadThread 	threadLoad;
  boolean 			m_bThickFlag[];

  int 				m_wScrollbarValue;
  int 				m_wScrollbarLow;
  int 				m_wScrollbarHigh;
  int 				m_wScrollbarOffset;
  int 				m_wViewRange;

	public void setShowStatus(boolean[] b_status,boolean[] sp_status,boolean[] ls_status,boolean[] pp_status) {
		int	cnt;
		// Only the first 16 show flags are copied, and the rest of the 32 keep their values. The
		// caller's arrays must be at least as long as the counts used here.
		for(cnt = 0; cnt < 16 ; cnt++)m_bShowFlag[cnt] = b_status[cnt];
		for(cnt = 0; cnt < 3 ; cnt++)m_bSampleFlag[cnt] = sp_status[cnt];
		for(cnt = 0; cnt < 3 ; cnt++)m_bThickFlag[cnt] = ls_status[cnt];
		m_bPointFlag[0] = pp_status[0] ;
	}
	/**
	 * Gives the panel's size minus the scrollbar's height, which is the space left for drawing.
	 */
	public Dimension my_size() {      
		Dimension bar = m_scb.size() ;
		Dimension d = size() ;
	   d.height -= bar.height ;
	   return(d) ;
   }
    
	/**
	 * A positive len sets both the view range and the start to len. For example, len=10 and max=15
	 * first give a start of 10, which is then clamped to 15-10=5.
	 */
	public void setDisplayRange(int len, int max) {
		if (len > 0) {
	  		this.m_wViewRange = len;
   			m_wScrollbarValue = len;
  		}
  		this.m_wScrollbarHigh = max;
  		if ((m_wViewRange + m_wScrollbarValue) > m_wScrollbarHigh)  {
    		m_wScrollbarValue = m_wScrollbarHigh - m_wViewRange;
  		}
		updateScale(true);
	}

	/**
	 * A Position of zero or less keeps the current start. Unlike setDisplayRange, this path leaves
	 * the scale panel unchanged.
	 */
	public void changeDisplayRange(int len, int Position) {
  		m_wViewRange = len;
  		if (Position > 0) m_wScrollbarValue = len;

  		if ((m_wViewRange + m_wScrollbarValue) > m_wScrollbarHigh) 
			m_wScrollbarValue = m_wScrollbarHigh - m_wViewRange;
		
  		m_scb.setValues(m_wScrollbarValue,
                  m_wViewRange,
                  m_wScrollbarLow,
                  m_wScrollbarHigh - (m_wViewRange*m_wScrollbarOffset));
		refresh();
	}

	public UpsGraphPanel(Applet myapp,UpsScalePanel usp,UpsParamInfo upi) {  
		this.myapp = myapp;
		threadPaint = null;
		threadLoad = null;

		m_usp = usp;
		m_upi = upi;

		setLayout(new BorderLayout());

		m_wScrollbarLow = 0;
		m_wScrollbarHigh = 100;
		m_wScrollbarValue = 0;
		m_wViewRange = 0;
		m_scb = new Scrollbar(Scrollbar.HORIZONTAL,
								0,
								m_wViewRange,
								m_wScrollbarLow,
								m_wScrollbarHigh
							);
		// if the scrollbar accepts its maximum as a value, the visible range has to be subtracted from it
		m_scb.setValue( m_wScrollbarHigh );
		// With an offset of 1, the scrollbar maximum becomes high minus range, as in the setValues
		// calls below.
		m_wScrollbarOffset = 0;
		if( m_scb.getValue() == m_wScrollbarHigh )
			m_wScrollbarOffset = 1;
		add("South", m_scb );
 
		int optmax = m_upi.getOptCount();
		// Only the first getOptCount flags start as true.
		m_bShowFlag = new boolean[ 32 ];
		for (int o = 0; o < optmax; o++) 
			m_bShowFlag[o] = true;

		m_bSampleFlag = new boolean[ 3 ];
		for( int k=0; k<3; k++ )
			m_bSampleFlag[k] = true;
		
		m_bThickFlag = new boolean[ 3 ];
		for( int k2=0 ;k2<3;k2++ )
			m_bThickFlag[k2] = false;
		m_bThickFlag[0] = true;
		
		m_bPointFlag = new boolean[1];
        for( int k3=0 ;k3<1;k3++ )
            m_bPointFlag[k3] = false;
		
		// The load thread and every graph thread get this same array and share its contents.
		m_udc = new UpsDataCell[6000];
		startLoad();
	}
	 
	public void paint( Graphics g )	{
		refresh();
	}		

	public void reLoad()
	{
		stopLoad();
		startLoad();
	}

	/**
	 * Moves the window and updates the scrollbar and scale without starting a new plot.
	 */
	public void changeDisplayRangeTemp(int start,int len)
	{
  		m_wViewRange = len;
		m_wScrollbarValue = start;
		updateScale(false);
	}

	public int getViewStart()
	{
		return m_wScrollbarValue;
	}
	public void startPlot()
	{
		// Only one graph thread runs at a time, so a new plot always ends the old one first.
		if( threadPaint!=null ) stopPlot();
		threadPaint = new UpsGraphThread( this, m_udc, m_upi );
		threadPaint.start();
	}
	/**
	 * The stop waits for a drawing in progress to end, since a thread stopped while it draws can
	 * leave the AWT lock held.
	 */
	public void stopPlot()
	{
		if( threadPaint != null )	synchronized( threadPaint ) { threadPaint.stop(); }
		threadPaint = null;
	}
	public int getViewRange()
	{
		return m_wViewRange;
	}		

	public void startLoad()
	{
		// A new load starts only when no load thread is alive, and any plot is stopped first.
		if( threadLoad==null || threadLoad.isAlive()==false ){
			stopPlot();
			threadLoad = new UpsLoadThread( myapp, this, m_udc, m_upi);
			threadLoad.start();
		}
	}
	public void stopLoad()
	{
		// A finished load thread is left in place, so reLoad's startLoad still sees it as not
		// alive and starts a new one.
		if( threadLoad!=null && threadLoad.isAlive()==true ){
			stopPlot();
			threadLoad.stop();
			threadLoad = null;
		}
	}

	public boolean[] getThickFlag() 
	{
		return(m_bThickFlag);
	}
	/**
	 * The scrollbar is synced before the new plot thread starts drawing.
	 */
	public void refresh()
	{
		m_scb.setValue(m_wScrollbarValue);
		startPlot();
	}

	public boolean handleEvent(Event e) {
		// No plot thread runs while a load is in progress, and then mouse events are ignored.
		UpsGraphThread t = threadPaint;
  		switch( e.id ) {
    	case Event.MOUSE_UP :
			if( t != null ) t.myMouseUp( e,e.x,e.y );
		return true;
		case Event.MOUSE_DOWN :
			if( t != null ) t.myMouseDown( e,e.x,e.y );
		return true;
    	case Event.MOUSE_DRAG :
			if( t != null ) t.myMouseDrag( e,e.x,e.y );
		return true;
    	case Event.SCROLL_LINE_UP:
			m_wScrollbarValue--;
			if (m_wScrollbarValue < m_wScrollbarLow)
				m_wScrollbarValue = m_wScrollbarLow;
			refresh();
		return true;
		case Event.SCROLL_LINE_DOWN:
			m_wScrollbarValue++;
			if (m_wScrollbarValue > (m_wScrollbarHigh - m_wViewRange))
				m_wScrollbarValue = m_wScrollbarHigh - m_wViewRange;
			refresh();
		return true;
		case Event.SCROLL_PAGE_UP:
			m_wScrollbarValue -= m_wViewRange;
			if (m_wScrollbarValue <m_wScrollbarLow)
				m_wScrollbarValue = m_wScrollbarLow;
			refresh();
		return true;
		// Example: with high=100, range=20 and value 75, a page down gives 95, which is clamped to
		// 80.
		case Event.SCROLL_PAGE_DOWN:
			m_wScrollbarValue += m_wViewRange;
			if (m_wScrollbarValue > (m_wScrollbarHigh - m_wViewRange))
				m_wScrollbarValue = m_wScrollbarHigh - m_wViewRange;
			refresh();
		return true;
      	case Event.SCROLL_ABSOLUTE:
			int value = m_scb.getValue();
			// An unchanged thumb position returns early, so no plot thread is restarted.
			if( value == m_wScrollbarValue )  
				return true;
			m_wScrollbarValue = value;

			if(m_wScrollbarValue > m_wScrollbarHigh-m_wViewRange)
				m_wScrollbarValue = m_wScrollbarHigh-m_wViewRange;
			if(m_wScrollbarValue < m_wScrollbarLow)
				m_wScrollbarValue = m_wScrollbarLow;
			refresh();
		return true;
	  	}
 	 	// Events not handled here return false, which leaves them to AWT's default handling.
 	 	return false;
  	}

	public boolean[]	getShowFlag() {
		return(m_bShowFlag);
	}
	public boolean[]	getSampleFlag(){ 
		return(m_bSampleFlag);
	}
	public boolean[]	getPointFlag() {
		return(m_bPointFlag);
	}

	/**
	 * The scale panel gets the full low and high bounds, and its value is set to the view range.
	 */
	private void updateScale(boolean redraw){
		m_scb.setValues( m_wScrollbarValue,
		m_wViewRange,
						 m_wScrollbarLow,
						 m_wScrollbarHigh-(m_wViewRange*m_wScrollbarOffset));
		m_usp.setRange(m_wScrollbarLow,m_wScrollbarHigh);
		m_usp.setValue( m_wViewRange );
		if(redraw) refresh();
	}
}
