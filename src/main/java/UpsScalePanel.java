/*
 * Draws a horizontal slider with its own AWT graphics and maps between an integer value in a
 * low..high range and a pointer position on a pixel track. paint lays out the track, the arrow
 * boxes and the hit rectangles from the panel size, then draws everything through
 * updatePointer(true). Mouse presses, drags and releases, and the arrow boxes, set a new value
 * through setPointer or changeValue. Each of these erases the old pointer with repaintPointer,
 * draws the new one, and passes the value to the graph panel set by setCallback. The fraction
 * m_fValue is the shared state that links the integer value to a pixel position.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;

class UpsScalePanel extends Panel {
    /**
     * Graph panel that receives each new value chosen by the user through changeDisplayRange;
     * setCallback must set it before any click changes the value.
     */
    UpsGraphPanel m_ugp;
    /**
     * Hit areas and drawing bounds; paint rebuilds the last three and updatePointer rebuilds the
     * pointer, so all stay null until the first paint on a panel at least 75 pixels wide.
     */
    Rectangle m_rectPointer,
        m_rectScale,
        m_rectLeft,
        m_rectRight;
    /**
     * True only from a press on the pointer until the next mouseUp.
     */
    boolean m_drag;
    /**
     * Position of the value within the range, from 0 to 1; the pointer x is m_wStartX plus this
     * fraction of the track length.
     */
    float   m_fValue;
    /**
     * Track ends and centre line in pixels, the integer range and value, and the last drag offset
     * from the track start, kept in m_wOldX.
     */
    int     m_wStartX,
        m_wEndX,
        m_wCenterY,
        m_wScaleLow,
        m_wScaleHigh,
        m_wScaleValue,
        m_wBoxWidth,
        m_wBoxHeight,
        m_wOldX,
        m_wOldX1;
    long    m_dwOldTime;

//---------------------------------------------------------------------------

    private void updatePointer(boolean resized) {
        Graphics g;
        Polygon p;
        int dx, dy;
        String string;
        int mid, ticks, spacing;

        // With resized, the whole slider is drawn: end labels, arrow boxes and tick marks. Without
        // it, only the pointer and the centre value label are drawn, over an area that
        // repaintPointer has already cleared.
        g = getGraphics();
        g.setColor(Color.lightGray);

        if (resized) {
            g.fill3DRect(m_rectRight.x, m_rectRight.y, m_rectRight.width, m_rectRight.height, true);

            g.fill3DRect(m_rectLeft.x, m_rectLeft.y, m_rectLeft.width, m_rectLeft.height, true);

            g.setColor(Color.darkGray);
            
            // dx briefly holds the font descent, so every label's baseline sits descent + 4 pixels
            // above the centre line.
            dx = g.getFontMetrics().getDescent();

            string = Integer.toString(m_wScaleHigh);
            dy = g.getFontMetrics().stringWidth(string);
            g.drawString(string, m_wEndX - dy / 2, m_wCenterY - dx - 4);

            string = Integer.toString(m_wScaleLow);
            dy = g.getFontMetrics().stringWidth(string);
            g.drawString(string, m_wStartX - dy / 2, m_wCenterY - dx - 4);

            p = new Polygon();
            // Left-pointing and right-pointing triangles, 5 pixels wide and 8 tall, centred
            // vertically in each arrow box.
            if (m_rectLeft.width > 15) {
                p.addPoint(m_rectLeft.x + 6, m_rectLeft.y + m_rectLeft.height / 2);
                p.addPoint(m_rectLeft.x + 11, m_rectLeft.y + m_rectLeft.height / 2 - 4);
                p.addPoint(m_rectLeft.x + 11, m_rectLeft.y + m_rectLeft.height / 2 + 4);
                g.fillPolygon(p);
            }

            if (m_rectRight.width > 15) {
                p = new Polygon();
                p.addPoint(m_rectRight.x + m_rectRight.width - 6, m_rectRight.y + m_rectRight.height / 2);
                p.addPoint(m_rectRight.x + m_rectRight.width - 11, m_rectRight.y + m_rectRight.height / 2 - 4);
                p.addPoint(m_rectRight.x + m_rectRight.width - 11, m_rectRight.y + m_rectRight.height / 2 + 4);
                g.fillPolygon(p);
            }
            
            // one tick mark every 10 pixels
            spacing = 10 ;
            // A 238-pixel track gives 23 intervals, so the ticks are spread over the whole track
            // at about 10.3 pixel steps rather than exactly 10. paint stops any track shorter than
            // 13 pixels, so ticks is at least 1.
            ticks = (m_wEndX - m_wStartX) / spacing ;
            mid = m_wCenterY ;

            g.setColor(Color.darkGray);
            for (int i = 0 ; i <= ticks ; i++) {
                dx = (int)(( (float)i * (m_wEndX - m_wStartX)) / ticks)
                        + m_wStartX;
                // The two end ticks also rise above the track; the inner ticks hang only below it.
                if (i == 0 || i == ticks)
                    g.drawLine(dx, mid - 6 , dx, mid + 8);
                else
                    g.drawLine(dx, mid + 4 , dx, mid + 8);
            }
        }

        // Example: with fraction 0.25 on a track from 26 to 264, the pointer is centred at 26 + 59
        // = 85.
        dx = (int)(m_fValue * (m_wEndX - m_wStartX)) + m_wStartX;

        dy = m_wCenterY;
        // A 13-pixel square centred on the value's x and on the centre line; mouseDown uses it to
        // start drags.
        m_rectPointer = new Rectangle(dx - 6, dy - 6, 13, 13);

        g.setColor(Color.lightGray);
        // The sunken track is redrawn before the raised pointer, so the pointer is drawn on top of
        // it.
        g.fill3DRect(m_rectScale.x, m_rectScale.y, m_rectScale.width,
                m_rectScale.height, false);

        g.fill3DRect(m_rectPointer.x, m_rectPointer.y, m_rectPointer.width,
                m_rectPointer.height, true);
        g.setColor(Color.darkGray);
        g.drawLine(m_rectPointer.x + m_rectPointer.width / 2, m_rectPointer.y
                + m_rectPointer.height - 2, m_rectPointer.x
                + m_rectPointer.width / 2, m_rectPointer.y
                + m_rectPointer.height - 7);

        dx = g.getFontMetrics().getDescent();

        string = Integer.toString(m_wScaleValue);
        dy = g.getFontMetrics().stringWidth(string);
        g.drawString(string, (m_wEndX + m_wStartX) / 2 - dy / 2, m_wCenterY - dx - 4);
        g.dispose();
    }

