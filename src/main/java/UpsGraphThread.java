import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;

/**
 *	Draws a line graph of logged values into a graph panel.
 *	The connecting lines can be plotted in three different thicknesses, and the
 *	sample points can optionally be marked.
 *	Two marks above the graph can be dragged with the mouse to select the range
 *	of data being displayed. Pressing the mouse on the mark strip moves whichever
 *	mark is closest to the point where the mouse was pressed down.
 *
 *	Contributing classes
 *		Uses
 *			UpsParamInfo		Data structure for storage of information about	the logged parameters and other constant settings
 *			UpsDataCell			Data structure for storage of a row of information from a log file
 */
class UpsGraphThread extends Thread
{
	/**
	 *	The logged data rows, passed in via the constructor.
	 */
  UpsDataCell[]		m_udc;
	
	/**
	 *	Information controlling the display of data in the panel, passed in via the constructor.
	 */
  UpsParamInfo		m_upi;

	/**
	 *	Font for the text on the axes.
	 */
	Font				m_fText;

	/**
	 *	Font for the title of the panel, somewhat larger than that used for other labels.
	 */
	Font				m_fTitle;

	/**
	 *	Holds the UpsGraphPanel which is being drawn by this thread.
	 */
  UpsGraphPanel		m_ugp;
	
	/**
	 *	Show flags, taken from the panel.
	 */
	boolean[]			m_bShowFlag = new boolean[16];

	/**
	 *	Line thickness flags (thin, medium, thick), taken from the panel.
	 */
  boolean[]			m_bThickFlag = new boolean[3];

	/**
	 *	Sample flags, taken from the panel.
	 */
  boolean[]			m_bSampleFlag = new boolean[3];

	/**
	 *	Controls whether a vertical mark is drawn at each sample point.
	 */
  boolean[]			m_bPointFlag = new boolean[1];

	/**
	 *	Width of the panel itself.
	 */
  int				m_wPanelWidth;

	/**
	 *	Height of the panel itself.
	 */
  int				m_wPanelHeight;

	/**
	 *	X-coordinate of the panel.
	 */
  int				m_wPanelStartX;

	/**
	 *	Y-coordinate of the panel.
	 */
  int				m_wPanelStartY;

	/**
	 *	Width of the box contained within a panel where the data scales and actual lines are drawn.
	 */
  int				m_wGraphWidth;

	/**
	 *	Height of the box contained within a panel where the data scales and actual lines are drawn.
	 */
  int				m_wGraphHeight;

	/**
	 *	X-coordinate of the top left-hand corner of the box in which data scales and actual lines are drawn.
	 */
  int				m_wGraphStartX;

	/**
	 *	Y-coordinate of the top left-hand corner of the box in which data scales and actual lines are drawn.
	 */
  int				m_wGraphStartY;

	/**
	 *	Index of the first data row being displayed.
	 */
  int				m_wViewStart;

	/**
	 *	Number of data rows being displayed.
	 */
  int				m_wViewRange;

	/**
	 *	Intervals at which x-axis labels are drawn, in number of data points.
	 */
  int				m_wViewIncr;

	/**
	 *	Horizontal offset of the first data point from the left edge of the graph box.
	 */
  int				m_xStartOff;

	/**
	 *	Number of pixels between two adjacent data points on the x-axis.
	 */
  float				m_fPixelPerGrid;
	
	/**
	 *	X-position of the left range mark, drawn as a triangle and shifted by dragging it with the mouse.
	 */
  int				m_leftXMark = 0;

	/**
	 *	X-position of the right range mark, drawn as a triangle and shifted by dragging it with the mouse.
	 */
  int				m_rightXMark = 0;

	/**
	 *	Position of m_leftXMark old
	 */
  int				m_leftXMark_old = 0;

	/**
	 *	Position of m_rightXMark_old
	 */
  int				m_rightXMark_old = 0;

	/**
	 *	Y-position of the strip holding the range marks above the graph
	 */
  int				m_yMark = 0;

	/**
	 *	yMark old
	 */
  int				m_yMark_old = 0;

	/**
	 *	Flag to make m_leftXMark move from mouse move
	 */
  boolean			m_leftDrag = false;

