/*
 * Holds three mutually exclusive line-width choices (thin, medium, thick) as radio checkboxes in
 * one column. The caller reads the current choice through showStatus.
 */
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;

class UpsStylePanel extends Panel {
    Checkbox m_ucb1, m_ucb2, m_ucb3;

//---------------------------------------------------------------------------

    public UpsStylePanel() {
        // The font scales with the screen: a screen 1080 pixels high gives 5*1080/250 = 21.
        int nFontSize = 5*Toolkit.getDefaultToolkit().getScreenSize().height/250;

        Font f = new Font("Helvetica",Font.BOLD,nFontSize);
        CheckboxGroup g = new CheckboxGroup();

        // One column with any number of rows and 8-pixel gaps.
        setLayout(new GridLayout(0, 1, 8, 8));
        m_ucb1 = new Checkbox("Thin Line", g, true);
        m_ucb1.setFont(f);
        add(m_ucb1);

        m_ucb2 = new Checkbox("Medium Line", g, false);
        m_ucb2.setFont(f);
        add(m_ucb2);

        m_ucb3 = new Checkbox("Thick Line", g, false);
        m_ucb3.setFont(f);
        add(m_ucb3);
    }

//---------------------------------------------------------------------------

    public void paint(Graphics g) {
        Dimension d = size();

        g.setColor(Color.lightGray);
        g.fill3DRect(0, 0, d.width, d.height, true);
    }

//--------------------------------------------------------------------------

    public void showStatus(boolean[] abLineStyle) {
        // Copies the three states in order into the caller's array, which needs at least three
        // slots. With one CheckboxGroup, at most one entry is true.
        abLineStyle[0] = m_ucb1.getState();
        abLineStyle[1] = m_ucb2.getState();
        abLineStyle[2] = m_ucb3.getState();
    }

//--------------------------------------------------------------------------

    public Insets insets() {
        Insets r;
        FontMetrics m;
        int        h;

        Graphics g = getGraphics();
        m = g.getFontMetrics();
        g.dispose();
        h = m.getHeight();

        // The vertical padding follows the font: a 24-pixel font height gives 6 pixels at top and
        // bottom.
        r = new Insets(h/4, 8, h/4, 8);
        return r;
    }
}
