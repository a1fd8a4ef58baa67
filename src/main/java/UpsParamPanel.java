/*
 * Builds one checkbox per option entry whose group bits (type & 0xF00) are at most 0x100, gives
 * each the entry's colour, and stacks them in one column. showStatus walks the option entries with
 * the same skip rule, so the j-th checkbox state lands in status[j]. paint places the checkboxes
 * again by hand to fit the panel.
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

class UpsParamPanel extends Panel {

    UpsParamInfo m_upi;
    Checkbox[] m_ucb;

    public UpsParamPanel( UpsParamInfo upi ) {
        m_upi = upi;
        m_ucb = new Checkbox[32];
        // The font height is 5/250 of the screen height with integer division, so a 768-pixel-high
        // screen gives 15.
        int fh = Toolkit.getDefaultToolkit().getScreenSize().height * 5 / 250;
        Font f = new Font( "Helvetica", Font.BOLD, fh );
        setLayout( new GridLayout( 0, 1, 8, 8 ) );
        int num = m_upi.getOptCount( );
        int opt_start = m_upi.getOptStart( );
        int j = 0;
        for( int i = 0; i < num; i++, opt_start++ ) {
            // The group nibble 0 or 1 gives a value of 0 or 256 and keeps the entry; group 2 and
            // up are skipped.
            if( ( m_upi.getType( opt_start ) & 0xF00 ) > 256 ) { // only groups up to 0x100 get a checkbox
                continue;
            }
            m_ucb[j] = new Checkbox( m_upi.getName( opt_start ), null, true );
            Color col = m_upi.getColor( opt_start );
            m_ucb[j].setBackground( col );
            // The brightness weights red by 2, green by 3 and blue by 1, up to 1530; at 510 or
            // below the text is white. For (0,128,255) the sum is 639, so the text is black.
            int lumi = col.getRed( ) * 2 + col.getGreen( ) * 3 + col.getBlue( );
            if( lumi <= 255 * 2 ) {          // dark background gets white text
                m_ucb[j].setForeground( Color.white );
            } else {
                m_ucb[j].setForeground( Color.black );
            }
            m_ucb[j].setFont( f );
            add( m_ucb[j] );
            j++;
        }
    }

    public void paint( Graphics g ) {
        Dimension d = size();
        g.setColor( Color.lightGray );
        g.fill3DRect( 0, 0, d.width, d.height, true );
        int num = m_upi.getOptCount( );

        // With an extended log only a third of the option count is laid out.
        if( m_upi.isExtLog( ) ) { num /= 3; }
        int w = d.width, h = d.height;
        int xs;
        int ys;
        int dx, dy;
        xs = 4;                         // xs + dx < w
        dx = w - 8;
        // Row height is the panel height shared among the rows, capped at a quarter of the row
        // width; the box takes four fifths and the rest pads it evenly. For w 208, h 400 and 4
        // rows: dx 200, dy 100 capped to 50, ch 40, space 5, rows at y 5, 55, 105 and 155.
        dy = h / num;
        if( dy > ( dx / 4 ) ) {
            dy = dx / 4;
        }
        
        int ch = dy * 4 / 5;
        int space = ( dy - ch ) / 2;
        ys = space;
        for( int i = 0; i < num; i++ ) {
            m_ucb[i].reshape( xs, ys, dx, ch );
            ys += dy;
        }
    }

    public void showStatus( boolean[] status ) {
        int num = m_upi.getOptCount( );
        int j = 0;
        int opt_start = m_upi.getOptStart( );
        for( int i = 0; i < num; i++, opt_start++ ) {
            if( ( m_upi.getType( opt_start ) & 0xF00 ) > 256 ) {
                continue;
            }
            status[j] = m_ucb[j].getState( );
            j++;
        }
    }

    /**
     * The margins come from the current font height: a quarter of it above and below, and 8 pixels
     * at each side.
     */
    public Insets insets() {
        Graphics g = getGraphics();
        int v = g.getFontMetrics().getHeight();
        g.dispose();
        Insets ins = new Insets( v / 4, 8, v / 4, 8 );
        return ins;
    }
}