	/**
	 *	Flag to make m_rightXMark move from mouse move
	 */
  boolean 			m_rightDrag = false;

	/**
	 *	Color for drawing panel background
	 */
  Color 			m_bgColor = Color.lightGray;

	/**
	 *	Color for drawing grid lines
	 */
  Color 			m_lnColor = Color.white;

	/**
	 *	Color for drawing ticks and labels
	 */
  Color 			m_stColor = Color.black;

	/**
	 *	Maximum value of the displayed range, used to compute the scale factor.
	 */
  float				m_fYmax;

	/**
	 *	Minimum value of the displayed range, used to compute the scale factor.
	 */
  float				m_fYmin;

	/**
	 *	Computes the displayed value range and draws the y-axis scale with its horizontal grid lines.
	 *	The scale step is chosen so that the labels are at least one text line apart.
	 *	@param	g  Graphics context of the panel
	 *	@return Returns <TT>true</TT> if a Y-axis was drawn; returns <TT>false</TT> if there are no values to show.
	 */
  private boolean drawYAxis(Graphics g)
  {	
		m_fYmin = 65530.f;
		m_fYmax = 0.f;

		boolean yflag = false;
		int opt_count = m_upi.getOptCount();
		int opt_start = m_upi.getOptStart();
		m_bSampleFlag = m_ugp.getSampleFlag();

		for(int i = 0; i < opt_count; i++)
		  if(m_upi.getDisplay(i+opt_start)) {
			for(int j = m_wViewStart; j < m_wViewStart + m_wViewRange; j++) {
				// Values are read by position among the options (i), while display flags use
				// i+opt_start.
				float fv = m_udc[j].getValue(i);
				// skip negative and out-of-range values
				if(fv < 0 || fv >= 65530.f)
					continue;
				if(fv	> m_fYmax) m_fYmax = fv;
				if(fv < m_fYmin) m_fYmin = fv;
				yflag = true;
			}
		  }
		if(!yflag || m_wViewRange == 0) {
			return false;
		}		
	float r_base, r_short, r_step, r_long;
	float range;
	int i, redLim=1;	
	// Determine the value range
	if(m_fYmax == 0){
		range = 1;  // all values are zero
	}else{
		range = m_fYmax - m_fYmin;
		if(range < m_fYmax / 100)
			range = m_fYmax / 100;
	}		
	r_base = range/15.f;
	if(r_base <= .1) r_base = .1f;
	// Scales r_base by powers of ten so r_short lands in [1E4, 1E5), keeping the step search in
	// whole numbers. For a range of 150, r_base is 10, r_short becomes 10000 and redLim 1000.
	for(r_short = r_base; r_short < 10000; r_short = redLim * r_base)
		redLim *= 10;	// redLim = 10^(# of places to be shifted)	
	int fheight = g.getFontMetrics().getHeight();
	// Tries steps of 1, 2, 5 and 10 times the decade, moving up until the lines are more than a
	// text line plus 6 px apart or one step exceeds twice the range. With range 150, height 300
	// and a 15 px font, step 10 gives 20 px (too tight) and step 20 gives 40 px.
	do{
		if(r_short < 2E4f)
			r_step = 1E4f;
		else if(r_short < 3E4f)
			r_step = 2E4f;
		else if(r_short < 6E4f)
			r_step = 5E4f;
		else
			r_step = 1E5f;		
		r_long = r_step / redLim;		
		if((int)((float)m_wGraphHeight * r_long / (m_fYmax - m_fYmin)) > fheight + 6
			|| r_long > 2* (m_fYmax - m_fYmin))
			break;		
		r_short += 1E4f;		
		// Past 1E5 the mantissa is shifted down one decade so the 1-2-5 pattern repeats.
		if(r_short > 1E5f){
			r_short = r_short/10.f; redLim /= 10;
		}
	}while(true);
	
	// Round off the min and max value to a multiple of the step
	m_fYmin = (int)((m_fYmin - r_long)/ r_long )*r_long;
	m_fYmax = (int)((m_fYmax + r_long)/ r_long )*r_long;
	// Negative samples are never counted, so the scale starts no lower than zero.
	if(m_fYmin < 0) m_fYmin = 0;	
	// The +0.5 keeps float error from dropping the top grid line.
	int   nodes = (int)((m_fYmax - m_fYmin) / r_long + 0.5);
	float  yi = m_fYmin;
	int xi =  m_wGraphStartX;
	g.setFont(m_fText);
	for(i = 0; i <= nodes; ++i){
		int yPix = m_wGraphHeight + m_wGraphStartY - (int) ((yi - m_fYmin) / (m_fYmax - m_fYmin) * m_wGraphHeight); //y coord of i-th line
		// yi is summed repeatedly, so the label is rounded to the step to hide float drift.
		String strVal = Float.toString(round(yi, r_long));
		int sWidth = g.getFontMetrics().stringWidth(strVal);
		g.setColor(m_stColor); //horizontal scale (small vertical)
		g.drawLine(xi -sWidth  - 5, yPix, xi -  7, yPix);
		g.drawString(strVal, xi -sWidth  - 6, yPix - 3);			
		g.setColor(m_lnColor); //vertical scale (big horizontal)
		g.drawLine( xi, yPix, xi + m_wGraphWidth, yPix); 
		yi += r_long;
	  }
	return true;
  }

