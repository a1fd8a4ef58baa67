/*
 * Wraps the given scale panel in a toolbar, with the slider filling the centre and a row of three
 * text buttons on the right.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;

class UpsToolPanel extends Panel {
    Panel m_scalePanel, m_toolPanel;
    UpsScalePanel m_usp;

//---------------------------------------------------------------------------

    public UpsToolPanel(UpsGraphPanel ugp, UpsScalePanel usp) {
        int nFontSize = (Toolkit.getDefaultToolkit().getScreenSize().height+20)*2/100;

        Button b;
        Font f;

        f = new Font("Helvetica",Font.PLAIN,nFontSize);
        setLayout(new BorderLayout());
        
        m_usp = usp;
        // Wires the slider to the graph panel here, so its value changes reach the graph as soon
        // as the toolbar is built.
        m_usp.setCallback(ugp);

        m_toolPanel = new Panel();

        // A single row with a column per button and equal widths.
        m_toolPanel.setLayout(new GridLayout(1, 0, 8, 8));
        b = new Button("Refresh");
        b.setFont(f);
        m_toolPanel.add(b);
        b = new Button("Reload");
        b.setFont(f);
        m_toolPanel.add(b);
        b = new Button("Exit");
        b.setFont(f);
        m_toolPanel.add(b);

        // The centre slot gives the slider all the width the buttons leave free.
        add("Center", m_usp);
        add("East", m_toolPanel);
    }

//---------------------------------------------------------------------------

    public void paint(Graphics g) {
        Dimension d = size();

        g.setColor(Color.lightGray);
        g.fill3DRect(0, 0, d.width, d.height, true);
    }

//---------------------------------------------------------------------------

	public Insets insets() {
                Insets     r;
		// Fixed padding of 4 pixels at top and bottom and 8 at the sides.
		r = new Insets(4, 8, 4, 8);
                return r;
	}
}
