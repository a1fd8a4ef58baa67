/*
 * Panel that only paints a raised light-blue 3D rectangle over its whole area.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

class UpsOptionPanel extends Panel {
    public UpsOptionPanel () {
    }
    public void paint( Graphics g ) {
        Dimension d = size();
        int w = d.width;
        int h = d.height;
        g.setColor( new Color( 128, 192, 255 ) );
        g.fill3DRect( 0, 0, w, h, true );

    }
}