	/**
	 *	Draws the two range marks and the sample index labels in the strip
	 *	above the graph.
	 *	@param	g  Graphics context for drawing labels to the panel
	 */
	private void drawXlabel(Graphics g)
	{
		int xw,xi;
		int gap_height;
		g.setFont(m_fText);
		gap_height = g.getFontMetrics().getDescent();
		drawXrangeMark(g);	// draw 2 mark		
		g.setColor(m_stColor);
		// Runs one increment past the range so the last row gets a tick; with 100 rows and
		// increment 30 the ticks are 0, 30, 60, 90 and 99, and 90 gets no label, being within a
		// third of an increment of the end.
		for(xi = m_wViewStart; xi < m_wViewStart + m_wViewRange + m_wViewIncr - 1; xi += m_wViewIncr)
		{
			if(xi >= m_wViewStart + m_wViewRange
				&& 1 != m_wViewStart + m_wViewRange - 1) //in case block size is not a multiple of view incr & not the last block
				xi = m_wViewStart + m_wViewRange - 1; //draw the last block scale			
			xw = m_wGraphStartX + (int)((xi - m_wViewStart) * m_fPixelPerGrid) + m_xStartOff;
			String strVal = Integer.toString(xi);
			int sWidth = g.getFontMetrics().stringWidth(strVal);
			g.drawLine(xw, m_yMark, xw, m_yMark-8);
			//Latest data; all other labels, for data points which occupy more than 1/3 of the space dedicated to an individual increment
			if(m_wViewStart + m_wViewRange - 1 == xi || m_wViewStart + m_wViewRange - xi > m_wViewIncr / 3)
				g.drawString(strVal, xw - sWidth/2, m_yMark - gap_height - 8);
			
		}
	}

	/**
	 *	Constructor for a thread plotting the variation of sample data over time.
	 *	The screen resolution is used to determine the font sizes.
	 *	@param	ugp  Panel to draw into
	 *	@param	udc  Data rows to be graphed
	 *	@param	upi  Display and parameter information
	 */
	public UpsGraphThread(UpsGraphPanel ugp, UpsDataCell[] udc, UpsParamInfo upi)
	{	    	
		m_ugp = ugp; m_udc = udc; m_upi = upi;
		// 2% of screen height; a 768 px screen gives 15 pt text and a 20 pt title. The title is
		// sized before the 18 pt cap, so it can exceed 24.
		int pt_size = (Toolkit.getDefaultToolkit().getScreenSize().height + 20) * 2 / 100;
		m_fTitle = new Font("Helvetica", Font.BOLD, pt_size*4/3); //default
		if(pt_size > 18) pt_size = 18;//limit pt_size
		m_fText = new Font("Helvetica", Font.PLAIN, pt_size); //default	
		
		//avoid 'm_wViewStart' not initialized		
		m_wViewStart = 0;
		m_wViewRange = 100;
		int i = 0;
		do{
			m_bShowFlag[i] = true;
		}while(++i < 16);
	}

