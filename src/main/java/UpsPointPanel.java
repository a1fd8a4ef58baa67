/*
 * Holds a single "Display Point" checkbox that starts unchecked, and copies its state into slot 0
 * of the array given to showStatus. Its preferred height is the font height plus 16, and its
 * preferred width of zero leaves the width to the enclosing layout.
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

class UpsPointPanel extends Panel {

    Checkbox m_ucb;

    public UpsPointPanel( ) {
        int fh = Toolkit.getDefaultToolkit().getScreenSize().height * 5 / 250;
        Font f = new Font( "Helvetica", Font.BOLD, fh );
        setLayout( new GridLayout( 0, 1, 8, 8 ) );

        m_ucb = new Checkbox( "Display Point", null, true );
        m_ucb.setFont( f );
        // The box is created checked and then cleared, so it starts unchecked.
        m_ucb.setState( false );
        add( m_ucb );
    }
    public void paint( Graphics g ) {
        Dimension d = size();
        g.setColor( Color.lightGray );
        g.fill3DRect( 0, 0, d.width, d.height, true );
    }
    /**
     * The caller's array needs at least one slot.
     */
    public void showStatus( boolean[] status ) {
        status[0] = m_ucb.getState( );
    }
    public Dimension preferredSize() {
        Graphics g = getGraphics();
        int fontHeight = g.getFontMetrics().getHeight( );
        g.dispose();
        return new Dimension( 0, fontHeight + 16 );
    }
    public Insets insets() {
        Insets ins = new Insets( 2, 8, 2, 8 );
        return ins;
    }
}