//---------------------------------------------------------------------------

    public void setRange(int nLow, int nHigh) {
        // setValue clamps the current value into the new range, rederives the fraction and
        // repaints the whole panel.
        m_wScaleLow = nLow;
        m_wScaleHigh = nHigh;

        setValue(m_wScaleValue);
    }

//---------------------------------------------------------------------------

    private void changeValue(int nValue) {

        // Reads the field rather than nValue, so the callers' ++ or -- on m_wScaleValue is what
        // moves the value; the value is then clamped into the range.
        if (m_wScaleValue > m_wScaleHigh)
            m_wScaleValue = m_wScaleHigh;

        if (m_wScaleValue < m_wScaleLow)
            m_wScaleValue = m_wScaleLow;

        m_fValue = (float)(m_wScaleValue - m_wScaleLow)
                / (m_wScaleHigh - m_wScaleLow);
        m_ugp.changeDisplayRange(m_wScaleValue, -1);

        // The old area must be erased first, because updatePointer replaces m_rectPointer with the
        // new position.
        repaintPointer();
        updatePointer(false);
    }

//---------------------------------------------------------------------------

    public void setValue(int nValue) {
        m_wScaleValue = nValue;
        if (m_wScaleValue > m_wScaleHigh)
            m_wScaleValue = m_wScaleHigh;

        if (m_wScaleValue < m_wScaleLow)
            m_wScaleValue = m_wScaleLow;

        // Example: range 0..100 with nValue 150 clamps to 100 and gives fraction 1.0.
        m_fValue = (float)(m_wScaleValue - m_wScaleLow)
                / (m_wScaleHigh - m_wScaleLow);

        Graphics g = getGraphics();
        paint(g);
        // getGraphics returns null while the panel is not displayable, so dispose is skipped then.
        if (g != null)
            g.dispose();
    }

//---------------------------------------------------------------------------

    public int getValue() {
        return m_wScaleValue;
    }

//---------------------------------------------------------------------------

    public UpsScalePanel() {
        // About 2% of the screen height; with a screen 1080 pixels high the size is 1100*2/100 =
        // 22.
        int nFontSize = (Toolkit.getDefaultToolkit().getScreenSize().height+20)*2/100;

        setFont(new Font("Helvetica",Font.PLAIN,nFontSize));
        m_drag = false;
        m_wOldX1 = m_wOldX = 0;
        m_dwOldTime = 0;

        m_fValue = (float)(m_wScaleValue - m_wScaleLow)
                / (m_wScaleHigh - m_wScaleLow);
    }

//---------------------------------------------------------------------------

    public void paint(Graphics g) {
        Dimension d = size();

        // Too narrow to lay out, so no rectangles are built and no drawing takes place.
        if (d.width < 75)
            return;

        m_wBoxWidth = d.width;
        m_wBoxHeight = d.height;

        // Margin left of the track for the left arrow box; the right side gets 10 more pixels,
        // which the background fill leaves unpainted.
        int nOffset = 26;

        m_wStartX = nOffset;
        m_wEndX = d.width - nOffset - 10;
        m_wCenterY = d.height - 12;

        m_rectScale = new Rectangle(m_wStartX, m_wCenterY - 2, m_wEndX
                - m_wStartX, 5);

        // With width 300: the track runs from 26 to 264, the left box starts at x 3 and the right
        // box at 271, each 16 by 13.
        m_rectLeft = new Rectangle(m_wStartX - nOffset + 3, m_wCenterY - 6, nOffset
                - 10, 13);
        m_rectRight = new Rectangle( m_wEndX + 7, m_wCenterY - 6, nOffset - 10,
                13);

        g.setColor(Color.lightGray);
        g.fill3DRect(0, 0, m_wBoxWidth - 10, m_wBoxHeight, true);

        updatePointer(true);
    }