	/**
	 *	Converts the positions of the left and right marks to a data range
	 *	and passes it to the panel.
	 */
	private void setNewRange()
	{			
		// Maps mark pixels back to row indices with integer division. Graph start 50, width 400,
		// 100 rows: marks at 150 and 450 give start 25 and range 75.
		int c_start = (m_leftXMark - (m_wGraphStartX + m_xStartOff)) * m_wViewRange
											 / m_wGraphWidth + m_wViewStart;
		int c_range = (m_rightXMark - (m_wGraphStartX + m_xStartOff)) * m_wViewRange
											/ m_wGraphWidth + m_wViewStart - c_start;
		m_ugp.changeDisplayRangeTemp(c_start, c_range);
	}

	/**
	 *	When the user presses the mouse button, this method determines whether or not the click was made on a mark triangle.
	 *	The user has 5 pixels of tolerance to pick up either of the marks.
	 *	If the click is not on either mark triangle but within the mark strip, the mark closest to the click is moved there.
	 *	@param	evt  Information from the mouse click.
	 *	@param	x  The x-coordinate of where the event occurred
	 *	@param	y  The y-coordinate of where the event occurred
	 *	@return   Always returns <TT>false</TT>.
	 */
	public boolean myMouseDown(Event evt, int x, int y)	
	{
		// The pick-up box matches the 10 by 8 px triangle; if the marks are within 10 px both may
		// be picked.
		if(x <= m_leftXMark + 5
		&& x >= m_leftXMark - 5 && y <= m_yMark && y >= m_yMark - 8) 
			m_leftDrag = true;
		else 
			m_leftDrag = false;
		if(x <= m_rightXMark + 5 && x >= m_rightXMark - 5
			&& y <= m_yMark && y >= m_yMark - 8)  
			m_rightDrag = true;
		else m_rightDrag = false;
		if(m_rightDrag || m_leftDrag)
			return false;
		if(y > m_yMark || y < m_yMark - 8 || x < m_wGraphStartX + m_xStartOff
		|| x > m_wGraphStartX + m_wGraphWidth + m_xStartOff)
			return false;
		// The dangling else pairs with the inner if. Between the marks the closer one moves, a tie
		// moving the right one; at or right of the right mark the right one moves, otherwise the
		// left one.
		if(x > m_leftXMark) //can't be <=
		if(x < m_rightXMark)
			if(x - m_leftXMark < m_rightXMark - x)
				m_leftXMark = x;
			else
				m_rightXMark = x;
		else
			m_rightXMark = x; //right mark
		else
			m_leftXMark = x; //left mark
		Graphics g = m_ugp.getGraphics();
		drawXlabel(g);	// draw again
		g.dispose();
		setNewRange();		
		return false;
	}


