/*
 * Offers three checkboxes, Minimum, Average and Maximum, all checked at first and stacked in one
 * column. Their font is sized from the screen height. showStatus copies their states in that order
 * into slots 0, 1 and 2 of the given array, which must hold at least three entries.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;

class UpsSamplePanel extends Panel {
    Checkbox m_ucb1, m_ucb2, m_ucb3;

    public UpsSamplePanel( ) {
        // With integer division by 250, a 1080-pixel-high screen gives a 21-point font.
        int fh = Toolkit.getDefaultToolkit().getScreenSize().height * 5 / 250;
        Font f = new Font( "Helvetica", Font.BOLD, fh );
        setLayout( new GridLayout( 0, 1, 8, 8 ) );

        m_ucb1 = new Checkbox( "Minimum", null, true );
        m_ucb1.setFont( f );
        add( m_ucb1 );
        m_ucb2 = new Checkbox( "Average", null, true );
        m_ucb2.setFont( f );
        add( m_ucb2 );
        m_ucb3 = new Checkbox( "Maximum", null, true );
        m_ucb3.setFont( f );
        add( m_ucb3 );
    }
    public void paint( Graphics g ) {
        Dimension d = size();
        g.setColor( Color.lightGray );
        g.fill3DRect( 0, 0, d.width, d.height, true );
    }
    public void showStatus( boolean[] status ) {
        status[0] = m_ucb1.getState( );
        status[1] = m_ucb2.getState( );
        status[2] = m_ucb3.getState( );
    }
    /**
     * A quarter of the font height goes above and below, and 8 pixels at each side; a font height
     * of 16 gives 4 above and below.
     */
    public Insets insets() {
        Graphics g = getGraphics();
        int v = g.getFontMetrics().getHeight();
        g.dispose();
        Insets ins = new Insets( v / 4, 8, v / 4, 8 );
        return ins;
    }
}