//---------------------------------------------------------------------------

    public boolean mouseUp(Event evt, int x, int y) {

        // A release that leaves the pointer at a new spot commits that spot, since mouseDrag only
        // tracks the offsets it has seen.
        if( x-m_wStartX != m_wOldX && m_drag )
            setPointer(x - m_wStartX, true);

        m_drag = false;
        return true;
    }

//---------------------------------------------------------------------------

    private void setPointer(int nPosition, boolean bUpdate) {
        // Offsets are clamped to the track, so a drag past either end pins the pointer there.
        if (nPosition > m_wEndX - m_wStartX)
            nPosition = m_wEndX - m_wStartX;

        if (nPosition < 0)
            nPosition = 0;

        // The value is snapped to the nearest integer and the fraction is rebuilt from it. Track
        // 200 px, offset 50, range 0..10: 0.25*10 + 0.5 = 3 gives value 3 and fraction 0.3.
        m_fValue = (float)nPosition / (m_wEndX - m_wStartX);
        m_wScaleValue = m_wScaleLow + (int)((m_fValue * (m_wScaleHigh - m_wScaleLow) + 0.5));
        m_fValue = (float)(m_wScaleValue - m_wScaleLow)
                / (m_wScaleHigh - m_wScaleLow);

        repaintPointer();
        updatePointer(false);

        if (bUpdate)
            m_ugp.changeDisplayRange(m_wScaleValue, -1);
    }

//---------------------------------------------------------------------------

    public boolean mouseDown(Event evt, int x, int y) {
        // Until the first paint wide enough to lay out the slider there is nothing to hit.
        if (m_rectPointer == null)
            return false;

        // The pointer is tested before the track because it lies over it, so a press on the
        // pointer starts a drag rather than a jump.
        if (m_rectPointer.inside(x, y)) {
            m_drag = true;
            
            return true;
        }

        if (m_rectScale.inside(x, y)) {
            setPointer(x - m_wStartX, true);

            return true;
        }

        if (m_rectLeft.inside(x, y)) {
			// The post-decrement lowers the field by one before changeValue runs; the click on the
			// right box raises it the same way.
			changeValue( m_wScaleValue-- );

            return true;
        }

        if (m_rectRight.inside(x, y)) {
			changeValue( m_wScaleValue++ );

            return true;
        }

        return false;
    }

//---------------------------------------------------------------------------

    public Dimension preferredSize() {
        Dimension d;
        FontMetrics m;
        int        h;

        d = new Dimension(0, 0);

        Graphics g = getGraphics();
        m = g.getFontMetrics();
        g.dispose();
        h = m.getHeight();

        // Only the height matters: the font height plus room for the pointer and ticks. The width
        // is left to the parent layout.
        d.height = h + 16;
        return d;
    }

//---------------------------------------------------------------------------

    private void repaintPointer() {
        Graphics g;
        FontMetrics m;
        int        i, ticks, mid, dx, h;

        g = getGraphics();
        g.setColor(Color.lightGray);
        // Clears the old pointer square, the track and a 50-pixel box behind the centre value
        // label.
        g.fillRect(m_rectPointer.x, m_rectPointer.y, m_rectPointer.width,
                m_rectPointer.height);
        g.fill3DRect(m_rectScale.x, m_rectScale.y, m_rectScale.width,
                m_rectScale.height, false);
        m = g.getFontMetrics();
        h = m.getHeight();
        g.fillRect((m_wEndX + m_wStartX) / 2 - 25, m_wCenterY - h - 2, 50, h);

        g.setColor(Color.darkGray);
        mid = m_wCenterY ;
        ticks = (m_wEndX - m_wStartX) / 10;
        for( i=0 ; i<=ticks ; i++ ) {
            dx = (int)(( (float)i * (m_wEndX - m_wStartX)) / ticks)
                    + m_wStartX;
            // Only ticks that the cleared pointer square covered are redrawn; the others were left
            // untouched.
            if( dx >= m_rectPointer.x && dx <= (m_rectPointer.x+m_rectPointer.width)) {
                if( i == 0 || i == ticks )
                    g.drawLine( dx, mid-6, dx, mid+8 );
                else
                    g.drawLine( dx, mid+4, dx, mid+8 );
            }
        }
        g.dispose();
    }

//---------------------------------------------------------------------------

    public void setCallback(UpsGraphPanel ugp) {
        m_ugp = ugp;
    }

//---------------------------------------------------------------------------

    public boolean mouseDrag(Event evt, int x, int y) {
        if (m_drag) {
            // Calls are made only when the offset has changed, so a drag that stays in place sends
            // no repeated updates to the graph panel.
            if( x-m_wStartX != m_wOldX ) {
                setPointer(x - m_wStartX, true);
                m_wOldX = x - m_wStartX;
            }

            return true;
        }

        return false;
    }
}