	/**
	 *	Plots the displayed values of each option as connected lines of the selected thickness,
	 *	optionally marking each sample point. Negative values break the line.
	 *	If only one data row is in view, each value is drawn as a dot.
	 *	@param	g  Container for the graphics environment
	 */
	private void drawData(Graphics g)
	{
		m_bThickFlag = m_ugp.getThickFlag(); m_bSampleFlag = m_ugp.getSampleFlag(); m_bPointFlag = m_ugp.getPointFlag();
		int i, j, thick = 1;
		// When several flags are set, the thickest wins.
		if(m_bThickFlag[0]) thick = 1;
		if(m_bThickFlag[1]) thick = 3;
		if(m_bThickFlag[2]) thick = 5; //thin, medium, thick		
		int prev_xPix = -1, prev_yPix = -1;
		int xPix, yPix;
		int opt_count = m_upi.getOptCount();
		int opt_start = m_upi.getOptStart();
		for(i = 0; i < opt_count; i ++)
			if(m_upi.getDisplay(i+opt_start))
			{
				g.setColor(m_upi.getColor(i+opt_start)); //set color for drawing the line of x
				if(m_wViewRange != 1) //multi range of recording
				{					
					for(j = m_wViewStart; j < m_wViewStart+m_wViewRange; j ++) //in this view range
					{
						float fv = m_udc[j].getValue(i);
						// Dividing by range-1 puts the last row on the right edge.
						xPix = (j - m_wViewStart) * m_wGraphWidth / (m_wViewRange-1) + m_wGraphStartX;
						yPix = m_wGraphHeight + m_wGraphStartY
							- (int)((fv - m_fYmin) / (m_fYmax - m_fYmin) * m_wGraphHeight);						
						if(fv >= 0){
							// The j check stops the first point of an option joining the last
							// point of the previous option.
							if(prev_xPix != -1 && j != m_wViewStart){
								int k;
								for(k = 0; k < thick; k ++){
									// Offsets 0, -1, +1, -2, +2 for k = 0 to 4 stack the copies
									// around the centre line.
									g.drawLine(prev_xPix, prev_yPix - (k%2)*((k+1)/2) + ((k+1)%2)*(k/2),
												xPix, yPix - (k%2)*((k+1)/2) + ((k+1)%2)*(k/2));
								}
							}		
							if(m_bPointFlag[0]) //if mark point
								g.drawLine(xPix, yPix-5, xPix, yPix+5); 
							prev_xPix = xPix; prev_yPix = yPix;
						}
						else{
							// A negative value breaks the line.
							prev_xPix = -1; prev_yPix = -1; //not displayed
						}
					}
				}
				else //only one data point( a dot)
				{
					float f = m_udc[m_wViewStart].getValue(i);
					// A value of zero is not drawn as a dot.
					if(f > 0)
						g.fillOval(m_wGraphStartX + m_wGraphWidth/2-2,
							m_wGraphHeight + m_wGraphStartY
							- (int)((f - m_fYmin) / (m_fYmax - m_fYmin) * m_wGraphHeight)-2,
							5, 5);
				}
			}
		g.setColor(m_lnColor);
		g.drawLine(m_wGraphStartX, m_wGraphStartY, m_wGraphStartX, m_wGraphStartY + m_wGraphHeight);
		g.drawLine(m_wGraphStartX + m_wGraphWidth, m_wGraphStartY,
					m_wGraphStartX + m_wGraphWidth, m_wGraphStartY + m_wGraphHeight);
	}

	/**
	 *	Moves the left or right mark while it is being dragged and updates the displayed range.
	 *	@param	evt Passed information from the mouse-drag action.
	 *	@param	x  The x-coordinate where the mouse was dragged as a result of this event
	 *	@param	y  The y-coordinate where the mouse was dragged as a result of this event
	 *	@return  Always returns <TT>true</TT>.
	 */
	public boolean myMouseDrag(Event evt, int x, int y)
	{
		// Keeps the left mark strictly left of the right one and not before the first data point.
		if(m_leftDrag
		&& x != m_leftXMark
		&& x < m_rightXMark
		&& x >= m_wGraphStartX + m_xStartOff)
		{
			m_leftXMark = x;
			Graphics g = m_ugp.getGraphics();
			drawXlabel(g);
			g.dispose();
		}
		if(m_rightDrag && x != m_rightXMark
		&& x > m_leftXMark
		&& x <= m_wGraphStartX + m_wGraphWidth + m_xStartOff)
		{
			m_rightXMark = x;
			Graphics g = m_ugp.getGraphics();
			drawXlabel(g);
			g.dispose();
		}
		setNewRange();
		return true;
	}

	/**
	 *	Computes the panel size and the position and size of the plot area from the
	 *	panel size and the text font metrics. With the extended log option more room
	 *	is left below the plot area for the labels.
	 *	@param	g  Graphics environment for dimensions of the GraphPanel
	 */
	private void UpdateSize(Graphics g)
	{
		//get size of GraphPanel
	    Dimension d = m_ugp.my_size();	 
		m_wPanelStartX = 0; //keep 0
	    m_wPanelStartY = 0; //keep 0
		m_wPanelWidth = d.width;
	    m_wPanelHeight = d.height;
	    int fontHeight, fmax;
		g.setFont(m_fText);
		fontHeight = g.getFontMetrics().getHeight();
		//set up related space
		fmax = g.getFontMetrics().stringWidth("XXX.X");
	    // Margins scale with a label's width and the font height; with fmax 40 and a 15 px font
	    // the box starts at 52,52 and is 96 px narrower than the panel.
	    m_wGraphStartX = fmax * 13 / 10;//xStart	
	    m_wGraphStartY = fontHeight * 7 / 2;//yStart 
	    m_wGraphWidth = m_wPanelWidth - fmax * 24 / 10;
		if(m_upi.isExtLog()){
			// The extended log needs three more label lines ("to", time and date).
			m_wGraphHeight = m_wPanelHeight - fontHeight * 9;
		}else{
			m_wGraphHeight = m_wPanelHeight - fontHeight*13/2; //used height								
		}
	}

