import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Plays the host's part for the tests: a temporary folder as code base holding an info file and
 * a log, an AppletStub giving the "file" parameter, and bounded waits for the program's threads.
 */
class UpsTestHost implements AppletStub {
    final Path dir;
    UpsHistoryFrame frame;

    /** Writes test.inf and, under the name on its third line, the log. */
    UpsTestHost( String info, byte[] log ) throws Exception {
        dir = Files.createTempDirectory( "ups-test" );
        Files.write( dir.resolve( "test.inf" ), info.getBytes( StandardCharsets.ISO_8859_1 ) );
        writeLog( info.split( "\n" )[2], log );
    }

    void writeLog( String name, byte[] log ) throws Exception {
        Files.write( dir.resolve( name ), log );
    }

    /** Starts the applet as the host does and waits for the log to load. */
    UpsHistoryFrame open() throws Exception {
        UpsHistoryApplet applet = new UpsHistoryApplet();
        applet.setStub( this );
        applet.init();
        for( Frame f : Frame.getFrames() )
            if( f instanceof UpsHistoryFrame && f.isDisplayable() ) frame = (UpsHistoryFrame)f;
        waitForLoad();
        return frame;
    }

    /** Waits for the load thread to end, then for the plot to settle. */
    void waitForLoad() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while( frame.m_ugp.threadLoad.isAlive() && System.currentTimeMillis() < end ) Thread.sleep( 20 );
        settle();
    }

    /**
     * Waits until the plot thread has drawn and idles, with no repaint pending, so that what a test
     * reads next comes after the drawing its last event started.
     */
    void settle() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while( frame.isDisplayable() && System.currentTimeMillis() < end ) {
            onEdt( () -> { } );
            Thread t = frame.m_ugp.threadPaint;
            if( t != null && t.getState() == Thread.State.TIMED_WAITING ) {
                Thread.sleep( 50 );
                onEdt( () -> { } );
                if( t == frame.m_ugp.threadPaint && t.getState() == Thread.State.TIMED_WAITING ) return;
            }
            Thread.sleep( 20 );
        }
    }

    /** Delivers an event on the event thread and waits for the plot it may restart. */
    void act( Runnable r ) throws Exception {
        onEdt( r );
        settle();
    }

    void close() {
        if( frame != null ) frame.dispose();
    }

    static void onEdt( Runnable r ) throws Exception {
        EventQueue.invokeAndWait( r );
    }

    /** A button press, delivered as AWT delivers it. */
    void press( String label ) throws Exception {
        Button b = find( frame, Button.class, label );
        act( () -> b.dispatchEvent( new ActionEvent( b, ActionEvent.ACTION_PERFORMED, label ) ) );
    }

    /** A click that leaves the checkbox in the given state, delivered as AWT delivers it. */
    void check( String label, boolean state ) throws Exception {
        Checkbox c = find( frame, Checkbox.class, label );
        act( () -> {
            c.setState( state );
            c.dispatchEvent( new ItemEvent( c, ItemEvent.ITEM_STATE_CHANGED, label,
                    state ? ItemEvent.SELECTED : ItemEvent.DESELECTED ) );
        } );
    }

    static <T extends Component> T find( Container in, Class<T> type, String label ) {
        for( Component c : in.getComponents() ) {
            if( type.isInstance( c ) && label.equals( c instanceof Button
                    ? ( (Button)c ).getLabel() : ( (Checkbox)c ).getLabel() ) ) return type.cast( c );
            if( c instanceof Container ) {
                T t = find( (Container)c, type, label );
                if( t != null ) return t;
            }
        }
        return null;
    }

    /** Whether the colour shows in the graph's drawing area, polled until that is as expected or 5 s pass. */
    boolean drawn( Color col, boolean expected ) throws Exception {
        Robot robot = new Robot();
        long end = System.currentTimeMillis() + 5000;
        while( true ) {
            settle();
            Point p = frame.m_ugp.getLocationOnScreen();
            BufferedImage img = robot.createScreenCapture(
                    new Rectangle( p, frame.m_ugp.my_size() ) );
            boolean found = false;
            for( int x = 0; x < img.getWidth() && !found; x++ )
                for( int y = 0; y < img.getHeight() && !found; y++ )
                    found = img.getRGB( x, y ) == col.getRGB();
            if( found == expected || System.currentTimeMillis() > end ) return found;
            Thread.sleep( 100 );
        }
    }

    /** A log record of the given length holding fields given as start, length, value triples. */
    static byte[] record( int length, long... fields ) {
        byte[] rec = new byte[length];
        for( int f = 0; f < fields.length; f += 3 )
            for( int k = 0; k < fields[f + 1]; k++ )
                if( ( fields[f + 2] >> k & 1 ) != 0 ) {
                    int bit = (int)fields[f] + k;
                    rec[bit / 8] |= 1 << ( bit % 8 );
                }
        return rec;
    }

    static byte[] end( int length ) {
        byte[] rec = new byte[length];
        rec[0] = 'E'; rec[1] = 'n'; rec[2] = 'd';
        return rec;
    }

    static byte[] log( byte[]... records ) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for( byte[] r : records ) out.writeBytes( r );
        return out.toByteArray();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return getCodeBase(); }
    public URL getCodeBase() {
        try { return dir.toUri().toURL(); } catch( Exception e ) { throw new IllegalStateException( e ); }
    }
    public String getParameter( String name ) { return name.equals( "file" ) ? "test.inf" : null; }
    public AppletContext getAppletContext() { return null; }
    public void appletResize( int width, int height ) { }
}