	/**
	 *	Draws the time and date labels below the graph and the vertical grid lines, including minor subdivisions.
	 *	The intervals between labels are defined by m\_wViewIncr.
	 *	@param	g  Graphics context for drawing
	 */
	private void drawXAxis(Graphics g)
	{
		int i, k, tmp, tmp2, one_node=1;
		int gap_height;
		int sWidth;
		boolean extLog = m_upi.isExtLog();
		float pixel_per_grid;	// pixels each grid (node)
		int next_xNode = 9999;
		int x_start_off = 0; //x_start_off default = 0;		
		if(m_wViewRange >= 2){
			pixel_per_grid = (float)m_wGraphWidth / (m_wViewRange-1);
			// number of grids needed by one date label
			tmp = (int)((g.getFontMetrics().stringWidth("XXX/XX/XXXX") + pixel_per_grid * 0.999) / pixel_per_grid);
			tmp2 = 1;
			while (true) {
				// Reduces tmp to one digit while tmp2 counts decades, then picks 1, 3, 6 or 10; 18
				// becomes 2 with tmp2 10, so the increment is 30.
				if(tmp >= 10) 
					tmp = (tmp + 9) / 10;
				else 
				{
					if(tmp > 1) {
						if(tmp > 6) one_node = 10;
						else if(tmp > 3) one_node = 6;
						else one_node = 3;
					}
					else 
						one_node = 1;      //every label
					m_wViewIncr = tmp2 * one_node;
					if(m_wViewIncr < 1) //avoid zero
						m_wViewIncr = 1;
					break;
				}
				tmp2 *= 10; //while continue
			}
		}else{
			// A single row is placed at mid-width.
			pixel_per_grid = m_wGraphWidth / 2.0f;
			x_start_off = (int)(m_wGraphWidth / 2.0f);
			m_wViewIncr = 1;
		}

		gap_height = g.getFontMetrics().getHeight();
		m_fPixelPerGrid = pixel_per_grid;
		m_xStartOff = x_start_off;
		//draw node and scale
		int sY_up = m_wGraphStartY + m_wGraphHeight;
		int sY_dn = m_wGraphStartY;
		//max string length of labels
		int sMaxLength = g.getFontMetrics().stringWidth("XX/XX/XXXX") + 5;		
		// Pixels per label increment, used to choose how many minor lines divide it evenly;
		// increment 30 on 400 px over 101 rows gives 118 px, so 10 parts of 3 rows.
		int sDelt = m_wViewIncr * m_wGraphWidth / m_wViewRange;
		if((sDelt/8 > 10) && (m_wViewIncr >= 10) && ((m_wViewIncr % 10)==0) ){
			one_node = 10;
		}else if((one_node == 6) && (sDelt/8 > 6) && (m_wViewIncr >= 6) && ((m_wViewIncr % 6)==0)){
			one_node = 6;
		}else if((sDelt/8 > 5) && (m_wViewIncr >= 5) && ((m_wViewIncr % 5)==0)){
			one_node = 5;
		}else if((sDelt/6 > 3) && (m_wViewIncr >= 3) && ((m_wViewIncr % 3)==0)){
			one_node = 3;
		}else if((sDelt/4 > 2) && (m_wViewIncr >= 2) && ((m_wViewIncr % 2)==0)){
			one_node = 2;
		}else{
			one_node = 1;				
		}
		float d_width = (float)m_wViewIncr * m_wGraphWidth
					/ ((float)m_wViewRange * one_node);
		int sub_incr = m_wViewIncr / one_node;
		for(i= m_wViewStart; i <m_wViewStart + m_wViewRange ; i += m_wViewIncr) {
			int xAxis;
			xAxis = m_wGraphStartX + (int)((i-m_wViewStart)*pixel_per_grid) + x_start_off; //scl line by line, from left to right	
			int xRight = m_wGraphStartX + m_wGraphWidth;
			g.setColor(m_stColor);
			// Labels too close to the right edge are skipped, except for the last row.
			if( xRight - xAxis > sMaxLength || i == m_wViewStart + m_wViewRange -1) {
				g.drawLine(xAxis, sY_up+8, xAxis, sY_up + gap_height/2 + 8); 
				String dString = m_udc[i].getTime();
				sWidth = g.getFontMetrics().stringWidth(dString);
				g.drawString(dString, xAxis-sWidth/2, sY_up + gap_height*4/3 + 8);
				dString = m_udc[i].getDate();
				sWidth = g.getFontMetrics().stringWidth(dString);
				g.drawString(dString, xAxis - sWidth/2, sY_up + gap_height*13/6 + 8);
				if(extLog) {
					dString = "to";
					sWidth = g.getFontMetrics().stringWidth(dString);
					g.drawString(dString, xAxis - sWidth/2, sY_up + gap_height*19/6 + 5);
					dString = m_udc[i].getTime1();
					sWidth = g.getFontMetrics().stringWidth(dString);
					g.drawString(dString, xAxis - sWidth/2, sY_up + gap_height*25/6 + 2);
					dString = m_udc[i].getDate1();
					sWidth = g.getFontMetrics().stringWidth(dString);
					g.drawString(dString, xAxis - sWidth/2, sY_up + gap_height*31/6 + 2);
				}						
			}
			g.setColor(m_lnColor);
			g.drawLine(xAxis, m_wGraphStartY, xAxis, sY_up); 

			//Draw sub node lines
			if(i != m_wViewStart + m_wViewRange -1)
			for(k = 1; k < one_node; k ++) {
				xAxis = m_wGraphStartX + (int)((i+k*sub_incr-m_wViewStart)*pixel_per_grid) + x_start_off;
				g.setColor(new Color(224, 224, 224));
				if(i+k*sub_incr-m_wViewStart < m_wViewRange)
					g.drawLine(xAxis, sY_dn, xAxis, sY_up);
			}
			//maybe cut the last node				
			if(i + m_wViewIncr >= m_wViewStart + m_wViewRange
				&& i != m_wViewStart + m_wViewRange - 1) //for next pixel at loop
				i = m_wViewStart + m_wViewRange - m_wViewIncr - 1;
		}
		//initial, m_wGraphStartX + m_xStartOff
		m_leftXMark = m_wGraphStartX + m_xStartOff;
		m_rightXMark = m_wGraphStartX + m_wGraphWidth + m_xStartOff;	
		m_yMark = m_wGraphStartY - 7;
		drawXlabel(g);
	}

	/**
	 *	Redraws the whole panel: takes the view range from the panel, computes the sizes,
	 *	draws the background, border and title, and then the axes and the data.
	 */
  	public synchronized void RefreshGraph()
  	{
		int i = 0;
		m_wViewStart = m_ugp.getViewStart();
		m_wViewRange = m_ugp.getViewRange();
		m_bShowFlag = m_ugp.getShowFlag();
		Graphics g = null;
		try {
			g = m_ugp.getGraphics();
			// Sizes must be set before any drawing. drawYAxis sets the value range used by
			// drawData, and drawXAxis sets the grid spacing and marks used by drawXlabel and the
			// mouse handlers.
			UpdateSize(g);

			// First clean up the drawing area: fill with background color
			g.setColor(m_bgColor);
			g.fill3DRect(m_wPanelStartX, m_wPanelStartY, m_wPanelWidth, m_wPanelHeight, true);
			g.setColor(Color.lightGray);

			//draw simulated 3D INPUT effect for upper and left borders
			g.fillRect(m_wGraphStartX, m_wGraphStartY, m_wGraphWidth, m_wGraphHeight);
			// Draws a 3-px border starting 4 px outside the plot box.
			i = 4;
			do {	// draw 3D border
				g.setColor(Color.white);
				g.drawLine(m_wGraphStartX-i, m_wGraphStartY+m_wGraphHeight+i, 
						m_wGraphStartX+m_wGraphWidth+i, m_wGraphStartY+m_wGraphHeight+i); 
				g.setColor(new Color(240,240,240));//lighter
				g.drawLine(m_wGraphStartX+m_wGraphWidth+i, m_wGraphStartY-i, 
						m_wGraphStartX+m_wGraphWidth+i, m_wGraphStartY+m_wGraphHeight+i); 
				g.setColor(Color.darkGray);
				g.drawLine(m_wGraphStartX-i, m_wGraphStartY-i,  
						m_wGraphStartX+m_wGraphWidth+i, m_wGraphStartY-i); 
				g.setColor(new Color(96, 96, 96));
				g.drawLine(m_wGraphStartX-i, m_wGraphStartY-i, 
						m_wGraphStartX-i, m_wGraphStartY+m_wGraphHeight+i); 
			}while(++i < 7);			
			// Set and draw the graph title
			g.setFont(m_fTitle);
			String dString = m_upi.getTitle();
			int sWidth = g.getFontMetrics().stringWidth(dString);
			int gap_height = g.getFontMetrics().getHeight();
			g.setColor(Color.blue);
			g.drawString(dString, m_wGraphStartX + m_wGraphWidth/2 - sWidth / 2,  
							m_wPanelStartY + gap_height*9/10);
			// The title is drawn even when the plot area is too small.
			if (m_wGraphWidth < 20 || m_wGraphHeight < 20)  
				return;  // not enough area to display!
	
			// Determine max/min values
			g.setFont(m_fText);
			if(!drawYAxis(g))
				return;
			drawXAxis(g);
			drawData(g);
		}catch(Exception e){
			;	// Don't draw anything if there is an exception
		}finally{
			if(g != null) g.dispose();
		}
  	}
	
	/**
	 *	Draws the graph once and then idles.
	 */
	public void run()
	{
		// Draws once, then only sleeps; it never redraws by itself.
		RefreshGraph();
		for (;;) {
			try {
				Thread.sleep(100);	// 0.1 second
			}catch(Exception e){
			}
		}
	}

	/**
	 *	Rounds a value to a multiple of the given step for display.
	 */
  	private float round(float f, float r_long)
	{
		float d;
		int r = 10000;
		int rint = (int)(r_long * r);
		// Works in units of 1/10000, snaps down to a multiple of the step, then strips trailing
		// zeros. For f 0.30000001 and step 0.1: rtemp 3000, then 3 with r 10, giving 0.3.
		int rtemp = (int)(f * r + 0.5) / rint * rint;
		while(r > 1 && (rtemp % 10) == 0){
			r = r / 10;
			rtemp = rtemp / 10;
		}
		d = (float)rtemp / r;
		return d;
	}

	/**
	 *	Handles the release of the mouse button.
	 *	@param	evt  Recording of the mouse-up event on the screen
	 *	@param	x  The x-coordinate where the event occurred
	 *	@param	y  The y-coordinate where the event occurred
	 *	@return  Always returns <TT>true</TT>.
	 */
	public boolean myMouseUp(Event evt, int x, int y)
	{
		m_leftDrag = true;
		m_rightDrag = true;
		return true;
	}

	/**
	 *	Draws the mark triangles above the graph. These markers demarcate a range of the data points represented on the x-axis.
	 *	@param	g  Graphics context to which the labels are drawn
	 */
	private void drawXrangeMark(Graphics g)
	{
		int npoints = 3;
		int[] xPoints = new int[npoints];
		int[] yPoints = new int[npoints];
		
		//clear the mark strip, xStart-5 to xStart+width+5
		g.setColor(m_bgColor);
		// Clears 5 px beyond each edge so half-triangles at the ends are erased.
		g.fillRect(m_wGraphStartX - 5, m_yMark - 8, m_wGraphWidth + 10, 8);
		//green tri mark, left
		xPoints[0] = m_leftXMark;
		xPoints[1] = m_leftXMark + 5;
		xPoints[2] = m_leftXMark - 5;
		// Triangles point down with the apex at m_yMark; both share these y values.
		yPoints[0] = m_yMark;
		yPoints[1] = m_yMark - 8;
		yPoints[2] = m_yMark - 8;
		g.setColor(Color.green);
		g.fillPolygon(xPoints, yPoints, npoints);
		//red tri mark, right
		xPoints[0] = m_rightXMark;
		xPoints[1] = m_rightXMark + 5;
		xPoints[2] = m_rightXMark - 5;
		g.setColor(Color.red);
		g.fillPolygon(xPoints, yPoints, npoints);
	}
}
